/*
 * Robolectric tests that start at the launcher activity. They check that the launcher intent
 * resolves to AdActivityFirst, what the home screen shows, where its buttons and list rows lead,
 * and what Back does. They also cover voice typing through a registered recognizer and the
 * notification choice in shared preferences. The last test checks that a stored recent survives a
 * second start of the activity. Voice typing needs the server started from stubs, because the
 * recognized text is then translated.
 */
package belralio.voice.host.translater;

import static belralio.voice.host.translater.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.RecognizerIntent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import belralio.voice.host.translater.ads.AdActivityClose;
import belralio.voice.host.translater.ads.AdActivityFirst;
import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.dbhelper.DBManager;
import belralio.voice.host.translater.fragments.FavoriteFragment;
import belralio.voice.host.translater.fragments.IndexFragment;
import belralio.voice.host.translater.fragments.NewIndexFragment;
import belralio.voice.host.translater.fragments.RecentFragment;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsHomeScreenAndCreatesTables() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first activity matching MAIN plus LAUNCHER in this package must be AdActivityFirst.
        assertEquals(AdActivityFirst.class.getName(), context.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name);

        AdActivityFirst home = home();
        assertTrue(screen(home) instanceof NewIndexFragment);
        assertEquals("Translate", text(home, R.id.translate));
        assertEquals("Dictionary", text(home, R.id.dictionary));
        assertEquals("Country info", text(home, R.id.countryinfo));
        assertEquals("Voice typing", text(home, R.id.voicetyping));
        // Nine rows, 0 to 8. The tests below use each one: translator, favourites, history, about,
        // rate, share, more, privacy and notification.
        assertEquals(9, ((ListView) home.findViewById(R.id.gridView)).getAdapter().getCount());
        // Both queries return nothing on a fresh install, so the tables exist once onCreate has
        // run createDataBase.
        assertTrue(new DBManager(home).getAllRecents().isEmpty());
        assertTrue(new DBManager(home).getAllFavorites().isEmpty());
    }

    @Test
    public void homeButtonsOpenTheTranslatorAndBackReturnsHome() {
        // The fourth button, voicetyping, opens the recognizer instead and is tested on its own.
        for (int button : new int[]{R.id.translate, R.id.dictionary, R.id.countryinfo}) {
            AdActivityFirst home = home();
            tap(home, button);
            assertTrue(screen(home) instanceof IndexFragment);
            home.onBackPressed();
            // popBackStack only schedules the pop, so the main looper must run before the home
            // fragment is back.
            idle();
            assertTrue(screen(home) instanceof NewIndexFragment);
        }
    }

    @Test
    public void backOnTheHomeScreenOpensTheExitScreen() {
        AdActivityFirst home = home();
        // With the keyboard hidden and nothing on the back stack, Back starts the exit activity
        // instead of popping.
        home.onBackPressed();
        assertEquals(AdActivityClose.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void voiceTypingStartsTheRecognizerForTheSourceLanguageAndTranslatesItsText() throws Exception {
        StubServer.start();
        voices("fr");
        AdActivityFirst home = home();
        tap(home, R.id.voicetyping);
        // No installed activity handles speech recognition yet, so the tap only shows this toast.
        assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());

        recognizer();
        tap(home, R.id.voicetyping);
        Intent recognize = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        // The recognizer is asked for the source language, English here, as the tag "en-US".
        assertEquals("en-US", recognize.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // This hands back the result a recognizer would return; the app then opens the translator
        // with the text filled in.
        shadowOf(home).receiveResult(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("good morning"))));
        assertTrue(screen(home) instanceof IndexFragment);
        assertEquals("good morning", text(home, R.id.editTextenter));
        // The translation arrives asynchronously from the server, so the test polls until
        // "bonjour" appears.
        waitFor(() -> text(home, R.id.text_view_bottom).equals("bonjour"));
    }

    /** A speech recognizer is installed. */
    static void recognizer() {
        // The package and class names need only be consistent with each other; no real app is
        // involved.
        ComponentName component = new ComponentName("com.example.speech", "com.example.speech.Recognize");
        IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // An implicit intent sent with startActivity only resolves to filters that declare
        // CATEGORY_DEFAULT, so without this the recognizer would still look missing.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void homeListOpensTranslatorSavedAndHistory() {
        Class<?>[] screens = {IndexFragment.class, FavoriteFragment.class, RecentFragment.class};
        for (int row = 0; row < 3; row++) {
            AdActivityFirst home = home();
            tapRow(home, R.id.gridView, row);
            // Compares exact classes, so a subclass of the expected fragment would fail.
            assertEquals(screens[row], screen(home).getClass());
        }
    }

    @Test
    public void homeListAboutRateShareMoreAndPrivacy() {
        AdActivityFirst home = home();
        tapRow(home, R.id.gridView, 3);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(home.getString(R.string.about_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        tapRow(home, R.id.gridView, 4);
        // Rate opens the store page for this package through the market scheme.
        assertEquals("market://details?id=belralio.voice.host.translater", started(home).getDataString());
        tapRow(home, R.id.gridView, 5);
        Intent share = started(home);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the share intent, and its EXTRA_TEXT is share_message followed
        // directly by the store link.
        assertEquals(home.getString(R.string.share_message) + "https://play.google.com/store/apps/details?id=belralio.voice.host.translater",
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        tapRow(home, R.id.gridView, 6);
        assertEquals(Intent.ACTION_VIEW, started(home).getAction());
        tapRow(home, R.id.gridView, 7);
        // Row 7 opens the same address as Liam_Const.PRIVACY_POLICY.
        assertEquals("https://sample-studio.example/privacy-policy.html", started(home).getDataString());
    }

    @Test
    public void homeListNotificationSavesTheChoice() {
        AdActivityFirst home = home();
        tapRow(home, R.id.gridView, 8);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first choice, then confirms it with the positive button.
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The default of 1 makes the test fail if nothing was saved; the first choice stores 0.
        assertEquals(0, home.getSharedPreferences("fast_translation", Context.MODE_PRIVATE).getInt("notification_status", 1));
    }

    @Test
    public void savedRowsOutliveTheNextStart() {
        AdActivityFirst first = home();
        TranslationModel model = new TranslationModel();
        model.setWord("good morning");
        model.setTranslation("bonjour");
        model.setLanguageFrom("en");
        model.setLanguageTo("fr");
        new DBManager(first).addRecent(model);
        assertEquals("bonjour", new DBManager(first).getAllRecents().get(0).getTranslation());

        // setup runs onCreate again, and createDataBase along with it; a count of 1 shows that
        // this does not wipe or duplicate stored rows.
        ActivityController<AdActivityFirst> next = Robolectric.buildActivity(AdActivityFirst.class).setup();
        assertEquals(1, new DBManager(next.get()).getAllRecents().size());
    }
}
