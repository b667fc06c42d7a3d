/*
 * Stand-in for the banner of the old AdMob SDK (com.google.ads), which no registry serves: a plain
 * empty banner strip, as wide as it is let and 50 dp high. It fetches and shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private final int hauteur;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
        hauteur = (int) (50 * activity.getResources().getDisplayMetrics().density);
    }

    /** Takes the width it is given and the banner's height, never the space left by the layout. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), hauteur);
    }

    /** Fetches nothing: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
