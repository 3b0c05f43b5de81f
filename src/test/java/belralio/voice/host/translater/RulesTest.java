/*
 * Checks two data rules. Favourites are looked up by their source word, and deleting one removes
 * every language pair that has the same word and translation. A text of two sentences comes back
 * from Translator as one joined string while StubServer is running.
 */
package belralio.voice.host.translater;

import static belralio.voice.host.translater.RecentsAndFavoritesTest.row;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.dbhelper.DBManager;
import belralio.voice.host.translater.utils.Translator;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void favouritesMatchOnWordAndDeleteEveryLanguagePair() {
        // The home activity only supplies the context for the database.
        DBManager db = new DBManager(Ui.home());
        TranslationModel spanish = row("hello", "hola");
        spanish.setLanguageTo("es");
        db.addFavorite(row("hello", "hola"));
        // Three favourites: two share word and translation but target French and Spanish, and the
        // third shares only the word "hello".
        db.addFavorite(spanish);
        db.addFavorite(row("hello", "salut"));
        // Lookup goes by the source word, so a translation such as "hola" does not count as a
        // favourite.
        assertTrue(db.isFavorite("hello"));
        assertFalse(db.isFavorite("hola"));

        // This removes both hello/hola rows across their two target languages, leaving 3 − 2 = 1
        // row, the "salut" one, which still keeps "hello" a favourite.
        db.deleteFavorite(row("hello", "hola"));
        assertEquals(1, db.getAllFavorites().size());
        assertEquals("salut", db.getAllFavorites().get(0).getTranslation());
        assertTrue(db.isFavorite("hello"));
    }

    @Test
    public void aTextOfTwoSentencesComesBackWhole() throws Exception {
        StubServer.start();
        assertEquals("Buenos días. Gracias.", new Translator().getTranslatedText("en", "es", "Good morning. Thank you."));
    }
}
