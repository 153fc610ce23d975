// Stand-in for the ad SDK, an ad service that is not rebuilt here: it serves no ad.
package com.facebook.ads;

/** Why an ad did not load. */
public class AdError {
    /** No ad to serve, which is always the case with this stand-in. */
    public static final AdError NO_FILL = new AdError();
}
