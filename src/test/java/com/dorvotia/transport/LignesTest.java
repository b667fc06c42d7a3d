/*
 * Walks the line screens: the home screen leads to the lines of a type, then to the directions of
 * a line, then to its stops, then to a stop screen. Rows are read with Appli.lignes, and
 * Appli.choisir picks a row and returns the activity it started. The tests follow the extras
 * handed from screen to screen (TYPE_LIGNE, NOM_LIGNE, paramLigne, paramStation) and check that
 * finishing a screen starts its parent with the values it needs. LigneComparator is also tested on
 * its own, and LigneDao.getLigneFromStation is tested with both values of its flag.
 */
package com.dorvotia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotia.transport.activity.LigneDepartArriveActivity;
import com.dorvotia.transport.activity.ListLigneActivity;
import com.dorvotia.transport.activity.ListStationActivity;
import com.dorvotia.transport.activity.ListStationSansBarActivity;
import com.dorvotia.transport.activity.MainActivity;
import com.dorvotia.transport.activity.MapLigneActivity;
import com.dorvotia.transport.activity.StationActivity;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.entite.Ligne;
import com.dorvotia.transport.util.LigneComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The lines of a type, their directions and their stops. */
@RunWith(RobolectricTestRunner.class)
public class LignesTest {

    @Test
    public void lignesDeBusTrieesAvecLeurLogo() throws Exception {
        // The bus button on the home screen leads to ListLigneActivity.
        ListLigneActivity lignes = Appli.cliquer(Appli.demarrer(), R.id.imageButtonBus);

        // Each row reads "name | start - end". Names made of letters come first ("F1",
        // "Noctambus"), then numeric names by value: 5, 10, 26.
        assertEquals(Arrays.asList("F1 | Université - Stade", "Noctambus | Gare - Aéroport",
                "5 | Gare - Zone Industrielle", "10 | Collège du Parc - Université",
                "26 | Hôtel de Ville - Campus Sud"), Appli.lignes(lignes, R.id.lvListe));
        ListView liste = (ListView) lignes.findViewById(R.id.lvListe);
        // A height above zero shows the list was laid out, not merely filled.
        assertTrue(liste.getHeight() > 0);
        // Building the row at position 1 (Noctambus) through the adapter makes its logo view
        // readable without scrolling.
        ImageView logo = (ImageView) liste.getAdapter().getView(1, null, liste).findViewById(R.id.logo);
        assertEquals(R.drawable.lignenoctambus, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // Row 4 is line "26". The direction screen receives that name as NOM_LIGNE, and type 0
        // marks it as a bus.
        LigneDepartArriveActivity sens = Appli.choisir(lignes, R.id.lvListe, 4);
        assertEquals("26", sens.getIntent().getStringExtra(ListLigneActivity.NOM_LIGNE));
        assertEquals(0, sens.getIntent().getIntExtra(MainActivity.TYPE_LIGNE, -1));
    }

    @Test
    public void sensDuMetroPuisSesArrets() throws Exception {
        ListLigneActivity lignes = Appli.cliquer(Appli.demarrer(), R.id.imageButtonMetro);
        // The metro list has one row. Picking it lists both directions, each shown as "name | from
        // - to".
        LigneDepartArriveActivity sens = Appli.choisir(lignes, R.id.lvListe, 0);
        assertEquals(Arrays.asList("Metro | Gare - Jardin des Plantes", "Metro | Jardin des Plantes - Gare"),
                Appli.lignes(sens, R.id.lvListe));

        // The second direction carries line id 2, so each direction has its own line id. Its stops
        // run from Jardin des Plantes to Gare.
        ListStationActivity arrets = Appli.choisir(sens, R.id.lvListe, 1);
        assertEquals(2, arrets.getIntent().getIntExtra("paramLigne", -1));
        assertEquals(Arrays.asList("Jardin des Plantes", "Pont Neuf", "Cathédrale", "Hôtel de Ville", "Gare"),
                Appli.lignes(arrets, R.id.lvStation));

        // Finishing the direction screen goes back to the line list with type 1, the type used by
        // the metro button.
        sens.finish();
        Intent retour = shadowOf(sens).getNextStartedActivity();
        assertEquals(ListLigneActivity.class.getName(), retour.getComponent().getClassName());
        assertEquals(1, retour.getIntExtra(MainActivity.TYPE_LIGNE, -1));
    }

    @Test
    public void arretsAvecBarreLogoCarteEtRetour() throws Exception {
        Appli.demarrer();
        SQLiteDatabase db = Appli.base();
        db.execSQL("UPDATE ligne SET arret46 = 10, arret49 = 11 WHERE id = 3");
        db.close();
        Intent intent = new Intent().setClassName("com.dorvotia.transport", ListStationActivity.class.getName())
                .putExtra("paramLigne", 3).putExtra(MainActivity.TYPE_LIGNE, 0);
        ListStationActivity arrets = Appli.ouvrir(intent);
        assertEquals(Arrays.asList("Université", "Place du Marché", "Cathédrale", "Hôpital", "Stade", "Zone Industrielle",
                "Campus Sud"), Appli.lignes(arrets, R.id.lvStation));
        assertTrue(arrets.getActionBar().isShowing());
        Menu menu = new RoboMenu(arrets);
        // Calling onCreatePanelMenu on a RoboMenu fills the menu directly, so the line logo icon
        // can be checked without showing a panel.
        arrets.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(R.drawable.lignef1, shadowOf(menu.findItem(R.id.logolignebus).getIcon()).getCreatedFromResId());

        // The item with id item_refresh starts the line map, carrying the same line id.
        shadowOf(arrets).clickMenuItem(R.id.item_refresh);
        Intent carte = shadowOf(arrets).getNextStartedActivity();
        assertEquals(MapLigneActivity.class.getName(), carte.getComponent().getClassName());
        assertEquals(3, carte.getIntExtra("paramLigne", -1));

        // Row 1 is Place du Marché. The stop screen receives station id 3, which comes from the
        // row's stop and not from its position.
        StationActivity station = Appli.choisir(arrets, R.id.lvStation, 1);
        assertEquals(3, station.getIntent().getIntExtra("paramLigne", -1));
        assertEquals(3, station.getIntent().getIntExtra("paramStation", -1));

        // Finishing the stop list goes back to the direction screen with the line name "F1".
        arrets.finish();
        Intent retour = shadowOf(arrets).getNextStartedActivity();
        assertEquals(LigneDepartArriveActivity.class.getName(), retour.getComponent().getClassName());
        assertEquals("F1", retour.getStringExtra(ListLigneActivity.NOM_LIGNE));

        ListStationActivity scolaire = Appli.ouvrir(intent.putExtra("paramLigne", 8).putExtra(MainActivity.TYPE_LIGNE, 3));
        Menu sansMenu = new RoboMenu(scolaire);
        scolaire.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, sansMenu);
        assertEquals(0, sansMenu.size());
    }

    @Test
    public void arretsSansBarre() throws Exception {
        Appli.demarrer();
        Intent intent = new Intent().setClassName("com.dorvotia.transport", ListStationSansBarActivity.class.getName())
                .putExtra("paramLigne", 8).putExtra(MainActivity.TYPE_LIGNE, 3);
        ListStationSansBarActivity arrets = Appli.ouvrir(intent);
        assertEquals(Arrays.asList("Lycée des Coteaux", "Gare", "Place du Marché", "Collège du Parc"),
                Appli.lignes(arrets, R.id.lvStation));

        StationActivity station = Appli.choisir(arrets, R.id.lvStation, 0);
        // The first row, Lycée des Coteaux, is station 14.
        assertEquals(14, station.getIntent().getIntExtra("paramStation", -1));

        arrets.finish();
        Intent retour = shadowOf(arrets).getNextStartedActivity();
        // The back navigation carries the line name "301" and type 3.
        assertEquals("301", retour.getStringExtra(ListLigneActivity.NOM_LIGNE));
        assertEquals(3, retour.getIntExtra(MainActivity.TYPE_LIGNE, -1));
    }

    @Test
    public void comparateurNomsAvantNombresNombresParValeur() {
        List<Ligne> lignes = new ArrayList<Ligne>();
        for (String nom : new String[] { "26", "Noctambus", "5", "F1", "10", "metro" }) {
            lignes.add(new Ligne(0, nom, null, null, 0));
        }
        Collections.sort(lignes, new LigneComparator(0));
        // Letter names sort ignoring case (F1, metro, Noctambus), then numbers by value, so 5
        // comes before 10 and 26, unlike text order, where "5" would come last.
        assertEquals(Arrays.asList("F1", "metro", "Noctambus", "5", "10", "26"), noms(lignes));
    }

    @Test
    public void lignesDUnArretSansScolairesRegroupeesParNom() throws Exception {
        Appli.demarrer();
        LigneDao dao = new LigneDao(RuntimeEnvironment.getApplication());

        // At stop 3 the names come back in plain text order, with "10" before the letter names.
        assertEquals(Arrays.asList("10", "F1", "Noctambus"), noms(dao.getLigneFromStation(3, false)));
        // Without the flag, Metro appears twice, once for each direction's line id. Passing true
        // merges the two into a single entry.
        assertEquals(Arrays.asList("F1", "Metro", "Metro"), noms(dao.getLigneFromStation(4, false)));
        assertEquals(Arrays.asList("F1", "Metro"), noms(dao.getLigneFromStation(4, true)));
    }

    /**
     * Keeps the names in list order, so each assertion also checks the order of the rows.
     */
    private static List<String> noms(List<Ligne> lignes) {
        List<String> noms = new ArrayList<String>();
        for (Ligne ligne : lignes) {
            noms.add(ligne.getNom());
        }
        return noms;
    }
}
