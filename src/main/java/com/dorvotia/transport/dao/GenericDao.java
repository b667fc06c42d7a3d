/*
 * Base class for every DAO here. It holds the table names as constants and a helper that empties a
 * table. Database access (myDataBase) is inherited from StmDbHelper, which is built from the
 * context each subclass passes in.
 */
package com.dorvotia.transport.dao;

import android.content.Context;

import com.dorvotia.transport.util.StmDbHelper;

/**
 * Dao generique
 * contient les constantes de la table
 *
 */
public class GenericDao extends StmDbHelper {

    public static final String TABLE_ADRESSE                    = "adresse";
    public static final String TABLE_CALENDRIER_NOCTAMBUS       = "calendrier_noctambus";
    public static final String TABLE_COULEUR                    = "couleur";
    public static final String TABLE_COULEUR_DATE               = "couleur_date";
    public static final String TABLE_COULEUR_DATE_SCOLAIRE      = "couleur_date_scolaire";
    /**
     * CouleurDateDao uses this day-to-colour calendar for the line named "26".
     */
    public static final String TABLE_COULEUR_DATE_VTNI_26       = "calendrier_vtni_26";
    public static final String TABLE_FAVORIS                    = "favoris";
    public static final String TABLE_HORAIRE_PASSAGE            = "horaire_passage";
    public static final String TABLE_LIGNE                      = "ligne";
    public static final String TABLE_PERIODE_VALIDITE           = "periode_validite";
    public static final String TABLE_STATION                    = "station";
    public static final String TABLE_VELO                       = "velo";
    public static final String TABLE_VERSION_BASE               = "version_base";

    /**
     * Constructeur
     * 
     * @param context
     */
    public GenericDao(Context context) {
        super(context);
    }

    /**
     * Supprime le contenu de la table
     * 
     * @param nomTable
     */
    protected void deleteAll(String nomTable){
        // With a null where clause, every row of the table is deleted. The count of deleted rows
        // is discarded.
        myDataBase.delete(nomTable, null, null);
    }
}
