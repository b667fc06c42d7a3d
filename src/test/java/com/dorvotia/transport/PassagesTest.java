/*
 * Opens StationActivity for a line and stop, optionally at a moment given in paramDate, and reads
 * its rows of destination, passage time and time left. It also follows the favourite toggle
 * through the favourites list, and the pro-only date picker. Each test starts with the clock moved
 * by Appli.midi and the app started; the time zone saved then is restored afterwards. The last
 * tests call CouleurDateDao and HorairePassageDao directly, to check which period colour a line
 * gets on one date and where the passage query starts.
 */
package com.dorvotia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvotia.transport.activity.ListFavorisActivity;
import com.dorvotia.transport.activity.ListStationActivity;
import com.dorvotia.transport.activity.MainActivity;
import com.dorvotia.transport.activity.StationActivity;
import com.dorvotia.transport.dao.CouleurDateDao;
import com.dorvotia.transport.dao.FavorisDao;
import com.dorvotia.transport.dao.HorairePassageDao;
import com.dorvotia.transport.dao.LigneDao;
import com.dorvotia.transport.entite.HorairePassage;
import com.dorvotia.transport.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The next passages of a line at a stop, and the favourites. Line F1 (id 3) passes at
 * Université (id 7) every 15 minutes from 05:30 to 22:30; the local clock reads about noon.
 */
@RunWith(RobolectricTestRunner.class)
public class PassagesTest {

    private TimeZone zone;
    private MainActivity main;

    @Before
    public void demarrer() throws Exception {
        zone = Appli.midi();
        main = Appli.demarrer();
    }

    @After
    public void remettreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Type 0 is the default here; the favourites test overrides it with a second putExtra.
     */
    private static Intent versStation(int ligne, int station) {
        return new Intent().setClassName("com.dorvotia.transport", StationActivity.class.getName())
                .putExtra("paramLigne", ligne).putExtra("paramStation", station).putExtra(MainActivity.TYPE_LIGNE, 0);
    }

    /** StationActivity at a chosen moment, as its refresh reopens it with "paramDate". */
    private static StationActivity aLHeure(int jours, String heure) {
        // The date is today plus the given number of days, written dd/MM/yyyy. paramDate then
        // reads, for example, "<date>-12:27".
        String date = DateUtils.format(DateUtils.add(new Date(), Calendar.DAY_OF_MONTH, jours), "dd/MM/yyyy");
        return Appli.ouvrir(versStation(3, 7).putExtra("paramDate", date + "-" + heure));
    }

    @Test
    public void prochainsPassagesDepuisLaListeDesArrets() {
        ListStationActivity arrets = Appli.ouvrir(new Intent().setClassName("com.dorvotia.transport",
                ListStationActivity.class.getName()).putExtra("paramLigne", 3).putExtra(MainActivity.TYPE_LIGNE, 0));
        StationActivity station = Appli.choisir(arrets, R.id.lvStation, 0);

        assertEquals("Ligne F1 - Arrêt Université", Appli.texte(station, R.id.stationvis_infoLigneArret));
        assertTrue(Appli.texte(station, R.id.stationvis_destination).startsWith("Destination (période "));
        int[][] vues = { { R.id.stationvis_destination1, R.id.stationvis_heure1 }, { R.id.stationvis_destination2, R.id.stationvis_heure2 },
                { R.id.stationvis_destination3, R.id.stationvis_heure3 }, { R.id.stationvis_destination4, R.id.stationvis_heure4 } };
        // The four rows all go to Stade. Each time is shown as "HHhMM " with a trailing space,
        // between 12h00 and 13h55, with minutes ending in 0 or 5.
        for (int[] vue : vues) {
            assertEquals("Stade", Appli.texte(station, vue[0]));
            assertTrue(Appli.texte(station, vue[1]).matches("1[23]h[0-5][05] "));
        }
        // The fifth row stays empty, so only four passages are shown.
        assertEquals("", Appli.texte(station, R.id.stationvis_heure5));

        // The refresh button reopens the screen for the same line and stop.
        station.findViewById(R.id.stationvis_refreshbutton).performClick();
        Intent rafraichir = shadowOf(station).getNextStartedActivity();
        assertEquals(3, rafraichir.getIntExtra("paramLigne", -1));
        assertEquals(7, rafraichir.getIntExtra("paramStation", -1));
    }

    @Test
    public void tempsRestantEnRougeSousCinqMinutes() {
        // At 12:27 the next passage is 12:30, 3 minutes away, which is under five, so it is shown
        // in red. The following one, 12:45, is 18 minutes away and not red.
        StationActivity station = aLHeure(0, "12:27");

        TextView temps1 = (TextView) station.findViewById(R.id.stationvis_temps1);
        assertEquals("(03 mn)", temps1.getText().toString());
        assertEquals(Color.RED, temps1.getCurrentTextColor());
        assertEquals("12h30 ", Appli.texte(station, R.id.stationvis_heure1));
        TextView temps2 = (TextView) station.findViewById(R.id.stationvis_temps2);
        assertEquals("(18 mn)", temps2.getText().toString());
        assertNotEquals(Color.RED, temps2.getCurrentTextColor());

        station.findViewById(R.id.stationvis_refreshbutton).performClick();
        // The refresh keeps the chosen time at the end of paramDate.
        assertTrue(shadowOf(station).getNextStartedActivity().getStringExtra("paramDate").endsWith("-12:27"));
    }

    @Test
    public void finDeJourneeCompleteeParLeLendemain() {
        // At 22:20 the last passage of the day is 22:30, 10 minutes away. The rows after it come
        // from the next morning, with time left in hours: 22:20 to 05:30 is 7h10, and to 06:00 is
        // 7h40.
        StationActivity station = aLHeure(0, "22:20");

        assertEquals("22h30 ", Appli.texte(station, R.id.stationvis_heure1));
        assertEquals("(10 mn)", Appli.texte(station, R.id.stationvis_temps1));
        assertEquals("05h30 ", Appli.texte(station, R.id.stationvis_heure2));
        assertEquals("(07h10)", Appli.texte(station, R.id.stationvis_temps2));
        assertEquals("06h00 ", Appli.texte(station, R.id.stationvis_heure4));
        assertEquals("(07h40)", Appli.texte(station, R.id.stationvis_temps4));
    }

    @Test
    public void autreJourSansTempsRestant() {
        // On another day the passage time is shown but the time-left field stays blank.
        StationActivity station = aLHeure(1, "12:27");

        assertEquals("12h30 ", Appli.texte(station, R.id.stationvis_heure1));
        assertEquals("", Appli.texte(station, R.id.stationvis_temps1));
    }

    @Test
    public void ligneQuiNePassePasALArret() {
        StationActivity station = Appli.ouvrir(versStation(3, 1));
        assertEquals(station.getString(R.string.aucunpassage), Appli.texte(station, R.id.stationvis_destination1));
    }

    @Test
    public void choixDeLaDateReserveALaVersionPro() {
        StationActivity station = Appli.ouvrir(versStation(3, 7));
        station.findViewById(R.id.stationvis_calendar).performClick();

        AlertDialog pro = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(station.getString(R.string.bloquerhorairepro), shadowOf(pro).getMessage().toString());
        pro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the dialog click posted, before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store page of the pro package.
        assertEquals("market://details?id=com.dorvotia.transportpro",
                shadowOf(station).getNextStartedActivity().getDataString());
    }

    @Test
    public void favorisAjouteListePuisRetire() {
        StationActivity station = Appli.ouvrir(versStation(1, 2).putExtra(MainActivity.TYPE_LIGNE, 1));
        assertEquals(R.drawable.addfav, logoFavori(station));
        // The click restarts the screen, and Appli.cliquer returns that new screen, which now
        // shows the removefavoris icon.
        StationActivity ajoute = Appli.cliquer(station, R.id.stationvis_fav);
        assertEquals(station.getString(R.string.arretajouter), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.removefavoris, logoFavori(ajoute));

        ListFavorisActivity favoris = Appli.cliquer(main, R.id.imageButtonFavoris);
        // A favourite row reads "Ligne <name> à destination de <terminus> | Arrêt <stop>".
        assertEquals("Ligne Metro à destination de Jardin des Plantes | Arrêt Hôtel de Ville",
                Appli.lignes(favoris, R.id.lvStation).get(0));
        StationActivity depuisFavoris = Appli.choisir(favoris, R.id.lvStation, 0);
        assertEquals("Ligne Metro - Arrêt Hôtel de Ville", Appli.texte(depuisFavoris, R.id.stationvis_infoLigneArret));
        // Removing the favourite from a screen reached through the list makes its finish go back
        // to ListFavorisActivity.
        StationActivity retire = Appli.cliquer(depuisFavoris, R.id.stationvis_fav);
        assertEquals(station.getString(R.string.arretsupprime), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new FavorisDao(main).getListFavoris().size());
        retire.finish();
        assertEquals(ListFavorisActivity.class.getName(),
                shadowOf(retire).getNextStartedActivity().getComponent().getClassName());

        // The favourite is added again from the first screen, then removed from the restarted
        // screen. That leaves no favourites, and the screen started by the removal carries type 1.
        StationActivity rajoute = Appli.cliquer(station, R.id.stationvis_fav);
        rajoute.findViewById(R.id.stationvis_fav).performClick();
        assertEquals(0, new FavorisDao(main).getListFavoris().size());
        assertEquals(1, shadowOf(rajoute).getNextStartedActivity().getIntExtra(MainActivity.TYPE_LIGNE, -1));
    }

    private static int logoFavori(StationActivity station) {
        return shadowOf(((ImageView) station.findViewById(R.id.stationvis_fav)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void calendrierSelonLaLigne() throws Exception {
        CouleurDateDao dao = new CouleurDateDao(main);
        LigneDao ligneDao = new LigneDao(main);
        // 19 December 2026 is a Saturday.
        Date samedi = DateUtils.parse("20261219", "yyyyMMdd");

        assertEquals(4, dao.getCouleurDate(samedi, ligneDao.getLigne(7)).getCouleur());
        assertEquals(3, dao.getCouleurDate(samedi, ligneDao.getLigne(8)).getCouleur());
        assertEquals(1, dao.getCouleurDate(samedi, ligneDao.getLigne(6)).getCouleur());
        assertEquals(2, dao.getCouleurDate(samedi, ligneDao.getLigne(3)).getCouleur());
    }

    @Test
    public void passagesAPartirDeLaMinute() {
        HorairePassageDao dao = new HorairePassageDao(RuntimeEnvironment.getApplication());
        // The last argument is 2, matching the two passages read from each result. A query at
        // exactly 12:30 includes the 12:30 passage, while one at 12:31 starts at 12:45.
        List<HorairePassage> aLHeure = dao.getProchainPassage(3, 7, 1, DateUtils.parse("201612191230", "yyyyMMddHHmm"), 2);
        List<HorairePassage> apres = dao.getProchainPassage(3, 7, 1, DateUtils.parse("201612191231", "yyyyMMddHHmm"), 2);

        assertEquals("12:30", DateUtils.format(aLHeure.get(0).getDatepassage(), "HH:mm"));
        assertEquals("12:45", DateUtils.format(aLHeure.get(1).getDatepassage(), "HH:mm"));
        assertEquals("12:45", DateUtils.format(apres.get(0).getDatepassage(), "HH:mm"));
        // getHorairePassage with these arguments returns 05:30, the first passage of the day at
        // this stop.
        assertEquals("05:30", DateUtils.format(dao.getHorairePassage(3, 7, 0, 1).getDatepassage(), "HH:mm"));
    }
}
