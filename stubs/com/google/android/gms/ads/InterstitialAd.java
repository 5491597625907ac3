/*
 * Stand-in for AdMob's InterstitialAd (stubs/: no registry serves AdMob): there is no ad network
 * here, so it is never loaded and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "no ad network: not loaded");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
