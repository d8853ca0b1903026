// Stand-in for the Google Mobile Ads SDK, which is not served here. It only has the members the
// app calls: the callback for a loaded ad, which the stand-in ads never call.
package com.google.android.gms.ads;

/**
 * Ad event callbacks stand-in; every method does nothing by default.
 */
public abstract class AdListener {

    /** Called when an ad has loaded; the stand-in ads never load. */
    public void onAdLoaded() {
    }
}
