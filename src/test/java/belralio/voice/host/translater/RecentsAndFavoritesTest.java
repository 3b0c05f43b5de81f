/*
 * Checks the recents and favourites lists opened from the home grid, covering their order, which
 * detail screen a row opens, clearing with confirmation, and the empty message. Rows are written
 * straight through DBManager before a list is opened, so each screen shows what the database holds
 * at that moment. Grid position 2 opens the recents list and position 1 the saved list. The row()
 * builder is also used by RulesTest.
 */
package belralio.voice.host.translater;

import static belralio.voice.host.translater.Ui.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import belralio.voice.host.translater.activities.FavoriteDetailActivity;
import belralio.voice.host.translater.activities.RecentDetailActivity;
import belralio.voice.host.translater.ads.AdActivityFirst;
import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.dbhelper.DBManager;

@RunWith(RobolectricTestRunner.class)
public class RecentsAndFavoritesTest {

    /**
     * Builds an English-to-French row; callers that need another pair change the language on the
     * returned model.
     */
    static TranslationModel row(String word, String translation) {
        TranslationModel model = new TranslationModel();
        model.setWord(word);
        model.setTranslation(translation);
        model.setLanguageFrom("en");
        model.setLanguageTo("fr");
        return model;
    }

    /**
     * Reads the word from the adapter's item at that position, so order is checked from the list's
     * data and not from drawn views.
     */
    static String word(AdActivityFirst activity, int listId, int position) {
        return ((TranslationModel) ((ListView) activity.findViewById(listId)).getAdapter().getItem(position)).getWord();
    }

    @Test
    public void recentsListNewestFirstAndOpenTheirDetail() {
        AdActivityFirst home = home();
        new DBManager(home).addRecent(row("one", "un"));
        new DBManager(home).addRecent(row("two", "deux"));
        // Making "one" a favourite is what sends its recents row to FavoriteDetailActivity further
        // down, while "two" is not a favourite and opens RecentDetailActivity.
        new DBManager(home).addFavorite(row("one", "un"));
        tapRow(home, R.id.gridView, 2);
        assertEquals("Recents Words", text(home, R.id.toolBar_title));
        // Newest first: "two" was added last, so it sits at position 0 and "one" at position 1.
        assertEquals("two", word(home, R.id.recent_list, 0));
        assertEquals("one", word(home, R.id.recent_list, 1));

        tapRow(home, R.id.recent_list, 0);
        Intent recent = started(home);
        assertEquals(RecentDetailActivity.class.getName(), recent.getComponent().getClassName());
        assertEquals("deux", recent.getStringExtra("translation"));
        // The lookup defaults to true, so reading false proves the intent sets addrecent to false
        // explicitly.
        assertFalse(recent.getBooleanExtra("addrecent", true));
        tapRow(home, R.id.recent_list, 1);
        assertEquals(FavoriteDetailActivity.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void clearingRecentsAsksFirst() {
        AdActivityFirst home = home();
        new DBManager(home).addRecent(row("one", "un"));
        tapRow(home, R.id.gridView, 2);
        // The toolbar icon on the recents screen asks before clearing, using a platform
        // AlertDialog that ShadowAlertDialog tracks.
        tap(home, R.id.toolBar_image);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button leaves the single stored recent in place.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, new DBManager(home).getAllRecents().size());

        tap(home, R.id.toolBar_image);
        // The positive button empties the table; the screen then shows its message and hides the
        // clear icon.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(new DBManager(home).getAllRecents().isEmpty());
        assertEquals(View.VISIBLE, home.findViewById(R.id.message).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.toolBar_image).getVisibility());
    }

    @Test
    public void savedListsFavouritesNewestFirstAndOpensTheirDetail() {
        AdActivityFirst home = home();
        new DBManager(home).addFavorite(row("one", "un"));
        new DBManager(home).addFavorite(row("two", "deux"));
        tapRow(home, R.id.gridView, 1);
        assertEquals("two", word(home, R.id.fav_list, 0));
        assertEquals("one", word(home, R.id.fav_list, 1));
        // The saved list has no clear icon.
        assertEquals(View.GONE, home.findViewById(R.id.toolBar_image).getVisibility());

        tapRow(home, R.id.fav_list, 1);
        Intent detail = started(home);
        assertEquals(FavoriteDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the word, the translation and both language codes as extras.
        assertEquals("one", detail.getStringExtra("word"));
        assertEquals("un", detail.getStringExtra("translation"));
        assertEquals("en", detail.getStringExtra("lang_from"));
        assertEquals("fr", detail.getStringExtra("lang_to"));
    }

    @Test
    public void emptyListsShowTheirMessage() {
        AdActivityFirst home = home();
        // With no favourites stored, the message is shown and the list itself is gone.
        tapRow(home, R.id.gridView, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.message).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.fav_list).getVisibility());
    }
}
