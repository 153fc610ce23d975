// Stand-in for the ad SDK, an ad service that is not rebuilt here: it serves no ad.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad. loadAd reports onError to its listener, because no ad is served. */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    /** Nothing is loaded, so nothing shows. */
    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
