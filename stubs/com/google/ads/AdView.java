/*
 * Stand-in for the banner of the old AdMob SDK (com.google.ads), which no registry serves: a plain
 * empty banner strip. It fetches and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    }

    /** Fetches nothing: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
