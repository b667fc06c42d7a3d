package com.dorvotia.transport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotia.transport.activity.MainActivity;
import com.dorvotia.transport.util.StmDbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Runs the app as its host would: the database in Robolectric's database folder, the storage
 * mounted, the start through AccueilActivity, and each next screen from the intent sent to it.
 */
public final class Appli {

    private Appli() {
    }

    /** Robolectric's database folder is not the device's: StmDbHelper.DB_PATH is pointed at it. */
    public static void preparer() {
        StmDbHelper.DB_PATH = RuntimeEnvironment.getApplication().getDatabasePath(StmDbHelper.DB_NAME).getParent() + "/";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The installed database, opened read-write, for a test to change its rows. */
    public static SQLiteDatabase base() {
        return SQLiteDatabase.openDatabase(StmDbHelper.DB_PATH + StmDbHelper.DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Starts the app from its launcher intent, lets the install finish and gives the intent it sends. */
    public static Intent installer() throws InterruptedException {
        Activity accueil = ouvrir(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorvotia.transport"));
        for (int i = 0; i < 1500 && !accueil.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(accueil).getNextStartedActivity();
    }

    /** The home screen after a start on a fresh app. */
    public static MainActivity demarrer() throws InterruptedException {
        preparer();
        return ouvrir(installer());
    }

    /** Opens the screen that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T ouvrir(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen that "activity" started last. */
    public static <T extends Activity> T suivant(Activity activity) {
        return ouvrir(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps a row of a list, then opens the screen it started. */
    public static <T extends Activity> T choisir(Activity activity, int idListe, int position) {
        ListView liste = (ListView) activity.findViewById(idListe);
        shadowOf(liste).performItemClick(position);
        return suivant(activity);
    }

    /** Taps a view, then opens the screen it started. */
    public static <T extends Activity> T cliquer(Activity activity, int idVue) {
        activity.findViewById(idVue).performClick();
        return suivant(activity);
    }

    public static String texte(Activity activity, int idVue) {
        return ((TextView) activity.findViewById(idVue)).getText().toString();
    }

    /** The texts of each row of a list, its text views joined by " | ". */
    public static List<String> lignes(Activity activity, int idListe) {
        ListView liste = (ListView) activity.findViewById(idListe);
        List<String> res = new ArrayList<String>();
        for (int i = 0; i < liste.getAdapter().getCount(); i++) {
            res.add(textes(liste.getAdapter().getView(i, null, liste)));
        }
        return res;
    }

    /** The texts of the text views under a view, joined by " | ". */
    public static String textes(View vue) {
        if (vue instanceof TextView) {
            return ((TextView) vue).getText().toString();
        }
        StringBuilder res = new StringBuilder();
        if (vue instanceof ViewGroup) {
            ViewGroup groupe = (ViewGroup) vue;
            for (int i = 0; i < groupe.getChildCount(); i++) {
                String texte = textes(groupe.getChildAt(i));
                if (texte.length() > 0) {
                    res.append(res.length() > 0 ? " | " : "").append(texte);
                }
            }
        }
        return res.toString();
    }

    /**
     * Sets the default time zone so that the local clock now reads about noon: the passage
     * screens, which read the real clock, then give the same result at any hour. Gives the zone
     * that was in place.
     */
    public static TimeZone midi() {
        TimeZone avant = TimeZone.getDefault();
        long minuteUtc = (System.currentTimeMillis() / 60000) % 1440;
        long decalage = ((720 - minuteUtc) % 1440 + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                decalage < 0 ? "-" : "+", Math.abs(decalage) / 60, Math.abs(decalage) % 60)));
        return avant;
    }
}
