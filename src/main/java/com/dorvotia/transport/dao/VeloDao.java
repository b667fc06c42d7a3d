/*
 * Reads rows of the velo table as Velo objects, built from an id, a text column and two float
 * columns, either one by id or all at once.
 */
package com.dorvotia.transport.dao;

import android.content.Context;
import android.database.Cursor;

import com.dorvotia.transport.entite.Velo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dao de la classe Velo
 *
 */
public class VeloDao extends GenericDao {

    private final String KEY_ID = "id";
    /**
     * Constructeur
     * 
     * @param context
     */
    public VeloDao(Context context) {
        super(context);
    }

    /**
     * Recupere un velo par son id
     * 
     * @param id
     * @return
     */
    public Velo getVelo (int id) {
        Velo res = null;
        // An id with no row gives an empty cursor and a null result.
        String selectQuery = "SELECT * FROM velo where id=" + id; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor !=null && cursor.moveToFirst()){
            res = new Velo(cursor.getInt(0),cursor.getString(1),cursor.getFloat(2),cursor.getFloat(3));
        }
        cursor.close();
        return res;
    }
    /**
     * Recupere tout
     * 
     * @return
     */
    public List<Velo> getAll () {
        List<Velo> res = new ArrayList<Velo>();
        String selectQuery = "SELECT * FROM velo"; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        // Rows come in database order, and the list is empty when the table has no rows.
        if (cursor.moveToFirst()){
            do {
                res.add(new Velo(cursor.getInt(0),cursor.getString(1),cursor.getFloat(2),cursor.getFloat(3)));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return res;
    }
}
