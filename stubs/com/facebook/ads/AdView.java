// Stand-in for the ad SDK, an ad service that is not rebuilt here: it serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner: an empty view, since no ad is served. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** With no ad to show, the banner takes no height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    /** Serves no ad, so the banner stays empty. */
    public void loadAd() {
    }

    /** Holds no ad, so there is nothing to release. */
    public void destroy() {
    }
}
