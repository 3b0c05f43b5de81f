/*
 * Static helpers used by every test class. Each action on a view is followed by idle(), which runs
 * all work queued on the main looper, so clicks, item clicks and text changes take effect before
 * the test asserts.
 */
package belralio.voice.host.translater;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import belralio.voice.host.translater.ads.AdActivityFirst;

/** Drives the app as a user would: its launcher activity, taps, and the wait for background work. */
final class Ui {

    /**
     * setup() runs the launcher activity through create, start and resume, so its views exist and
     * respond.
     */
    static AdActivityFirst home() {
        return Robolectric.buildActivity(AdActivityFirst.class).setup().get();
    }

    /** The home screen's Translate button, as the user opens the translator. */
    static AdActivityFirst translator() {
        AdActivityFirst home = home();
        tap(home, R.id.translate);
        return home;
    }

    static void tap(Activity activity, int id) {
        // performClick calls the click listener directly, and idle then runs whatever the listener
        // posted.
        activity.findViewById(id).performClick();
        idle();
    }

    static void tapRow(Activity activity, int listId, int row) {
        ListView list = activity.findViewById(listId);
        // Passes a null view and uses the position as the id, which calls the list's item listener
        // just as a tap on that row would.
        list.performItemClick(null, row, row);
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    static Fragment screen(AdActivityFirst activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    static Intent started(Activity activity) {
        // Each call removes and returns the next queued start intent, so repeated calls walk
        // through launches in order and give null when none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background tasks (translations, list filters) finish and post their results. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of idle plus a 20 ms sleep, about 10 s; the final check fails the
        // test if the condition still does not hold.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static void offline() {
        // Clears the active network, so connectivity lookups find none.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** The speech engine has voices for this language code. */
    static void voices(String code) {
        for (Locale locale : Locale.getAvailableLocales()) {
            // Compares normalized language codes, so one code registers every available locale of
            // that language, such as each regional variant of "fr".
            if (locale.getLanguage().equals(new Locale(code).getLanguage())) {
                ShadowTextToSpeech.addLanguageAvailability(locale);
            }
        }
    }

    /**
     * Private constructor: only the static helpers are used.
     */
    private Ui() {
    }
}
