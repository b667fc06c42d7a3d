/*
 * Exercises the start sequence: each test prepares the environment, then calls Appli.installer,
 * which returns the intent the start screen goes on to. The checks read that intent's extras, the
 * latest toast, and the database through the DAOs. The cases cover a first install, a stored base
 * whose version date differs and is recopied (favourites are lost), a base already up to date that
 * is kept (favourites survive), the helper used on its own, and a copy that fails.
 */
package com.dorvotia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.dorvotia.transport.activity.AccueilActivity;
import com.dorvotia.transport.activity.MainActivity;
import com.dorvotia.transport.dao.FavorisDao;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.dao.VersionBaseDao;
import com.dorvotia.transport.util.DateUtils;
import com.dorvotia.transport.util.StmDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The start installs or updates the database, then opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

    /**
     * Application context, used to build the DAOs and to resolve string resources.
     */
    private Application app;

    @Before
    public void preparer() {
        app = RuntimeEnvironment.getApplication();
        Appli.preparer();
    }

    @Test
    public void premierDemarrageInstalleLaBaseEtLaCarte() throws Exception {
        Intent suite = Appli.installer();

        assertEquals(MainActivity.class.getName(), suite.getComponent().getClassName());
        // Later tests read this extra with a default of true and expect false, so the extra must
        // be present and false after a first install.
        assertTrue(suite.getBooleanExtra(AccueilActivity.AFFICHER_TUTO, false));
        assertEquals("Metro", new LigneDao(app).getLigne(1).getNom());
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), AccueilActivity.CARTE).exists());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void baseDUneAutreVersionRecopiee() throws Exception {
        Appli.installer();
        SQLiteDatabase db = Appli.base();
        // Moving the stored version date back to 20150901 makes it differ from the packaged base.
        // The second start then recopies the base, which the toast and the 20160901 version
        // confirm, and the favourite inserted here disappears.
        db.execSQL("UPDATE version_base SET date = '20150901'");
        // The null id lets SQLite assign the key.
        db.execSQL("INSERT INTO favoris VALUES (null, 3, 7)");
        db.close();

        Intent suite = Appli.installer();

        assertFalse(suite.getBooleanExtra(AccueilActivity.AFFICHER_TUTO, true));
        assertEquals(app.getString(R.string.updatebase), ShadowToast.getTextOfLatestToast());
        assertEquals(DateUtils.parse("20160901", "yyyyMMdd"), new VersionBaseDao(app).getLastVersion());
        assertEquals(0, new FavorisDao(app).getListFavoris().size());
    }

    @Test
    public void baseAJourGardee() throws Exception {
        Appli.installer();
        // This favourite is added to a base already at the current version, so it must still be
        // there after the second start.
        new FavorisDao(app).create(3, 7);

        Intent suite = Appli.installer();

        assertFalse(suite.getBooleanExtra(AccueilActivity.AFFICHER_TUTO, true));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, new FavorisDao(app).getListFavoris().size());
    }

    @Test
    public void installationSansBarreDeProgression() {
        new StmDbHelper(app, null).close();
        assertEquals("Metro", new LigneDao(app).getLigne(1).getNom());
    }

    @Test
    public void copieRateeSignalee() throws Exception {
        // A temporary file, not a directory, sits in the middle of this path, so the directory
        // cannot be created and the copy fails. DB_PATH is static, so the new value applies to
        // every helper built after this line.
        File fichier = File.createTempFile("pas-un-dossier", null);
        StmDbHelper.DB_PATH = fichier.getPath() + "/databases/";

        Intent suite = Appli.installer();

        // The failure is reported only by a toast; the start still goes on to MainActivity.
        assertEquals(app.getString(R.string.installerrorbdd), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), suite.getComponent().getClassName());
    }
}
