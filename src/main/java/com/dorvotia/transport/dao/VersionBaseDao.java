/*
 * Returns the newest entry of version_base as a Date by taking MAX over its date column. That
 * column is stored as yyyyMMdd text, so the largest text value is the latest day. Any exception
 * during the lookup yields null instead of being thrown. The class also has getAll, which reads
 * the velo table into Velo objects the same way VeloDao.getAll does.
 */
package com.dorvotia.transport.dao;

import android.content.Context;
import android.database.Cursor;

import com.dorvotia.transport.entite.Velo;
import com.dorvotia.transport.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO de la classe versionBase
 *
 */
public class VersionBaseDao extends GenericDao {


    private final String KEY_ID = "id";
    private final String KEY_DATE = "date";
    /**
     * Constructeur
     * 
     * @param context
     */
    public VersionBaseDao(Context context) {
        super(context);
    }

    /**
     * Recupere la derniere version de la base de donnees
     * 
     * @return
     */
    public Date getLastVersion () {
        Date res = null;
        try {
            // On an empty table, MAX returns one row holding NULL, and that value is passed to
            // DateUtils.parse.
            String selectQuery = "SELECT MAX(" + KEY_DATE + ") FROM " + TABLE_VERSION_BASE; 
            Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
            if (cursor !=null && cursor.moveToFirst()){
                res = DateUtils.parse(cursor.getString(0),"yyyyMMdd");
            }
            cursor.close();

        }catch(Exception ex) {
            res = null;
        }
        return res;
    }

    /**
     * Recupere tous les velos
     * 
     * @return
     */
    public List<Velo> getAll () {
        List<Velo> res = new ArrayList<Velo>();
        // This reads the velo table, not version_base, with the same column layout as VeloDao.
        String selectQuery = "SELECT * FROM velo"; 
        Cursor cursor     = myDataBase.rawQuery(selectQuery,null);
        if (cursor.moveToFirst()){
            do {
                res.add(new Velo(cursor.getInt(0),cursor.getString(1),cursor.getFloat(2),cursor.getFloat(3)));
            }while(cursor.moveToNext());
        }
        cursor.close();
        return res;
    }
}
