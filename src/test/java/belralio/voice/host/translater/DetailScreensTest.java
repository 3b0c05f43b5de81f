/*
 * Robolectric tests for RecentDetailActivity, FavoriteDetailActivity and TranslationActivity, each
 * built from intent extras. They check that a stored translation shows offline and stays when a
 * fetch fails, and that a successful fetch replaces it with "bonjour". They also cover speak,
 * copy, share and the favourite star, and when a recent row is stored. On close the screens must
 * release their media players and shut down their text-to-speech engines. Before every test the
 * stub server is started and home() is run.
 */
package belralio.voice.host.translater;

import static belralio.voice.host.translater.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import belralio.voice.host.translater.activities.FavoriteDetailActivity;
import belralio.voice.host.translater.activities.RecentDetailActivity;
import belralio.voice.host.translater.activities.TranslationActivity;
import belralio.voice.host.translater.dbhelper.DBManager;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Before
    public void standInServer() throws Exception {
        StubServer.start();
        home();
    }

    /**
     * Gives the stored translation the text "stored", so a test can tell the text from the extras
     * apart from the fetched "bonjour".
     */
    static Intent extras(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("word", "good morning")
                .putExtra("translation", "stored").putExtra("lang_from", "en").putExtra("lang_to", "fr");
    }

    @Test
    public void recentDetailShowsTheStoredTranslationOffline() {
        offline();
        // addrecent false keeps this screen from writing a recent row.
        Activity detail = Robolectric.buildActivity(RecentDetailActivity.class, extras(RecentDetailActivity.class).putExtra("addrecent", false)).setup().get();
        assertEquals("stored", text(detail, R.id.text_view_bottom));
        // The labels show language names, not the codes passed in the extras.
        assertEquals("English", text(detail, R.id.label_top));
        assertEquals("French", text(detail, R.id.label_bottom));
    }

    @Test
    public void detailScreensKeepTheStoredTranslationWhenTheFetchFails() throws Exception {
        // With "de" as the target, the fetch fails; the test waits for the "Check Internet
        // Connection" toast before checking that the stored text is still shown.
        for (Class<? extends Activity> screen : List.of(RecentDetailActivity.class, FavoriteDetailActivity.class)) {
            ShadowToast.reset();
            Activity detail = Robolectric.buildActivity(screen, extras(screen).putExtra("lang_to", "de")).setup().get();
            waitFor(() -> "Check Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("stored", text(detail, R.id.text_view_bottom));
        }
        // Neither failed fetch stored a recent, although RecentDetailActivity stores one on
        // success unless addrecent is false.
        assertTrue(new DBManager(RuntimeEnvironment.getApplication()).getAllRecents().isEmpty());
    }

    @Test
    public void recentDetailRecreatedDuringTheFetchStoresOneRecent() throws Exception {
        ActivityController<RecentDetailActivity> controller = Robolectric.buildActivity(RecentDetailActivity.class, extras(RecentDetailActivity.class)).setup();
        // Recreating while the fetch is running creates a second instance; the count of 1 shows
        // the two instances do not both store the result.
        controller.recreate();
        waitFor(() -> text(controller.get(), R.id.text_view_bottom).equals("bonjour"));
        assertEquals(1, new DBManager(controller.get()).getAllRecents().size());
    }

    @Test
    public void detailScreensReleaseFinishedAudioAndTheirEnginesWhenClosed() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets a default MediaInfo, so playback can start. The create listener
        // records players in creation order: index 0 belongs to the recent screen and index 1 to
        // the favourite screen.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<RecentDetailActivity> recent = Robolectric.buildActivity(RecentDetailActivity.class, extras(RecentDetailActivity.class).putExtra("addrecent", false)).setup();
        tap(recent.get(), R.id.speaker_top);
        ActivityController<FavoriteDetailActivity> favourite = Robolectric.buildActivity(FavoriteDetailActivity.class, extras(FavoriteDetailActivity.class)).setup();
        tap(favourite.get(), R.id.speaker_top);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // Two seconds on the main looper let both clips finish; END means each player was released
        // once it completed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());

        // The engines are read before destroy so their shutdown can still be checked afterwards.
        TextToSpeech[] engines = {recent.get().textToSpeechTop, recent.get().textToSpeechBottom, favourite.get().textToSpeechTop, favourite.get().textToSpeechBottom};
        recent.destroy();
        favourite.destroy();
        for (TextToSpeech engine : engines) {
            assertTrue(shadowOf(engine).isShutdown());
        }
    }

    @Test
    public void recentDetailFetchesAFreshTranslationSpeaksCopiesAndShares() throws Exception {
        voices("en");
        RecentDetailActivity detail = Robolectric.buildActivity(RecentDetailActivity.class, extras(RecentDetailActivity.class).putExtra("addrecent", false)).setup().get();
        waitFor(() -> text(detail, R.id.text_view_bottom).equals("bonjour"));
        // A successful fetch still adds no recent when addrecent is false.
        assertTrue(new DBManager(detail).getAllRecents().isEmpty());

        tap(detail, R.id.speaker_top);
        // The top speaker reads the word through the top engine, and the bottom copy button copies
        // the translation.
        assertEquals("good morning", shadowOf(detail.textToSpeechTop).getLastSpokenText());
        tap(detail, R.id.copy_bottom);
        assertEquals("bonjour", detail.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        tap(detail, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, started(detail).getAction());

        tap(detail, R.id.toolBar_image);
        // Starring from the recent screen saves the fetched translation, not the "stored" text
        // from the extras.
        assertEquals("bonjour", new DBManager(detail).getAllFavorites().get(0).getTranslation());
    }

    @Test
    public void favouriteDetailStarRemovesAndReaddsTheFavourite() {
        offline();
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        // The favourite already exists, so the first tap on the star removes it and the second
        // adds it back.
        db.addFavorite(RecentsAndFavoritesTest.row("good morning", "stored"));
        Activity detail = Robolectric.buildActivity(FavoriteDetailActivity.class, extras(FavoriteDetailActivity.class)).setup().get();
        assertEquals("stored", text(detail, R.id.text_view_bottom));
        tap(detail, R.id.toolBar_image);
        assertTrue(new DBManager(detail).getAllFavorites().isEmpty());
        tap(detail, R.id.toolBar_image);
        assertEquals("stored", new DBManager(detail).getAllFavorites().get(0).getTranslation());
    }

    @Test
    public void favouriteDetailFetchesAFreshTranslationSpeaksCopiesAndShares() throws Exception {
        voices("fr");
        FavoriteDetailActivity detail = Robolectric.buildActivity(FavoriteDetailActivity.class, extras(FavoriteDetailActivity.class)).setup().get();
        waitFor(() -> text(detail, R.id.text_view_bottom).equals("bonjour"));
        tap(detail, R.id.speaker_bottom);
        assertEquals("bonjour", shadowOf(detail.textToSpeechBottom).getLastSpokenText());
        tap(detail, R.id.copy_top);
        assertEquals("good morning", detail.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        tap(detail, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, started(detail).getAction());
    }

    @Test
    public void translationScreenStoresItsTranslationUnlessTold() throws Exception {
        Activity screen = Robolectric.buildActivity(TranslationActivity.class, extras(TranslationActivity.class)).setup().get();
        waitFor(() -> text(screen, R.id.text_view_bottom).equals("bonjour"));
        // The word from the extras fills the editable top field.
        assertEquals("good morning", text(screen, R.id.edit_text_top));
        assertEquals("bonjour", new DBManager(screen).getAllRecents().get(0).getTranslation());

        Activity untold = Robolectric.buildActivity(TranslationActivity.class, extras(TranslationActivity.class).putExtra("addrecent", false)).setup().get();
        waitFor(() -> text(untold, R.id.text_view_bottom).equals("bonjour"));
        // Still 1 after the second screen, because addrecent false stops it from adding a row.
        assertEquals(1, new DBManager(untold).getAllRecents().size());

        Activity failed = Robolectric.buildActivity(TranslationActivity.class, extras(TranslationActivity.class).putExtra("lang_to", "de")).setup().get();
        waitFor(() -> "Check Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // Unlike the detail screens, a failed fetch here leaves the bottom empty instead of
        // showing the "translation" extra, and adds no recent.
        assertEquals("", text(failed, R.id.text_view_bottom));
        assertEquals(1, new DBManager(failed).getAllRecents().size());
    }
}
