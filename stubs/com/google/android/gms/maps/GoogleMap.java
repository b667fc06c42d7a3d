/*
 * Stand-in for the map of Google Play services maps, which no registry serves: each camera move
 * and each marker is written as one line on the fragment's text view. It renders no map.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    private final TextView view;

    GoogleMap(TextView view) {
        this.view = view;
    }

    /** There is no device position to show: the stand-in draws no location dot. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void animateCamera(CameraUpdate update) {
        view.append("camera " + update + "\n");
    }

    public void addMarker(MarkerOptions options) {
        view.append("marker " + options + "\n");
    }
}
