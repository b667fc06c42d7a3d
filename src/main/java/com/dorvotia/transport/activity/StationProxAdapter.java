/*
 * Binds each nearby stop to a list row showing its name, its distance from the position given at
 * construction, and the logos of up to five of its lines. Lines come from a map keyed by stop id,
 * and each row's views are cached in a ViewHolder stored as the row's tag, so recycled rows skip
 * the lookups.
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
import com.dorvotia.transport.entite.Coordonnee;
import com.dorvotia.transport.entite.Ligne;
import com.dorvotia.transport.entite.Station;
import com.dorvotia.transport.util.NumberUtils;

import java.util.List;
import java.util.Map;

public class StationProxAdapter extends BaseAdapter {

    LayoutInflater inflater;

    List<Station> stations;
    /**
     * Lines serving each stop, keyed by stop id; it must hold an entry for every stop shown.
     */
    Map<Integer,List<Ligne>> lignes;
    Coordonnee posActuel;

    Context ctx;
    /**
     * Longitude comes before latitude here, but Coordonnee is built with latitude first.
     */
    public StationProxAdapter (Context context,List<Station> stations,Map<Integer,List<Ligne>> lignes,double longitude,double latitude) {
        inflater = LayoutInflater.from(context);
        this.stations = stations;
        this.lignes = lignes;
        this.posActuel = new Coordonnee(latitude, longitude);
        this.ctx = context;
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up views only when no recycled row is offered; a recycled row returns
        // its cached holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_station_prox_layout, null);
            holder.titreStation = (TextView) convertView.findViewById(R.id.titreprox);
            holder.distance = (TextView) convertView.findViewById(R.id.distance);
         
            holder.img1 = (ImageView) convertView.findViewById(R.id.imgprox1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.imgprox2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.imgprox3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.imgprox4);
            holder.img5 = (ImageView) convertView.findViewById(R.id.imgprox5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Station station = stations.get(position);
        List<Ligne> listLigne = lignes.get(station.getId());
        // The stop name is inserted into the arretsparam string resource.
        holder.titreStation.setText(ctx.getString(R.string.arretsparam, station.getNom()));
        if (station.getNom().contains("Belges")) {
			System.out.println();
		}
        // The distance between the stop and the stored position is formatted by NumberUtils and
        // wrapped in parentheses.
        holder.distance.setText("("+ NumberUtils.getDistanceString(station.getCoordonnee(),posActuel)+")");
        Ligne ligne=null;
        int max = 5;
        // Only the first five lines get a logo. The first slot is cleared here and each case clears
        // the slots after it, so a recycled row does not keep logos from a station with more lines.
        holder.img1.setImageResource(0);
        for (int i=1; i<=listLigne.size(); i++)
        {
            if (i<=max){
                ligne=listLigne.get(i-1);
                switch(i) {
                    case 1:
                        // LigneAdapter.getIdLogo maps the line name to a drawable resource.
                        holder.img1.setImageResource(LigneAdapter.getIdLogo(ligne.getNom()));
                        holder.img2.setImageResource(0);
                        holder.img3.setImageResource(0);
                        holder.img4.setImageResource(0);
                        holder.img5.setImageResource(0);
                    break;
                    case 2:
                        holder.img2.setImageResource(LigneAdapter.getIdLogo(ligne.getNom()));
                        holder.img3.setImageResource(0);
                        holder.img4.setImageResource(0);
                        holder.img5.setImageResource(0);
                    break;
                    case 3:
                        holder.img3.setImageResource(LigneAdapter.getIdLogo(ligne.getNom()));
                        holder.img4.setImageResource(0);
                        holder.img5.setImageResource(0);
                    break;
                    case 4:
                        holder.img4.setImageResource(LigneAdapter.getIdLogo(ligne.getNom()));
                        holder.img5.setImageResource(0);
                    break;
                    case 5:
                        holder.img5.setImageResource(LigneAdapter.getIdLogo(ligne.getNom()));
                    break;
                    default:  
                    break;  
                }
            }
         }

        return convertView;
    }

    /**
     * Caches one row's views so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        TextView titreStation;
        TextView distance;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
    }
}
