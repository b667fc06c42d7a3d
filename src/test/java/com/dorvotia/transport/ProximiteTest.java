/*
 * Drives the nearby-stop screens under Robolectric. Before each test the main activity is started
 * and the time zone from Appli.midi() is kept, then set back as default after the test. Most tests
 * set a device position through the shadowed LocationManager, open the nearby-stop search and
 * check the stops' order, distances and line logos. Some then open one stop's timetable and choose
 * a date and time through the picker dialogs. The distance text and the stop comparator are also
 * called directly. The host geocoder is replaced for the whole class by a shadow that always
 * answers with one fixed address.
 */
package com.dorvotia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvotia.transport.activity.CalendarViewActivity;
import com.dorvotia.transport.activity.MainActivity;
import com.dorvotia.transport.activity.SearchStationGPS;
import com.dorvotia.transport.activity.StationProxActivity;
import com.dorvotia.transport.dao.StationDao;
import com.dorvotia.transport.entite.Coordonnee;
import com.dorvotia.transport.util.NumberUtils;
import com.dorvotia.transport.util.StationProcheComparator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The nearby stops, all lines at one of them, and a chosen date and time. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProximiteTest.GeocodeurDeLHote.class)
public class ProximiteTest {

    /** The host's geocoder: one address for any position. */
    @Implements(Geocoder.class)
    public static class GeocodeurDeLHote {
        /**
         * Replaces Geocoder.getFromLocation for every test here. Latitude, longitude and max are
         * ignored, so any stop resolves to the same two-line address, which the stop screen joins
         * as "1 place du Marché,Centre".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address adresse = new Address(Locale.FRANCE);
            adresse.setAddressLine(0, "1 place du Marché");
            adresse.setAddressLine(1, "Centre");
            return Arrays.asList(adresse);
        }
    }

    /**
     * Time zone returned by Appli.midi() in demarrer; remettreZone makes it the default again
     * after every test, so a zone set during one test does not reach the next.
     */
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

    /** Gives the device a position from one provider, GPS on or off. */
    private void position(boolean gps, double latitude, double longitude) {
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // The network provider is left on in both cases, so with GPS off a position still exists;
        // the GPS-off test relies on this to get a list at all.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        String fournisseur = gps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Location location = new Location(fournisseur);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Only the chosen provider gets a last known location; the other one has none.
        shadowOf(lm).setLastKnownLocation(fournisseur, location);
    }

    private static List<String> titres(SearchStationGPS recherche) {
        List<String> titres = new ArrayList<String>();
        // Keeps the part of each row before " | ", the stop name; the bracketed distance after it
        // is checked separately. A row without that separator would make indexOf give -1 and
        // substring throw.
        for (String ligne : Appli.lignes(recherche, R.id.lvStation)) {
            titres.add(ligne.substring(0, ligne.indexOf(" | ")));
        }
        return titres;
    }

    @Test
    public void arretsProchesDuPlusPresAuPlusLoin() {
        position(true, 49.44, 1.09);
        SearchStationGPS recherche = Appli.cliquer(main, R.id.imageButtonArretProx);

        // Ten stops, sorted by distance from 49.44, 1.09, nearest first.
        assertEquals(Arrays.asList("Arrêt Place du Marché", "Arrêt Cathédrale", "Arrêt Pont Neuf", "Arrêt Hôtel de Ville",
                "Arrêt Gare", "Arrêt Jardin des Plantes", "Arrêt Hôpital", "Arrêt Stade", "Arrêt Collège du Parc",
                "Arrêt Université"), titres(recherche));
        List<String> lignes = Appli.lignes(recherche, R.id.lvStation);
        // The nearest stop is under a kilometre, so its distance shows as three digits of metres
        // in brackets.
        assertTrue(lignes.get(0), lignes.get(0).matches(".* \\| \\(\\d{3}m\\)"));
        // The fifth stop, Gare, lies between 1 and 2 km and shows kilometres with two decimals.
        assertTrue(lignes.get(4), lignes.get(4).matches(".* \\| \\(1\\.\\d\\dkm\\)"));

        ListView liste = (ListView) recherche.findViewById(R.id.lvStation);
        // Builds row 4 (Gare) straight from the adapter, so no layout pass is needed to read its
        // images.
        android.view.View gare = liste.getAdapter().getView(4, null, liste);
        int[] logos = { R.drawable.ligne5, R.drawable.metro, R.drawable.lignenoctambus };
        int[] vues = { R.id.imgprox1, R.id.imgprox2, R.id.imgprox3 };
        for (int i = 0; i < logos.length; i++) {
            assertEquals(logos[i], shadowOf(((ImageView) gare.findViewById(vues[i])).getDrawable()).getCreatedFromResId());
        }
        // Gare is served by three lines, so the fourth logo slot is left with no drawable.
        assertEquals(null, ((ImageView) gare.findViewById(R.id.imgprox4)).getDrawable());
    }

    @Test
    public void vingtArretsAuPlusEtGpsCoupe() {
        SQLiteDatabase db = Appli.base();
        // Adds 15 stops at latitude 49.4405, longitude 1.09 to 1.104 in steps of 0.001. With the
        // ten from the first test, this makes at least 25 candidates. "Abri 0" is about 56 m north
        // of the device, nearer than Place du Marché.
        for (int i = 0; i < 15; i++) {
            db.execSQL("INSERT INTO station (id, nom, longitude, latitude) VALUES (?, ?, ?, ?)",
                    new Object[] { 100 + i, "Abri " + i, 1.09 + 0.001 * i, 49.4405 });
        }
        db.close();
        // GPS off, so the position comes from the network provider.
        position(false, 49.44, 1.09);

        SearchStationGPS recherche = Appli.cliquer(main, R.id.imageButtonArretProx);

        // With GPS off, the search shows the conseilgps toast but still lists stops.
        assertEquals(main.getString(R.string.conseilgps), ShadowToast.getTextOfLatestToast());
        List<String> titres = titres(recherche);
        // The list is cut to SearchStationGPS.NbMaxStation entries, keeping the nearest.
        assertEquals(SearchStationGPS.NbMaxStation, titres.size());
        assertEquals("Arrêt Abri 0", titres.get(0));
    }

    @Test
    public void positionsArreteesALaFermeture() {
        position(true, 49.44, 1.09);
        // Starts the search by hand rather than through Appli.cliquer so the same activity can be
        // destroyed here.
        main.findViewById(R.id.imageButtonArretProx).performClick();
        Robolectric.buildActivity(SearchStationGPS.class, shadowOf(main).getNextStartedActivity()).setup().destroy();

        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // After destroy, no location listener may stay registered with the LocationManager.
        assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
    }

    @Test
    public void memeDistanceSansOrdre() {
        StationDao dao = new StationDao(main);
        StationProcheComparator comparateur = new StationProcheComparator(49.44, 1.09);
        // A stop compared with itself gives 0: equal distances give no order.
        assertEquals(0, comparateur.compare(dao.getStation(1), dao.getStation(1)));
    }

    @Test
    public void aucunArretProche() {
        // A position with no stop near enough, which leads to the aucunestationprox alert.
        position(true, 48.85, 2.35);
        SearchStationGPS recherche = Appli.cliquer(main, R.id.imageButtonArretProx);

        AlertDialog aucun = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.aucunestationprox), shadowOf(aucun).getMessage().toString());
        aucun.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted to the main looper; idling runs it before the search is
        // checked for having started MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(recherche).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void toutesLesLignesALArretPuisDateChoisie() {
        position(true, 49.44, 1.09);
        SearchStationGPS recherche = Appli.cliquer(main, R.id.imageButtonArretProx);
        // Opens row 0, the nearest stop, Place du Marché.
        StationProxActivity prox = Appli.choisir(recherche, R.id.lvStation, 0);

        assertEquals("Arrêt Place du Marché", Appli.texte(prox, R.id.stationvis_infoLigneArret));
        assertEquals("1 place du Marché,Centre", Appli.texte(prox, R.id.stationvis_adresse));
        // Samples a few of the destination and departure slots rather than all of them.
        int[] destinations = { R.id.stationvis_destination1, R.id.stationvis_destination3, R.id.stationvis_destination5 };
        int[] heures = { R.id.stationvis_heure1, R.id.stationvis_heure2, R.id.stationvis_heure6 };
        assertEquals("Université", Appli.texte(prox, destinations[0]));
        assertEquals("Stade", Appli.texte(prox, destinations[1]));
        assertEquals("Aéroport", Appli.texte(prox, destinations[2]));
        for (int heure : heures) {
            // Departures shown are at 12h or 13h, as "HHhmm" followed by a space.
            assertTrue(Appli.texte(prox, heure).matches("1[23]h\\d\\d "));
        }
        // The seventh departure slot stays empty.
        assertEquals("", Appli.texte(prox, R.id.stationvis_heure7));

        CalendarViewActivity choix = Appli.cliquer(prox, R.id.stationvis_calendar);
        // Validating before a date and time are chosen shows the champspasrenseigne toast and
        // starts nothing.
        choix.findViewById(R.id.validerOk).performClick();
        assertEquals(main.getString(R.string.champspasrenseigne), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(choix).getNextStartedActivity());

        // Tomorrow in the default zone, so the chosen date is always in the future.
        Calendar demain = Calendar.getInstance();
        demain.add(Calendar.DAY_OF_MONTH, 1);
        choix.findViewById(R.id.btnCalendar).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(demain.get(Calendar.YEAR), demain.get(Calendar.MONTH), demain.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        choix.findViewById(R.id.btnTimePicker).performClick();
        TimePickerDialog heure = (TimePickerDialog) ShadowDialog.getLatestDialog();
        heure.updateTime(8, 5);
        heure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialogs' callbacks reach the activity before validating.
        shadowOf(Looper.getMainLooper()).idle();

        StationProxActivity aLaDate = Appli.cliquer(choix, R.id.validerOk);
        // paramDate is written as day/month/year, a dash, then hours:minutes with two digits each.
        assertEquals(String.format("%1$td/%1$tm/%1$tY-08:05", demain), aLaDate.getIntent().getStringExtra("paramDate"));
        // The first two departures after 08:05 on that day.
        assertEquals("08h19 ", Appli.texte(aLaDate, R.id.stationvis_heure1));
        assertEquals("08h34 ", Appli.texte(aLaDate, R.id.stationvis_heure2));
        // The time-left field stays empty for a chosen date.
        assertEquals("", Appli.texte(aLaDate, R.id.stationvis_temps1));

        // Refresh restarts the stop screen with the same paramDate.
        aLaDate.findViewById(R.id.stationvis_refreshbutton).performClick();
        assertEquals(aLaDate.getIntent().getStringExtra("paramDate"),
                shadowOf(aLaDate).getNextStartedActivity().getStringExtra("paramDate"));
    }

    @Test
    public void dernierJourDuCalendrierApresLeDernierPassage() {
        // Station 3 at a late hour on the calendar's last day, after the last departure.
        StationProxActivity prox = Appli.ouvrir(new Intent().setClassName("com.dorvotia.transport", StationProxActivity.class.getName())
                .putExtra("paramStation", 3).putExtra("paramDate", "31/12/2030-23:00"));
        assertEquals("Arrêt Place du Marché", Appli.texte(prox, R.id.stationvis_infoLigneArret));
        // No departure remains, so the first slot is empty while the stop name still shows.
        assertEquals("", Appli.texte(prox, R.id.stationvis_heure1));
    }

    @Test
    public void distanceEnMetresPuisEnKilometresArrondisAuDessus() {
        Coordonnee centre = new Coordonnee(49.44, 1.09);
        // On this scale, a thousandth of a degree of latitude is 111 m.
        assertEquals("111m", NumberUtils.getDistanceString(centre, new Coordonnee(49.441, 1.09)));
        assertEquals("998m", NumberUtils.getDistanceString(centre, new Coordonnee(49.44898, 1.09)));
        // The switch from whole metres to kilometres with two decimals falls between 0.00898 and
        // 0.009 degrees of latitude, near 1000 m.
        assertEquals("1.00km", NumberUtils.getDistanceString(centre, new Coordonnee(49.449, 1.09)));
        assertEquals("1.12km", NumberUtils.getDistanceString(centre, new Coordonnee(49.45, 1.09)));
    }
}
