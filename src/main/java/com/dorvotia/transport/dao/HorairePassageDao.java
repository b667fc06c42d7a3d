/*
 * Queries the scheduled passage times of a line at a station for one colour period. Each row
 * becomes a HorairePassage, with datepassage parsed from yyyyMMddHHmmss text. Because the times
 * are compared as text, stored values of equal length in this layout sort in time order, which the
 * ordering and the lower bound in getProchainPassage rely on. Callers choose between passages from
 * a given time onward and the earliest passages of the schedule.
 */
package com.dorvotia.transport.dao;

import android.content.Context;
import android.database.Cursor;

import com.dorvotia.transport.entite.HorairePassage;
import com.dorvotia.transport.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Dao de la classe HorairePassage
 *
 */
public class HorairePassageDao extends GenericDao {

    public static final String KEY_ID = "id";
    public static final String KEY_LIGNE = "ligne";
    public static final String KEY_STATION = "station";
    public static final String KEY_COULEUR_PERIODE = "couleurperiode";
    public static final String KEY_DATE_PASSAGE = "datepassage";

    /**
     * Constructeur
     * 
     * @param context
     */
    public HorairePassageDao(Context context) {
        super(context);
    }

    /**
     * Recupere un horaire passage
     * 
     * @param ligne
     * @param station
     * @param periodevalidite
     * @param couleur
     * @return
     */
    public HorairePassage getHorairePassage(int ligne,int station,int periodevalidite,int couleur) {
        HorairePassage res = null;
        // Only line, station and colour filter the rows. The first matching row is returned, or
        // null when none matches.
        String selectQuery = "SELECT * FROM horaire_passage where " + KEY_LIGNE + " =" + ligne + " and " + KEY_STATION + " = " + station + " and " + KEY_COULEUR_PERIODE + " = " + couleur;
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            // Columns are read by position: 0 to 3 as ints and 4 as the passage time text.
            res = new HorairePassage(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getInt(3),DateUtils.parse(cursor.getString(4),"yyyyMMddHHmmss"));
        }
        cursor.close();
        return res;
    }

    /**
     * Recupere tous les horaires de passage depuis un horaire
     * 
     * @param ligne
     * @param station
     * @param couleur
     * @param date
     * @param limit
     * @return
     */
    public List<HorairePassage> getProchainPassage(int ligne,int station,int couleur,Date date,int limit) {
        List<HorairePassage> res = new ArrayList<HorairePassage>();
        // The lower bound is a fixed day prefix followed by the hour and minute of date and "00"
        // seconds, so only the time of day of date counts. For example, a date at 14:05 gives a
        // bound ending in "140500". The stored times must share that prefix for the comparison to
        // work. Results are sorted ascending and capped by limit; a limit of 0 returns nothing,
        // and in SQLite a negative limit means no cap.
        String selectQuery = "SELECT * FROM horaire_passage where " + KEY_LIGNE + " =" + ligne + " and " + KEY_STATION + " = " + station + " and " + KEY_COULEUR_PERIODE + " = " + couleur + " and " + KEY_DATE_PASSAGE + ">='20130101" + DateUtils.format(date, "HHmm") + "00' order by " + KEY_DATE_PASSAGE + " ASC LIMIT " + limit;

        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            do {
                res.add(new HorairePassage(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getInt(3),DateUtils.parse(cursor.getString(4),"yyyyMMddHHmmss")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;

    }
    /**
     * Same query as getProchainPassage without the time bound. It returns the first limit passages
     * in ascending order of datepassage.
     */
    public List<HorairePassage> getFirstPassage(int ligne,int station,int couleur,int limit) {
        List<HorairePassage> res = new ArrayList<HorairePassage>();
        String selectQuery = "SELECT * FROM horaire_passage where " + KEY_LIGNE + " =" + ligne + " and " + KEY_STATION + " = " + station + " and " + KEY_COULEUR_PERIODE + " = " + couleur + " order by " + KEY_DATE_PASSAGE + " ASC LIMIT " + limit;

        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            do {
                res.add(new HorairePassage(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getInt(3),DateUtils.parse(cursor.getString(4),"yyyyMMddHHmmss")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;

    }
}
