package com.dorvotia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;

import com.dorvotia.transport.activity.ListStationActivity;
import com.dorvotia.transport.activity.MainActivity;
import com.dorvotia.transport.activity.MapActivity;
import com.dorvotia.transport.activity.MapLigneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The line map and the bike stations map, read on the maps stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CartesTest {

    /**
     * Finds the fragment with id R.id.map, renders its view through Appli.textes and splits on
     * newlines. Each array element is then one drawn item, and the caller can check both the count
     * and the order of items.
     */
    private static String[] dessin(FragmentActivity carte) {
        return Appli.textes(carte.getSupportFragmentManager().findFragmentById(R.id.map).getView()).split("\n");
    }

    @Test
    public void carteDeLaLigneDepartArriveeEnAzurArretsEnRouge() throws Exception {
        // Appli.demarrer runs before Appli.base, which opens the database that the map screen
        // opened below will read.
        Appli.demarrer();
        SQLiteDatabase db = Appli.base();
        db.execSQL("INSERT INTO horaire_passage (ligne, station, couleurperiode, datepassage) VALUES (3, 99, 1, '20130101120000')");
        // The write is finished, so the connection is closed before the activity opens the same
        // database.
        db.close();
        MapLigneActivity carte = Appli.ouvrir(new Intent().setClassName("com.dorvotia.transport", MapLigneActivity.class.getName())
                .putExtra("paramLigne", 3).putExtra(MainActivity.TYPE_LIGNE, 0));

        String[] dessin = dessin(carte);
        // Six lines are one camera line plus five stop markers.
        assertEquals(6, dessin.length);
        // The regex accepts any trailing digits, so the float formatting of the coordinates does
        // not break the match.
        assertTrue(dessin[0], dessin[0].matches("camera \\(49\\.45199\\d*, 1\\.07200\\d*\\) zoom 12\\.0"));
        // The departure and arrival markers are drawn with hue 210 and the stops between them with
        // hue 0.
        assertTrue(dessin[1], dessin[1].matches("marker Départ : Université \\(49\\.45\\d*, 1\\.07\\d*\\) hue 210\\.0"));
        assertTrue(dessin[2], dessin[2].matches("marker Place du Marché \\(.*\\) hue 0\\.0"));
        assertTrue(dessin[3], dessin[3].matches("marker Cathédrale \\(.*\\) hue 0\\.0"));
        assertTrue(dessin[4], dessin[4].matches("marker Hôpital \\(.*\\) hue 0\\.0"));
        assertTrue(dessin[5], dessin[5].matches("marker Arrivée : Stade \\(49\\.43\\d*, 1\\.10\\d*\\) hue 210\\.0"));

        // Finishing this map starts ListStationActivity, and the line id 3 must be carried back in
        // paramLigne.
        carte.finish();
        Intent retour = shadowOf(carte).getNextStartedActivity();
        assertEquals(ListStationActivity.class.getName(), retour.getComponent().getClassName());
        assertEquals(3, retour.getIntExtra("paramLigne", -1));
    }

    @Test
    public void carteDesVelos() throws Exception {
        MapActivity carte = Appli.cliquer(Appli.demarrer(), R.id.imageButtonVelo);

        String[] dessin = dessin(carte);
        // One camera line plus four bike stations; only the first and last markers are checked.
        assertEquals(5, dessin.length);
        // This is an exact string comparison, so the camera values must format exactly like this.
        assertEquals("camera (49.43724, 1.090933) zoom 13.0", dessin[0]);
        assertTrue(dessin[1], dessin[1].matches("marker Cy'clic : Gare \\(49\\.448\\d*, 1\\.093\\d*\\) hue 0\\.0"));
        assertTrue(dessin[4], dessin[4].startsWith("marker Cy'clic : Université ("));
    }
}
