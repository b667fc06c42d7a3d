/*
 * Reads rows of the couleur table as CouleurPeriode objects, either by name or by id, and can
 * empty that table. Each lookup returns the first matching row, or null when nothing matches.
 * Column 0 holds the id and column 1 the name.
 */
package com.dorvotia.transport.dao;

import android.content.Context;
import android.database.Cursor;

import com.dorvotia.transport.entite.CouleurPeriode;

/**
 * DAO de la classe CouleurPeriode
 *
 */
public class CouleurPeriodeDao extends GenericDao {

    private final String KEY_ID = "id";
    private final String KEY_COULEUR = "couleur";
    /**
     * Constructeur
     * 
     * @param context
     */
    public CouleurPeriodeDao(Context context) {
        super(context);
    }
    /**
     * Recupere une couleurPeriode par son nom
     * 
     * @param couleur
     * @return
     */
    public CouleurPeriode getCouleur (String couleur) {
        CouleurPeriode res = null;
        // Both sides are uppercased, so "Bleu" and "BLEU" match the same row. The name is passed
        // as a bound parameter.
        String selectQuery = "SELECT * FROM couleur where upper(" + KEY_COULEUR + ") =?"; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,new String[] {couleur.toUpperCase()});
        if (cursor !=null && cursor.moveToFirst()){
            res = new CouleurPeriode(cursor.getInt(0),cursor.getString(1));
        }
        cursor.close();
        return res;
    }
    /**
     * Recupere une couleurPeriode par son id
     * 
     * @param id
     * @return
     */
    public CouleurPeriode getCouleur (int id) {
        CouleurPeriode res = null;
        // With an id that has no row, the cursor is empty and null is returned.
        String selectQuery = "SELECT * FROM couleur where id=" + id; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            res = new CouleurPeriode(cursor.getInt(0),cursor.getString(1));
        }
        cursor.close();
        return res;
    }
    
    /**
     * Supprime tout
     */
    public void deleteAll () {
        // Removes every row of the couleur table through GenericDao.deleteAll.
        this.deleteAll(GenericDao.TABLE_COULEUR);
    }
}
