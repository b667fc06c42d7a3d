/*
 * Stand-in for the map fragment of Google Play services maps, which no registry serves with
 * getMap(): a support Fragment whose view is a plain text view on which its GoogleMap writes what a
 * map would draw. It renders no map.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        map = new GoogleMap(view);
        return view;
    }

    /** Null until the fragment's view exists, as with the real SDK. */
    public GoogleMap getMap() {
        return map;
    }
}
