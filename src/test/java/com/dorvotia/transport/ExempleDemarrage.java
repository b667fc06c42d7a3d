package com.dorvotia.transport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        Activity ecran = Appli.ouvrir(Appli.installer());
        System.out.println("Écran affiché : " + ecran.getClass().getSimpleName());
        System.out.println(Appli.textes(ecran.getWindow().getDecorView()));
        System.out.println("Dialogue : " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
