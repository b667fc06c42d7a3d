/*
 * Turns a list of Favoris into list rows. Each row is filled with the line's logo from
 * LigneAdapter.getIdLogo, a text built from the line's name and its arrival stop, and the stop
 * name.
 */
package com.dorvotia.transport.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvotia.transport.R;
import com.dorvotia.transport.entite.Favoris;

import java.util.List;

/**
 * Rows of favourites: the line's logo, the line with its destination, and the stop.
 */
public class FavorisAdapter extends BaseAdapter {

    LayoutInflater inflater;

    List<Favoris> favoris;

    Context ctx;

    public FavorisAdapter(Context context, List<Favoris> favoris) {
        inflater = LayoutInflater.from(context);
        this.favoris = favoris;
        this.ctx = context;
    }

    @Override
    public int getCount() {
        return favoris.size();
    }

    @Override
    public Object getItem(int position) {
        return favoris.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, not the favourite's own id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the list has none to recycle; its views are looked up
        // once and kept in a ViewHolder set as the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_favoris_layout, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.listfavorisarretlogo);
            holder.ligne = (TextView) convertView.findViewById(R.id.listfavorisligne);
            holder.arret = (TextView) convertView.findViewById(R.id.listfavorisarret);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Favoris fav = favoris.get(position);
        holder.logo.setImageResource(LigneAdapter.getIdLogo(fav.getLigne().getNom()));
        // Both texts come from string resources with format arguments: the line name and its
        // arrival stop, then the stop name.
        holder.ligne.setText(ctx.getString(R.string.ligneadestinationde, fav.getLigne().getNom(),
                fav.getLigne().getArrivee().getNom()));
        holder.arret.setText(ctx.getString(R.string.arretsparam, fav.getStation().getNom()));
        return convertView;
    }

    private class ViewHolder {
        ImageView logo;
        TextView ligne;
        TextView arret;
    }
}
