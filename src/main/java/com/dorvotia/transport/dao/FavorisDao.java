/*
 * Stores favourites as pairs of line id and station id in the favoris table. It rebuilds them into
 * Favoris objects by resolving each id through its own LigneDao and StationDao. Each Favoris built
 * therefore triggers further queries: one for the line, plus one per station read by
 * LigneDao.getLigne, and one for the favourite's station. The create, delete and lookup methods
 * all identify a favourite by the same pair, except getFavoris(int), which uses the row id.
 */
package com.dorvotia.transport.dao;

import android.content.Context;
import android.database.Cursor;

import com.dorvotia.transport.entite.Favoris;

import java.util.ArrayList;
import java.util.List;

/**
 * Dao de la classe Favoris
 *
 */
public class FavorisDao extends GenericDao {

    private final String KEY_ID = "id";
    private final String KEY_LIGNE = "ligne";
    private final String KEY_STATION = "station";
    private LigneDao ligneDao;
    private StationDao stationDao;
    
    /**
     * Constructeur
     * 
     */
    public FavorisDao(Context context) {
        super(context);
        // Both helper DAOs are built from the same context and are kept for the life of this DAO.
        ligneDao = new LigneDao(context);
        stationDao = new StationDao(context);
    }
    /**
     * Recupere un favoris par son id
     * 
     * @param id
     * @return
     */
    public Favoris getFavoris (int id) {
        Favoris res = null;
        String selectQuery = "SELECT * FROM favoris where id=" + id; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            // Column 1 is resolved as a line and column 2 as a station. An id with no matching row
            // gives null inside the Favoris.
            res = new Favoris(cursor.getInt(0),ligneDao.getLigne(cursor.getInt(1)),stationDao.getStation(cursor.getInt(2)));
        }
        cursor.close();
        return res;
    }
    /**
     * Recupere un favoris par les id de la ligne et de la station
     * 
     * @param idLigne
     * @param idStation
     * @return
     */
    public Favoris getFavoris (int idLigne,int idStation) {
        Favoris res = null;
        // create does not check for an existing pair, so the same pair can appear more than once.
        // This lookup returns the first match only.
        String selectQuery = "SELECT * FROM favoris where " + KEY_LIGNE + "=" + idLigne + " and " + KEY_STATION + "=" + idStation; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            res = new Favoris(cursor.getInt(0),ligneDao.getLigne(cursor.getInt(1)),stationDao.getStation(cursor.getInt(2)));
        }
        cursor.close();
        return res;
    }
    /**
     * Supprime un Favoris par les ids
     * 
     * @param idLigne
     * @param idStation
     */
    public void deleteFavoris (int idLigne,int idStation) {
        // Removes every row with this pair, including duplicates. It does nothing when no row
        // matches.
        String selectQuery = "DELETE FROM favoris where " + KEY_LIGNE + "=" + idLigne + " and " + KEY_STATION + "=" + idStation; 
        myDataBase.execSQL(selectQuery);
    }
    /**
     * Recupere tous les favoris
     * 
     * @return
     */
    public List<Favoris> getListFavoris () {
        List<Favoris> res = new ArrayList<Favoris>();
        String selectQuery = "SELECT * FROM favoris"; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        // Rows come back in database order, and the list is empty when the table has no rows.
        if (cursor !=null && cursor.moveToFirst()){
            do {
                res.add(new Favoris(cursor.getInt(0),ligneDao.getLigne(cursor.getInt(1)),stationDao.getStation(cursor.getInt(2))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }
    /**
     * Permet de creer un Favoris
     * 
     * @param idLigne
     * @param idStation
     */
    public void create (int idLigne,int idStation) {
        // Values are positional: id given as null, then line, then station. This matches the
        // column order the getters read back.
        String selectQuery ="INSERT INTO favoris VALUES (null," + idLigne + "," + idStation+")";
        myDataBase.execSQL(selectQuery);
    }
        
    /**
     * Supprime tout
     */
    public void deleteAll () {
        this.deleteAll(GenericDao.TABLE_FAVORIS);
    }
}
