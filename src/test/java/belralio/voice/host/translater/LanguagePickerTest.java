/*
 * Robolectric tests for the language picker that the translator's target label opens. The picker
 * lists the saved language first, then every entry of R.array.langs. Picking a row saves its name
 * and code in TranslateToSelectedLangPref and finishes the picker. Typing in the search bar
 * narrows the list. When the translator comes back to the front, its label shows the choice and
 * both text fields are empty.
 */
package belralio.voice.host.translater;

import static belralio.voice.host.translater.Ui.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import belralio.voice.host.translater.activities.LanguageSelectionActivity;
import belralio.voice.host.translater.ads.AdActivityFirst;
import belralio.voice.host.translater.preferences.TranslateToSelectedLangPref;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LanguagePickerTest {

    /** The picker that the translator's target label opens. */
    static LanguageSelectionActivity targetPicker(AdActivityFirst translator) {
        tap(translator, R.id.label_2);
        // Robolectric only records the started intent, so the test builds the picker from it by
        // hand.
        return Robolectric.buildActivity(LanguageSelectionActivity.class, started(translator)).setup().get();
    }

    static String row(LanguageSelectionActivity picker, int row) {
        ListView list = picker.findViewById(R.id.lang_list);
        // Passing no view to reuse makes the adapter build each row fresh.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(R.id.detail_data_text)).getText().toString();
    }

    @Test
    public void everyLanguageIsListedAfterTheSavedOneAndTheLastCanBePicked() {
        LanguageSelectionActivity picker = targetPicker(translator());
        String[] langs = picker.getResources().getStringArray(R.array.langs);
        ListView list = picker.findViewById(R.id.lang_list);
        // One extra row for the saved language: row 0 is "French", rows 1 to langs.length follow
        // the array, so "Zulu" sits at index langs.length.
        assertEquals(langs.length + 1, list.getAdapter().getCount());
        assertEquals("French", row(picker, 0));
        assertEquals("Afrikaans", row(picker, 1));
        assertEquals("Zulu", row(picker, langs.length));

        tapRow(picker, R.id.lang_list, langs.length);
        assertEquals("Zulu", new TranslateToSelectedLangPref(picker).getSelectedLanguage());
        assertEquals("zu", new TranslateToSelectedLangPref(picker).getSelectedLanguageCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void searchingNarrowsTheListAndTheChoiceShowsOnTheTranslator() throws Exception {
        ActivityController<AdActivityFirst> home = Robolectric.buildActivity(AdActivityFirst.class).setup();
        AdActivityFirst translator = home.get();
        tap(translator, R.id.translate);
        StubServer.start();
        TranslatorTest.translate(translator, "good morning");
        LanguageSelectionActivity picker = targetPicker(translator);
        // Stopping the translator lets restart().resume() later run the same callbacks as
        // returning from the picker.
        home.pause().stop();

        type(picker, R.id.search_bar, "Spa");
        ListView list = picker.findViewById(R.id.lang_list);
        // Filtering finishes asynchronously; "Spa" leaves two rows, the saved language at 0 and
        // "Spanish" at 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Spanish", row(picker, 1));
        tapRow(picker, R.id.lang_list, 1);
        assertEquals("Spanish", new TranslateToSelectedLangPref(picker).getSelectedLanguage());
        assertEquals("es", new TranslateToSelectedLangPref(picker).getSelectedLanguageCode());

        home.restart().resume();
        idle();
        assertEquals("Spanish > ", text(translator, R.id.label_2));
        // Choosing a new target clears both the input field and the earlier translation.
        assertEquals("", text(translator, R.id.editTextenter));
        assertEquals("", text(translator, R.id.text_view_bottom));
    }
}
