// Stand-in for the ad SDK, an ad service that is not rebuilt here: it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view, since no ad is served. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Serves no ad, so the banner stays empty. */
    public void loadAd() {
    }
}
