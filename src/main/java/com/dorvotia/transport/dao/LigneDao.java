/*
 * Builds Ligne objects from the ligne table. Its columns are read as id, name, departure station
 * id, arrival station id and line type, followed by stop columns from index 5 that hold station
 * ids. Every station id is resolved through a separate StationDao query, so loading one line costs
 * one query per stop plus two. The methods differ in how they read the stop columns: getLigne(int)
 * and getLigneFromStation skip zero ids, while the others keep whatever getStation returns.
 * getAllLigne is the only method that sorts its results, using LigneComparator.
 */
package com.dorvotia.transport.dao;

import android.content.Context;
import android.database.Cursor;

import com.dorvotia.transport.entite.Ligne;
import com.dorvotia.transport.entite.Station;
import com.dorvotia.transport.util.LigneComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DAO de la classe Ligne
 *
 */
public class LigneDao extends GenericDao {

    private final String KEY_ID = "id";
    private final String KEY_NOM = "nom";
    private final String KEY_DEPART = "depart";
    private final String KEY_ARRIVEE = "arrivee";
    private final String KEY_TYPE_LIGNE = "typeligne";
    private StationDao stationDao;

    /**
     * Constructeur
     * 
     * @param context
     */
    public LigneDao(Context context) {
        super(context);
        stationDao = new StationDao(context);
    }

    /**
     * Recupere une ligne par son id
     * 
     * @param id
     * @return
     */
    public Ligne getLigne (int id) {
        Ligne res = null;
        String selectQuery = "SELECT * FROM ligne where id = " + id;
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            // Departure and arrival are resolved to Station objects and may be null when the id
            // has no station row.
            res = new Ligne(cursor.getInt(0),cursor.getString(1),stationDao.getStation(cursor.getInt(2)),stationDao.getStation(cursor.getInt(3)),cursor.getInt(4));
            List<Station> listStation = new ArrayList<Station>();
            // colonnes des arrets a partir de l'index 5
            for (int i=5; i<54; i++) {
                try {
                    if (cursor.getInt(i) != 0 ) {
                        listStation.add(stationDao.getStation(cursor.getInt(i)));
                    }
                }catch(Exception ex) {
                    break;
                }
            }
            res.setListStation(listStation);
        }
        cursor.close();
        return res;
    }
    /**
     * Recupere les lignes depuis une station
     * 
     * @param idStation
     * @param sansDoublon regroupe les lignes par nom
     * @return
     */
    public List<Ligne> getLigneFromStation (int idStation, boolean sansDoublon) {
        List<Ligne> res = new ArrayList<Ligne>();
        StringBuilder selectQuery =  new StringBuilder();
        // The +0 is just 0, so this keeps line types 0 and 1 only.
        selectQuery.append("SELECT * FROM ligne where typeligne in (+0,1)"); 
        // The station is matched against arret1 to arret49, the same 49 stop columns read back
        // from index 5.
        selectQuery.append(" and (arret1=" + idStation + " ");
        for (int i=2;i<50;i++) {
            selectQuery.append(" or arret" + i + "=" + idStation);
        }
        selectQuery.append(")");
        if (sansDoublon) {
            // Grouping by name keeps one row per name. SQLite does not say which row of a group
            // supplies the other columns.
            selectQuery.append(" group by nom ");
        }
        // Names sort as text, so "10" comes before "2".
        selectQuery.append(" order by nom asc");
        
        Cursor cursor     = myDataBase.rawQuery(selectQuery.toString(),null);
        if (cursor !=null && cursor.moveToFirst()){
            do {
                Ligne ligne = new Ligne(cursor.getInt(0),cursor.getString(1),stationDao.getStation(cursor.getInt(2)),stationDao.getStation(cursor.getInt(3)),cursor.getInt(4));
                List<Station> listStation = new ArrayList<Station>();
                for (int i=5; i<54; i++) {
                    try {
                        if (cursor.getInt(i) != 0 ) {
                            listStation.add(stationDao.getStation(cursor.getInt(i)));
                        }
                    }catch(Exception ex) {
                        break;
                    }
                }
                ligne.setListStation(listStation);
                res.add(ligne);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }
    /**
     * Recupere une ligne par son libelle, depart, arrivee, typeLigne
     * 
     * @param nom
     * @param depart
     * @param arrivee
     * @param type
     * @return ligne
     */
    public Ligne getLigne (String nom,int depart,int arrivee, int type) {
        Ligne res = null;
        // The name is bound and compared in upper case. Departure, arrival and type must all match
        // exactly.
        String selectQuery = "SELECT * FROM ligne where upper(" + KEY_NOM + ") =? and " + KEY_DEPART + " = " + depart + " and " + KEY_ARRIVEE  + " = " + arrivee  + " and " + KEY_TYPE_LIGNE + " = " + type; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,new String[] {nom.toUpperCase()});
        if (cursor !=null && cursor.moveToFirst()){
            res = new Ligne(cursor.getInt(0),cursor.getString(1),stationDao.getStation(cursor.getInt(2)),stationDao.getStation(cursor.getInt(3)),cursor.getInt(4));
            List<Station> listStation = new ArrayList<Station>();
            // Zero ids are not skipped here, so an empty stop slot adds whatever getStation(0)
            // returns, usually null.
            for (int i=5; i<54; i++) {
                try {
                    listStation.add(stationDao.getStation(cursor.getInt(i)));
                }catch(Exception ex) {
                    break;
                }
            }
            res.setListStation(listStation);
        }
        cursor.close();
        return res;
    }

    /**
     * Recupere toutes les lignes
     * 
     * @param typeLigne
     * @param groupBy
     * @return
     */
    public List<Ligne> getAllLigne(int typeLigne, boolean groupBy) {
        String selectQuery = "SELECT * FROM ligne where typeligne=" + typeLigne;
        if (groupBy) {
            // With groupBy, only one row per name is kept, as in getLigneFromStation.
            selectQuery += " group by nom";
        }
        Cursor cursor = myDataBase.rawQuery(selectQuery,null);
        List<Ligne> res = new ArrayList<Ligne>();
        if (cursor !=null && cursor.moveToFirst()){
            do {
                Ligne ligne = new Ligne(cursor.getInt(0),cursor.getString(1),stationDao.getStation(cursor.getInt(2)),stationDao.getStation(cursor.getInt(3)),cursor.getInt(4));
                List<Station> listStation = new ArrayList<Station>();
                boolean continuer = true;
                // The continuer flag ends the scan at the first column that throws, like the break
                // in getLigne.
                for (int i=5; i<54 && continuer; i++) {
                    try {
                        listStation.add(stationDao.getStation(cursor.getInt(i)));
                    }catch(Exception ex) {
                        continuer = false;
                    }
                    
                }
                ligne.setListStation(listStation);
                res.add(ligne);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The sort runs after the cursor is closed, in the order LigneComparator defines for this
        // line type.
        Collections.sort(res, new LigneComparator(typeLigne));

        return res;
    }
    /**
     * Recupere une liste de ligne depuis un nom
     * 
     * @param nom
     * @return
     */
    public List<Ligne> getLigneFromNom(String nom) {

        // The name match is exact and case sensitive. A null name is turned into the text "null"
        // by String.valueOf.
        String selectQuery = "SELECT * FROM ligne where " + KEY_NOM + "=?";
        Cursor cursor     = myDataBase.rawQuery(selectQuery,new String[] {String.valueOf(nom)});
        
        List<Ligne> res = new ArrayList<Ligne>();
        if (cursor !=null && cursor.moveToFirst()){
            do {
                Ligne ligne = new Ligne(cursor.getInt(0),cursor.getString(1),stationDao.getStation(cursor.getInt(2)),stationDao.getStation(cursor.getInt(3)),cursor.getInt(4));
                List<Station> listStation = new ArrayList<Station>();
                boolean continuer = true;
                for (int i=5; i<54 && continuer; i++) {
                    try {
                        listStation.add(stationDao.getStation(cursor.getInt(i)));
                    }catch(Exception ex) {
                        continuer = false;
                    }
                    
                }
                ligne.setListStation(listStation);
                res.add(ligne);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return res;
    }
    /**
     * Supprime tout
     */
    public void deleteAll () {
        // Removes every row of the ligne table.
        this.deleteAll(GenericDao.TABLE_LIGNE);
    }
}
