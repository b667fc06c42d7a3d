/*
 * Adapts a list of Station to rows holding a single text view with the stop's name.
 */
package com.dorvotia.transport.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvotia.transport.R;
import com.dorvotia.transport.entite.Station;

import java.util.List;

/**
 * Rows of stops, each showing the stop's name.
 */
public class StationAdapter extends BaseAdapter {

    LayoutInflater inflater;

    List<Station> stations;

    public StationAdapter(Context context, List<Station> stations) {
        inflater = LayoutInflater.from(context);
        this.stations = stations;
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position, not the stop's id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, but without a holder the text view is looked up on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_station_layout, null);
        }
        TextView nomStation = (TextView) convertView.findViewById(R.id.nomstation);
        // Only the name is shown; the coordinates are not used here.
        nomStation.setText(stations.get(position).getNom());
        return convertView;
    }
}
