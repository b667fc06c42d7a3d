/*
 * Checks the options menu on six screens, built either by the start sequence or by explicit
 * intents, by clicking each item through the activity shadow. Each started intent is reduced to a
 * short string that can be compared. A first pass runs with the map image present and no
 * favourites; the second deletes the image and adds a favourite, which turns both of those items
 * around on every screen. Other tests read the pro and legal screens, check that an AdView leads
 * three layouts, and check that getNbAleat draws from 0 to 3.
 */
package com.dorvotia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.Menu;
import android.widget.LinearLayout;

import com.dorvotia.transport.activity.AccueilActivity;
import com.dorvotia.transport.activity.LigneDepartArriveActivity;
import com.dorvotia.transport.activity.ListFavorisActivity;
import com.dorvotia.transport.activity.ListLigneActivity;
import com.dorvotia.transport.activity.MainActivity;
import com.dorvotia.transport.activity.MapActivity;
import com.dorvotia.transport.activity.MapLigneActivity;
import com.dorvotia.transport.activity.MentionLegaleActivity;
import com.dorvotia.transport.activity.StationActivity;
import com.dorvotia.transport.activity.StationProxActivity;
import com.dorvotia.transport.activity.VersionProActivity;
import com.dorvotia.transport.dao.FavorisDao;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The options menus, the pro and legal screens, and the ads. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    /**
     * Builds an explicit intent for a screen of the app package, with no extras.
     */
    private static Intent vers(Class<?> ecran) {
        return new Intent().setClassName("com.dorvotia.transport", ecran.getName());
    }

    /**
     * Returns null when the click started nothing. Otherwise it returns the short class name for
     * an explicit intent, such as ".activity.VersionProActivity", or action, data and type joined
     * by spaces for an implicit one.
     */
    private static String cliquer(Activity ecran, int item) {
        shadowOf(ecran).clickMenuItem(item);
        Intent i = shadowOf(ecran).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only what the
        // click just started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getDataString() + " " + i.getType();
    }

    @Test
    public void menusDeChaqueEcran() throws Exception {
        MainActivity main = Appli.demarrer();
        List<Activity> ecrans = new ArrayList<Activity>();
        ecrans.add(main);
        ecrans.add(Appli.ouvrir(vers(ListLigneActivity.class).putExtra(MainActivity.TYPE_LIGNE, 0)));
        ecrans.add(Appli.ouvrir(vers(StationActivity.class).putExtra("paramLigne", 3).putExtra("paramStation", 7)));
        ecrans.add(Appli.ouvrir(vers(StationProxActivity.class).putExtra("paramStation", 3)));
        ecrans.add(Appli.ouvrir(vers(MapActivity.class)));
        ecrans.add(Appli.ouvrir(vers(MapLigneActivity.class).putExtra("paramLigne", 3)));
        // The map image file the start sequence installs, which the map menu item opens in an
        // image viewer.
        File carte = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), AccueilActivity.CARTE);

        for (Activity ecran : ecrans) {
            assertEquals("android.intent.action.VIEW file://" + carte.getPath() + " image/*", cliquer(ecran, R.id.carte_menu));
            // With no favourites the item starts nothing and shows the favorisaucun toast instead.
            assertNull(cliquer(ecran, R.id.mesfavoris));
            assertEquals(main.getString(R.string.favorisaucun), ShadowToast.getTextOfLatestToast());
            assertEquals(".activity.VersionProActivity", cliquer(ecran, R.id.pro));
            // The share item opens the store details page for the app; its type is null.
            assertEquals("android.intent.action.VIEW market://details?id=com.dorvotia.transport null", cliquer(ecran, R.id.partager));
            assertEquals(".activity.MentionLegaleActivity", cliquer(ecran, R.id.apropos));
        }

        // Deleting the image and adding a favourite reverses both menu results on every screen.
        carte.delete();
        new FavorisDao(main).create(3, 7);
        for (Activity ecran : ecrans) {
            // Clearing the toasts makes the assertion below read a toast raised by this click, not
            // one left by the previous screen.
            ShadowToast.reset();
            assertNull(cliquer(ecran, R.id.carte_menu));
            assertEquals(main.getString(R.string.pbcarte), ShadowToast.getTextOfLatestToast());
            assertEquals(".activity.ListFavorisActivity", cliquer(ecran, R.id.mesfavoris));
        }

        // Once external storage is reported removed, a freshly built home menu leaves out the map
        // item but still has the favourites item.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.carte_menu));
        assertTrue(menu.findItem(R.id.mesfavoris) != null);
    }

    @Test
    public void versionProEtMentionsLegales() throws Exception {
        MainActivity main = Appli.demarrer();
        shadowOf(main).clickMenuItem(R.id.pro);
        // Appli.suivant returns the screen that the menu click started.
        VersionProActivity pro = Appli.suivant(main);
        assertEquals(main.getString(R.string.versionpro1), Appli.texte(pro, R.id.versionpro1));
        assertEquals(main.getString(R.string.versionpro4), Appli.texte(pro, R.id.versionpro4));

        shadowOf(main).clickMenuItem(R.id.apropos);
        MentionLegaleActivity mentions = Appli.suivant(main);
        assertEquals("Version : 3.0", Appli.texte(mentions, R.id.mentionlegalVersion));
        assertEquals(main.getString(R.string.mentionlegale1), Appli.texte(mentions, R.id.mentionlegal1));
    }

    @Test
    public void bannieresEtInterstitielUneFoisSurQuatre() throws Exception {
        MainActivity main = Appli.demarrer();
        // Each of these three screens puts an AdView as the first child of its layout.
        assertTrue(((LinearLayout) main.findViewById(R.id.linearlay)).getChildAt(0) instanceof AdView);
        Activity lignes = Appli.ouvrir(vers(ListLigneActivity.class).putExtra(MainActivity.TYPE_LIGNE, 1));
        assertTrue(((LinearLayout) lignes.findViewById(R.id.linearlayListLigne)).getChildAt(0) instanceof AdView);
        Activity sens = Appli.ouvrir(vers(LigneDepartArriveActivity.class).putExtra(ListLigneActivity.NOM_LIGNE, "Metro"));
        assertTrue(((LinearLayout) sens.findViewById(R.id.linearlayListLigne)).getChildAt(0) instanceof AdView);

        StationActivity station = Appli.ouvrir(vers(StationActivity.class).putExtra("paramLigne", 3).putExtra("paramStation", 7));
        Set<Integer> tirages = new HashSet<Integer>();
        for (int i = 0; i < 200; i++) {
            tirages.add(station.getNbAleat());
        }
        // The set must equal {0, 1, 2, 3}, so every one of the 200 draws falls in 0..3, and each
        // of the four values came up at least once.
        assertEquals(new HashSet<Integer>(java.util.Arrays.asList(0, 1, 2, 3)), tirages);
    }
}
