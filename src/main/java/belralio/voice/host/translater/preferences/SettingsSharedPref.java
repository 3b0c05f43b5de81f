/*
 * Stores a database version number and a user counter as integers in one private preferences file,
 * reaching it through a context held in a static field. The purchase flag is kept only in memory
 * on each instance. Constructing an instance sets the shared context, so that must happen before
 * the static version methods are called.
 */
package belralio.voice.host.translater.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsSharedPref {
    public static final String PREFS_NAME = "learnIslam";
    public static final String PREFS_KEY = "DBVersion";
    public static final String USER_COUNTER = "user_counter";
    /**
     * Not persisted: it starts false on every new instance.
     */
    private boolean purchased;
    /**
     * Shared by all instances and the static methods; each new instance replaces it, and it stays
     * null until the first constructor call.
     */
    private static Context context;

    public SettingsSharedPref(Context context) {
        SettingsSharedPref.context = context;
    }

    public static void setDbVersion(int val) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(PREFS_KEY, val);
        // commit blocks until the value is written to storage.
        edit.commit();
    }

    public static int chkDbVersion() {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no version has been stored yet.
        return settings.getInt(PREFS_KEY, 0);
    }


    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public void setUserCounter(int counter) {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(USER_COUNTER, counter);
        edit.commit();
    }

    public int getUserCounter() {
        SharedPreferences settings = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 1, not 0, when nothing has been stored yet.
        return settings.getInt(USER_COUNTER, 1);
    }
}
