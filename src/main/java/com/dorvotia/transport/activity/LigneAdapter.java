/*
 * Shows lines as list rows and maps a line name to a drawable; getView calls getIdLogo for each
 * row, and FavorisAdapter uses it for its rows as well.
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
import com.dorvotia.transport.entite.Ligne;

import java.util.List;

/**
 * Rows of lines: the line's logo, its name, and its departure and arrival stops.
 */
public class LigneAdapter extends BaseAdapter {

    LayoutInflater inflater;

    List<Ligne> lignes;

    public LigneAdapter(Context context, List<Ligne> lignes) {
        inflater = LayoutInflater.from(context);
        this.lignes = lignes;
    }

    /**
     * @param nomLigne
     * @return le logo de la ligne : "ligne" suivi du nom en minuscules et sans espace (ligne26,
     *         lignenoctambus...), t1 à t3 et metro sous leur nom, bus sinon.
     */
    public static int getIdLogo(String nomLigne) {
        // Spaces are removed anywhere in the name, not just at the ends.
        String nom = nomLigne.toLowerCase().replace(" ", "");
        // matches needs the whole string, so only exactly t1, t2, t3 or metro keep their name:
        // "26" gives ligne26, "T2" gives t2, "Noctambus" gives lignenoctambus.
        if (!nom.matches("t[1-3]|metro")) {
            nom = "ligne" + nom;
        }
        try {
            // Reads the static field of that name from R.drawable by reflection; with no such
            // field, or any other failure, the generic bus logo is returned.
            return R.drawable.class.getField(nom).getInt(null);
        } catch (Exception e) {
            return R.drawable.bus;
        }
    }

    @Override
    public int getCount() {
        return lignes.size();
    }

    @Override
    public Object getItem(int position) {
        return lignes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Same ViewHolder reuse as in FavorisAdapter: views are found once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_ligne_layout, null);
            holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            holder.titre = (TextView) convertView.findViewById(R.id.titre);
            holder.description = (TextView) convertView.findViewById(R.id.description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Ligne ligne = lignes.get(position);
        holder.logo.setImageResource(getIdLogo(ligne.getNom()));
        holder.titre.setText(ligne.getNom());
        // Departure and arrival stop names joined by " - ".
        holder.description.setText(ligne.getDepart().getNom() + " - " + ligne.getArrivee().getNom());
        return convertView;
    }

    private class ViewHolder {
        ImageView logo;
        TextView titre;
        TextView description;
    }
}
