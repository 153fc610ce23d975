// Stand-in for the ad SDK, an ad service that is not rebuilt here: it serves no ad.
package com.facebook.ads;

/** An ad unit, as handed to the listener callbacks. */
public interface Ad {
}
