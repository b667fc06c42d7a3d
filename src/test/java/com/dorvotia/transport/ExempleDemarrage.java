package com.dorvotia.transport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in its host, as the launcher would, and prints the screen it lands on with its
 * texts. Not part of the suite: run it by name (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class ExempleDemarrage {

    @Test
    public void demarrer() throws InterruptedException {
        Appli.preparer();
        Intent lanceur = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvotia.transport");
        Activity accueil = Appli.ouvrir(lanceur);
        System.out.println("Écran de démarrage : " + accueil.getClass().getSimpleName());
        while (!accueil.isFinishing()) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity ecran = Appli.suivant(accueil);
        System.out.println("Écran affiché : " + ecran.getClass().getSimpleName());
        System.out.println(Appli.textes(ecran.getWindow().getDecorView()));
        System.out.println("Dialogue : " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
