/*
 * Reads rows of the station table into Station objects, using columns id, name and two float
 * columns, either by id, by name, inside a search box, or for all rows with a latitude. The other
 * DAOs call getStation(int) once for each station id they resolve. verifOk checks that every
 * line's departure and arrival exist. getAllStation lists the stations that have passages for a
 * line. initCoordonnee copies a comma-separated text column into latitude and longitude inside one
 * transaction.
 */
package com.dorvotia.transport.dao;

import android.content.Context;
import android.database.Cursor;

import com.dorvotia.transport.entite.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * DAO de la classe station
 *
 */
public class StationDao extends GenericDao {

    private final String KEY_ID = "id";
    private final String KEY_NOM = "nom";
    private final String KEY_LONGITUDE = "longitude";
    private final String KEY_LATITUDE = "latitude";


    /**
     * These are half-widths of the box used by findNearStation, in the same units as the latitude
     * and longitude columns.
     */
    private double ecartLatitude = 0.02;
    private double ecartLongitude = 0.02;
    /**
     * Constructeur
     * 
     * @param context
     */
    public StationDao(Context context) {
        super(context);
    }

    /**
     * Recupere une station depuis son id
     * 
     * @param id
     * @return
     */
    public Station getStation (int id) {
        Station res = null;
        String selectQuery = "SELECT * FROM station where id=" + id; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            // Columns 2 and 3 are read as floats and passed in that order to the Station
            // constructor.
            res = new Station(cursor.getInt(0),
                              cursor.getString(1),
                              cursor.getFloat(2),
                              cursor.getFloat(3));
        }
        cursor.close();
        return res;
    }
    /**
     * Verifie si des stations manquent.
     * TODO
     * Too long perhaps, use another method
     * @return
     */
    public boolean verifOk () {
        // Only departure (column 2) and arrival (column 3) are checked, not the stop columns. The
        // scan runs through every line and returns false if any endpoint is missing.
        String selectQuery = "SELECT * FROM ligne"; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        boolean res = true;
        if (cursor.moveToFirst()){
            do {
                if (getStation(cursor.getInt(2)) == null) {
                    res = false;
                }
                if (getStation(cursor.getInt(3)) == null) {
                    res = false;
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        return res;
    }
    /**
     * Recupere toutes les stations d'une ligne
     * 
     * @param idLigne
     * @return
     */
    public List<Station> getAllStation(int idLigne) {
        List<Station> res = new ArrayList<Station>();
        // This gives each station id that appears in the line's passages once, in ascending id
        // order.
        String selectQuery = "SELECT distinct(station) FROM " + TABLE_HORAIRE_PASSAGE + " where ligne=" + idLigne + " order by station ASC "; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor.moveToFirst()){
            do {
                Station station = getStation(cursor.getInt(0));
                // Station ids missing from station, stations with no coordinate and stations at
                // latitude 0 are dropped.
                if (station != null && station.getCoordonnee()!=null && station.getCoordonnee().getLatitude() !=0) {
                    res.add(station);
                }
            }while(cursor.moveToNext());
        }
        cursor.close();
        return res;
    }

    /**
     * Recupere une station par son nom
     * 
     * @param libelle
     * @return
     */
    public Station getStation (String libelle) {
        Station res = null;
        // Apostrophes in the input are replaced by spaces before uppercasing, so "L'Arc" is
        // compared as "L ARC".
        String selectQuery = "SELECT * FROM station where upper(" + KEY_NOM + ") = '" + libelle.replaceAll("'", " ").toUpperCase() + "'"; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            res = new Station(cursor.getInt(0),cursor.getString(1),cursor.getFloat(2),cursor.getFloat(3));
        }
        cursor.close();
        return res;    
    }

    /**
     * Supprime toutes les stations
     */
    public void deleteAll() {
        this.deleteAll(GenericDao.TABLE_STATION);
    }

    /**
     * Recupere les stations proches d'une position
     * 
     * @param latitude
     * @param longitude
     * @return
     */
    public List<Station> findNearStation(double latitude, double longitude) {

        // For a position at latitude 45.0, the box spans 44.98 to 45.02. The inequalities below
        // are strict, so stations exactly on an edge are left out.
        double doubleLatitudeBas = latitude - ecartLatitude;
        double doubleLatitudeHau = latitude + ecartLatitude;
        double doubleLongitudeBas = longitude - ecartLongitude;
        double doubleLongitudeHau = longitude + ecartLongitude;

        List<Station> res = new ArrayList<Station>();
        String selectQuery = "SELECT * FROM station where " + KEY_LATITUDE  + " is not null and " + KEY_LATITUDE  + " > " + doubleLatitudeBas + " and " + KEY_LATITUDE +  " < " + doubleLatitudeHau + " and " + KEY_LONGITUDE + " > " + doubleLongitudeBas + " and " + KEY_LONGITUDE + " < " + doubleLongitudeHau; 
        
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor.moveToFirst()){
            do {
                // Each hit is loaded again by id, which costs one extra query per station found.
                res.add(getStation(cursor.getInt(0)));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return res;
    }
    /**
     * Recupere toutes les stations ayant une latitude
     * @return
     */
    public List<Station> getStationWithLatitude() {
        List<Station> res = new ArrayList<Station>();
        // Rows with a null latitude are excluded; a latitude of 0 is still kept.
        String selectQuery = "SELECT * FROM station where latitude is not null"; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            do {
                res.add(new Station(cursor.getInt(0),cursor.getString(1),cursor.getFloat(2),cursor.getFloat(3)));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return res;
    }

    /**
     * TODO a suppr ?
     */
    public void initCoordonnee() {
        List<Station> res = new ArrayList<Station>();
        // This picks stations with no latitude but a value in tmp. Column 4 of each row is taken
        // as the coordinate text.
        String selectQuery = "SELECT * FROM station where latitude is null and tmp is not null"; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor.moveToFirst()){
            do {
                Station sta =getStation(cursor.getInt(0));
                sta.setCoordonneeString(cursor.getString(4));
                res.add(sta);
            }while(cursor.moveToNext());
        }
        cursor.close();
        myDataBase.beginTransaction();
        for (Station station:res) {
            // The text must hold two comma-separated parts, latitude first. For example,
            // "45.1,4.8" sets latitude 45.1 and longitude 4.8. If there is only one part, the
            // second nextToken throws. Both parts are written into the SQL without quotes, so they
            // must be numeric text.
            StringTokenizer sk = new StringTokenizer(station.getCoordonneeString(),",");
            if (sk.hasMoreTokens()) {
                String lat = sk.nextToken();
                String longi = sk.nextToken();
                myDataBase.execSQL("UPDATE station set " + KEY_LATITUDE + "=" + lat + ", " + KEY_LONGITUDE + "=" + longi + " where " + KEY_ID + "=" + station.getId());
            }
        }
        // All updates are committed together only after every station has been processed.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

    }
}
