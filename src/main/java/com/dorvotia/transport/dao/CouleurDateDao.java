/*
 * Looks up the colour code of one calendar day for a given line, reading it from one of four
 * day-to-colour tables picked from the line's name and type. The day is formatted as yyyyMMdd both
 * to build the query and to parse the stored day back into a Date, so both sides must use that
 * layout. The inherited database handle from GenericDao runs the query, and null is returned when
 * the day has no row.
 */
package com.dorvotia.transport.dao;

import android.content.Context;
import android.database.Cursor;

import com.dorvotia.transport.entite.CouleurDate;
import com.dorvotia.transport.entite.Ligne;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DAO de la classe couleurDate
 *
 */
public class CouleurDateDao extends GenericDao {

    private final String KEY_ID = "id";
    private final String KEY_ID_COULEUR = "couleur";
    private final String KEY_DATE = "jour";
    /**
     * Constructeur
     * 
     * @param context
     */
    public CouleurDateDao(Context context) {
        super(context);
    }
    /**
     * Recupere une CouleurDate
     * 
     * @param jour
     * @param ligne
     * @return
     * @throws ParseException
     */
    public CouleurDate getCouleurDate (Date jour, Ligne ligne) throws ParseException {
        CouleurDate res = null;
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        // The general day-to-colour table applies unless one of the line checks below picks
        // another table.
        String table = TABLE_COULEUR_DATE;
        
        //contrainte sur table
        if (ligne.getNom().toLowerCase().equals("noctambus")) {
            // The name test runs first and ignores case, so a line named "Noctambus" uses the
            // noctambus calendar even when its type is 3.
            table = TABLE_CALENDRIER_NOCTAMBUS;
        } else {
            // type de ligne 3 : lignes scolaires
            if (ligne.getTypeLigne() == 3) {
                table = TABLE_COULEUR_DATE_SCOLAIRE;
            } else {
                // This test only runs for lines that are neither noctambus nor type 3, and it
                // needs the exact name "26".
                if (ligne.getNom().equals("26")) {
                    table = TABLE_COULEUR_DATE_VTNI_26;
                }
            }
        }
        
        // The day is compared as text, so stored values must use the same eight-digit yyyyMMdd
        // layout to match.
        String selectQuery = "SELECT * FROM " + table + " where " + KEY_DATE + " ='" + df.format(jour) + "'";
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            // Columns are read by position: 0 is the id, 1 the colour id and 2 the day text. When
            // several rows share a day, only the first one is used.
            String dateJ =cursor.getString(2);
            res = new CouleurDate(cursor.getInt(0),cursor.getInt(1),df.parse(dateJ));
        }
        cursor.close();
        
        return res;
    }
}
