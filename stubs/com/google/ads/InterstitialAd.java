/*
 * Stand-in for the full-screen ad of the old AdMob SDK (com.google.ads), which no registry serves:
 * it fetches nothing and covers nothing.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
