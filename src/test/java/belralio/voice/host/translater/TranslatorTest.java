/*
 * Drives the translator screen: typing or the button translates, successes go into recents, blank
 * input and failures are refused, languages swap, and the translation can be copied, shared,
 * spoken and starred. The screen also opens the recents and saved lists and starts the mic. Before
 * each test StubServer is started. English to French is the default pair unless target() rewrites
 * the saved target preference. translate() is the shared way to wait: it counts recents, types,
 * and polls until one more is stored. This works because a translation finishes in the background
 * and, as the failure test shows, is stored only when it succeeds. Speech and audio go through
 * Robolectric shadows, so they are checked through recorded text, data sources and player states.
 */
package belralio.voice.host.translater;

import static belralio.voice.host.translater.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.speech.RecognizerIntent;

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
import org.robolectric.shadows.util.DataSource;

import belralio.voice.host.translater.ads.AdActivityFirst;
import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.dbhelper.DBManager;
import belralio.voice.host.translater.fragments.FavoriteFragment;
import belralio.voice.host.translater.fragments.IndexFragment;
import belralio.voice.host.translater.fragments.RecentFragment;
import belralio.voice.host.translater.preferences.TranslateFromSelectedLangPref;
import belralio.voice.host.translater.preferences.TranslateToSelectedLangPref;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    /**
     * Runs before every test, so each translation request finds the server.
     */
    @Before
    public void standInServer() throws Exception {
        StubServer.start();
    }

    /**
     * Name and code are saved separately in the target preference, so both must be set to keep the
     * label and the requested language in step.
     */
    static void target(String language, String code) {
        new TranslateToSelectedLangPref(RuntimeEnvironment.getApplication()).setLanguage(language);
        new TranslateToSelectedLangPref(RuntimeEnvironment.getApplication()).setSelectedLanguageCode(code);
    }

    /** Types the text and waits for its translation to be stored. */
    static void translate(Activity translator, String text) throws InterruptedException {
        // The baseline is taken before typing, so the wait still works when earlier translations
        // already filled recents.
        int recents = new DBManager(translator).getAllRecents().size();
        // Setting the text alone starts the translation; no button tap is needed.
        type(translator, R.id.editTextenter, text);
        waitFor(() -> new DBManager(translator).getAllRecents().size() > recents);
    }

    @Test
    public void typingShowsTheTranslationAndStoresItAsRecent() throws Exception {
        target("Spanish", "es");
        AdActivityFirst translator = translator();
        translate(translator, "good morning");
        assertEquals("buenos días", text(translator, R.id.text_view_bottom));
        List<TranslationModel> recents = new DBManager(translator).getAllRecents();
        // The last entry of getAllRecents is taken as the one just stored.
        TranslationModel last = recents.get(recents.size() - 1);
        assertEquals("good morning", last.getWord());
        assertEquals("buenos días", last.getTranslation());
        assertEquals("en", last.getLanguageFrom());
        assertEquals("es", last.getLanguageTo());
    }

    @Test
    public void theTranslateButtonTranslatesEnglishToFrenchByDefault() throws Exception {
        AdActivityFirst translator = translator();
        translate(translator, "good morning");
        // The button translates the same text again, so a fresh baseline is taken and the wait is
        // for a second stored recent.
        int recents = new DBManager(translator).getAllRecents().size();
        tap(translator, R.id.translate_button);
        waitFor(() -> new DBManager(translator).getAllRecents().size() > recents);
        assertEquals("bonjour", text(translator, R.id.text_view_bottom));
    }

    @Test
    public void aFailedTranslationIsNeitherShownNorStored() throws Exception {
        AdActivityFirst translator = translator();
        translate(translator, "good morning");
        // The target switches to German after a successful French translation; that request fails,
        // so the old "bonjour" stays shown and recents still hold 1 row.
        target("German", "de");
        tap(translator, R.id.translate_button);
        waitFor(() -> "Check Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("bonjour", text(translator, R.id.text_view_bottom));
        assertEquals(1, new DBManager(translator).getAllRecents().size());
    }

    @Test
    public void blankInputAndNoNetworkAreRefused() {
        AdActivityFirst translator = translator();
        // Whitespace-only text counts as blank: typing, the translate button and the top copy icon
        // each give the same toast.
        type(translator, R.id.editTextenter, "  ");
        assertEquals("Enter any word", ShadowToast.getTextOfLatestToast());
        tap(translator, R.id.translate_button);
        assertEquals("Enter any word", ShadowToast.getTextOfLatestToast());
        tap(translator, R.id.copy_btn_top);
        assertEquals("Enter any word", ShadowToast.getTextOfLatestToast());

        // With no active network, typing is refused with a different toast and nothing reaches
        // recents.
        offline();
        type(translator, R.id.editTextenter, "good morning");
        assertEquals("Internet not connected", ShadowToast.getTextOfLatestToast());
        assertTrue(new DBManager(translator).getAllRecents().isEmpty());
    }

    @Test
    public void switchSwapsTheLabelsAndBothLanguages() {
        AdActivityFirst translator = translator();
        // Both the name and the code are swapped in both preferences, so the next request runs
        // French to English.
        tap(translator, R.id.switch_lang);
        assertEquals("French > ", text(translator, R.id.label_1));
        assertEquals("English > ", text(translator, R.id.label_2));
        assertEquals("fr", new TranslateFromSelectedLangPref(translator).getSelectedLanguageCode());
        assertEquals("French", new TranslateFromSelectedLangPref(translator).getSelectedLanguage());
        assertEquals("en", new TranslateToSelectedLangPref(translator).getSelectedLanguageCode());
        assertEquals("English", new TranslateToSelectedLangPref(translator).getSelectedLanguage());
    }

    @Test
    public void copyAndShareTheTranslation() throws Exception {
        AdActivityFirst translator = translator();
        translate(translator, "good morning");
        tap(translator, R.id.copy_btn_bottom);
        ClipboardManager clipboard = translator.getSystemService(ClipboardManager.class);
        assertEquals("bonjour", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied to clipboard.", ShadowToast.getTextOfLatestToast());

        tap(translator, R.id.share);
        Intent chooser = started(translator);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a send intent in a chooser; only the start of the inner text is checked,
        // namely the word line, the translation line and a blank line.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Word: good morning\nTranslation: bonjour\n\n"));
    }

    @Test
    public void shareToAppIconsSendToTheirAppOrSayItIsMissing() throws Exception {
        AdActivityFirst translator = translator();
        translate(translator, "good morning");
        // Icons and package names are parallel arrays: each tap must start a send intent aimed at
        // the matching package and carrying the translation.
        int[] icons = {R.id.fb, R.id.insta, R.id.whatsapp, R.id.twitter, R.id.telegram};
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp", "com.twitter.android", "org.telegram.messenger"};
        for (int i = 0; i < icons.length; i++) {
            tap(translator, icons[i]);
            Intent send = started(translator);
            assertEquals(apps[i], send.getPackage());
            assertEquals("bonjour", send.getStringExtra(Intent.EXTRA_TEXT));
        }
        // From here Robolectric refuses to start activities that no installed app resolves, so the
        // same taps now fail; two of the five not-installed toasts are checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(translator, R.id.whatsapp);
        assertEquals("Whatsap not installed", ShadowToast.getTextOfLatestToast());
        tap(translator, R.id.telegram);
        assertEquals("APP is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speakersSpeakEachSideOrFetchOnlineAudio() throws Exception {
        // Voices are registered for both languages, so each side can use on-device speech, read
        // back through the fragment's two engine fields.
        voices("en");
        voices("fr");
        AdActivityFirst translator = translator();
        IndexFragment fragment = (IndexFragment) screen(translator);
        translate(translator, "good morning");
        tap(translator, R.id.speak_btn_top);
        assertEquals("good morning", shadowOf(fragment.textToSpeechTop).getLastSpokenText());
        tap(translator, R.id.speak_btn_bottom);
        assertEquals("bonjour", shadowOf(fragment.textToSpeechBottom).getLastSpokenText());

        List<DataSource> audio = new ArrayList<>();
        // Records every data source a MediaPlayer is given and returns empty media info so that
        // preparing the player succeeds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            audio.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        // No voice was registered for "zu", and the top speaker then plays online audio. Its URL
        // carries the code in tl and the URL-encoded text in q, so "good morning" becomes
        // "good+morning".
        new TranslateFromSelectedLangPref(translator).setSelectedLanguageCode("zu");
        tap(translator, R.id.speak_btn_top);
        assertEquals(List.of(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&tl=zu&client=tw-ob&q=good+morning")), audio);
    }

    @Test
    public void leavingStopsOnlineAudioAndTheSpeakerPlaysAgainOnReturn() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every MediaPlayer shadow created is captured in order, so index 0 is the first player
        // and index 1 the one after the return.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<AdActivityFirst> controller = Robolectric.buildActivity(AdActivityFirst.class).setup();
        AdActivityFirst translator = controller.get();
        // Does what Ui.translator() does, but keeps the controller so the activity can be paused
        // and resumed.
        tap(translator, R.id.translate);
        translate(translator, "good morning");
        new TranslateFromSelectedLangPref(translator).setSelectedLanguageCode("zu");
        tap(translator, R.id.speak_btn_top);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Leaving stops the playing player. The next tap creates a second player and releases the
        // first, which is the END state, so only one is ever playing.
        controller.pause().resume();
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(0).getState());
        tap(translator, R.id.speak_btn_top);
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void theStarAddsAndRemovesAFavourite() throws Exception {
        AdActivityFirst translator = translator();
        translate(translator, "good morning");
        // The star toggles: the first tap stores the current word and translation, and the second
        // tap removes them.
        tap(translator, R.id.fav);
        List<TranslationModel> favorites = new DBManager(translator).getAllFavorites();
        assertEquals("good morning", favorites.get(0).getWord());
        assertEquals("bonjour", favorites.get(0).getTranslation());
        tap(translator, R.id.fav);
        assertTrue(new DBManager(translator).getAllFavorites().isEmpty());
    }

    @Test
    public void clearEmptiesBothFields() throws Exception {
        AdActivityFirst translator = translator();
        translate(translator, "good morning");
        tap(translator, R.id.clear_text);
        assertEquals("", text(translator, R.id.editTextenter));
        assertEquals("", text(translator, R.id.text_view_bottom));
    }

    @Test
    public void recentAndFavoritesIconsOpenTheirLists() {
        AdActivityFirst translator = translator();
        IndexFragment fragment = (IndexFragment) screen(translator);
        tap(translator, R.id.recent);
        assertTrue(screen(translator) instanceof RecentFragment);
        // Opening recents shuts down both speech engines of the translator fragment that was
        // shown.
        assertTrue(shadowOf(fragment.textToSpeechTop).isShutdown());
        assertTrue(shadowOf(fragment.textToSpeechBottom).isShutdown());
        translator.onBackPressed();
        // Running the looper lets the back-stack pop finish, so the translator is showing again
        // before its favourites icon is tapped.
        idle();
        tap(translator, R.id.favorites);
        assertTrue(screen(translator) instanceof FavoriteFragment);
    }

    @Test
    public void theMicStartsTheRecognizerForTheSourceLanguage() {
        AppStartTest.recognizer();
        AdActivityFirst translator = translator();
        tap(translator, R.id.btnSpeak);
        // The source code "en" is sent to the recognizer as the tag "en-US".
        assertEquals("en-US", shadowOf(translator).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // For "fi" the app shows a toast and starts nothing; the first request was already taken
        // off the queue, so null proves no new one was added.
        new TranslateFromSelectedLangPref(translator).setSelectedLanguageCode("fi");
        tap(translator, R.id.btnSpeak);
        assertEquals("Your Device Don't Support Speech Input", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(translator).getNextStartedActivityForResult());
    }

    @Test
    public void aVoiceResultIsTranslatedThenSpoken() throws Exception {
        AppStartTest.recognizer();
        voices("fr");
        AdActivityFirst translator = translator();
        IndexFragment fragment = (IndexFragment) screen(translator);
        tap(translator, R.id.btnSpeak);
        Intent recognize = shadowOf(translator).getNextStartedActivityForResult().intent;
        ArrayList<String> results = new ArrayList<>(List.of("good morning"));
        shadowOf(translator).receiveResult(recognize, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        assertEquals("good morning", text(translator, R.id.editTextenter));
        // After the result arrives, the translation runs in the background and the bottom speaker
        // then speaks it, so the wait is on the spoken text and the mic is enabled again
        // afterwards.
        waitFor(() -> "bonjour".equals(shadowOf(fragment.textToSpeechBottom).getLastSpokenText()));
        assertEquals("bonjour", text(translator, R.id.text_view_bottom));
        assertTrue(translator.findViewById(R.id.btnSpeak).isEnabled());
    }
}
