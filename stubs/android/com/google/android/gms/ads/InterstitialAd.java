// Stand-in for the Google Mobile Ads SDK, which is not served here. It only has the members the
// app calls: a full-screen ad that never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad stand-in. loadAd does nothing, isLoaded is always false and no listener is ever
 * called.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Does nothing: the ad never loads. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is never an ad to show. */
    public void show() {
    }
}
