/*
 * Robolectric tests of the start path: each test runs the launcher intent through AccueilActivity
 * via Appli, then checks MainActivity's texts, dialogs, buttons and life cycle. The database path
 * and mounted storage come from Appli.preparer. The default uncaught exception handler is saved
 * per instance and put back after each test, because the last test replaces it and a started
 * MainActivity may install ExceptionHandler.
 */
package com.dorvotia.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.dorvotia.transport.activity.ListLigneActivity;
import com.dorvotia.transport.activity.MainActivity;
import com.dorvotia.transport.activity.MapActivity;
import com.dorvotia.transport.activity.SearchStationGPS;
import com.dorvotia.transport.util.ExceptionHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen, and the crash handler on the developer's device. */
@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

    /**
     * Read when JUnit builds the test instance, which it does for each test, so it holds the
     * handler that was in place before that test ran.
     */
    private final Thread.UncaughtExceptionHandler gestionnaire = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void remettreGestionnaire() {
        Thread.setDefaultUncaughtExceptionHandler(gestionnaire);
    }

    @Test
    public void accueilAfficheVersionTutoEtBoutons() throws Exception {
        MainActivity main = Appli.demarrer();

        assertEquals("Version : 3.0 - 2016/2017", Appli.texte(main, R.id.versonNameId));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView1).getVisibility());
        // A fresh install has no database yet, so AccueilActivity sends AFFICHER_TUTO true and the
        // tutorial question is the latest dialog.
        assertEquals(main.getString(R.string.afficherTuto),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Pairs of button id and the TYPE_LIGNE value ListLigneActivity must receive; -1 as
        // default turns a missing extra into a failure.
        int[][] boutons = { { R.id.imageButtonMetro, 1 }, { R.id.imageButtonBus, 0 }, { R.id.buss, 3 } };
        for (int[] bouton : boutons) {
            main.findViewById(bouton[0]).performClick();
            Intent i = shadowOf(main).getNextStartedActivity();
            assertEquals(ListLigneActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(bouton[1], i.getIntExtra(MainActivity.TYPE_LIGNE, -1));
        }
        main.findViewById(R.id.imageButtonArretProx).performClick();
        assertEquals(SearchStationGPS.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.imageButtonVelo).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // No favourite exists after a fresh install, so a toast is shown instead of a new screen.
        main.findViewById(R.id.imageButtonFavoris).performClick();
        assertEquals(main.getString(R.string.favorisaucun), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void banniereCacheeEnPaysage() throws Exception {
        MainActivity main = Appli.demarrer();
        // Two paths to landscape: a configuration change on the running screen, and a screen
        // created already in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        main.onConfigurationChanged(main.getResources().getConfiguration());
        assertEquals(View.GONE, main.findViewById(R.id.imageView1).getVisibility());

        MainActivity enPaysage = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, enPaysage.findViewById(R.id.imageView1).getVisibility());
    }

    @Test
    public void baseAbsenteAvertit() {
        // Only the path and storage are set: without the install by AccueilActivity there is no
        // database, and MainActivity warns with baseko.
        Appli.preparer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.baseko),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void retourDemandeAvantDeQuitter() throws Exception {
        MainActivity main = Appli.demarrer();
        main.onBackPressed();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.voulezvousquitter), shadowOf(question).getMessage().toString());

        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click left queued on the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void accueilEtListeDesLignesSeulementMisEnPause() throws Exception {
        Appli.preparer();
        Intent versAccueil = Appli.installer();
        final List<String> etapes = new ArrayList<String>();
        // Registered after installer, so AccueilActivity's own pause and finish are not recorded;
        // getLocalClassName gives names relative to the package, hence activity.MainActivity.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { etapes.add("pause " + a.getLocalClassName()); }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { etapes.add("fin " + a.getLocalClassName()); }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class, versAccueil).setup().pause().get();
        main.findViewById(R.id.imageButtonBus).performClick();
        Robolectric.buildActivity(ListLigneActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause();

        // No fin entry is expected: pausing neither screen destroys it.
        assertEquals(Arrays.asList("pause activity.MainActivity", "pause activity.ListLigneActivity"), etapes);
    }

    @Test
    public void gestionnaireDePlantageSurLAppareilDuDeveloppeur() throws Exception {
        final List<Throwable> transmis = new ArrayList<Throwable>();
        // Records what reaches the handler in place, which becomes the previous handler that
        // ExceptionHandler forwards to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                transmis.add(e);
            }
        });
        MainActivity autre = Appli.demarrer();
        // Before the device id is set, starting MainActivity leaves the handler unchanged.
        assertTrue(!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler));

        // Setting ANDROID_ID on the shared content resolver makes the next MainActivity install
        // ExceptionHandler.
        Settings.Secure.putString(autre.getContentResolver(), Settings.Secure.ANDROID_ID, "3E03FCDAE9C73135");
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.UncaughtExceptionHandler installe = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(installe instanceof ExceptionHandler);

        RuntimeException plantage = new RuntimeException("plantage");
        // Called directly: ExceptionHandler logs, then passes the same exception once to the
        // recorder.
        installe.uncaughtException(Thread.currentThread(), plantage);
        assertEquals(1, transmis.size());
        assertSame(plantage, transmis.get(0));
    }
}
