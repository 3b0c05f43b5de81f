/*
 * Plain holder for one stored translation, filled field by field through its setters. The tests
 * store codes such as "en" and "fr" in languageFrom and languageTo, and DetailScreensTest shows
 * those codes as "English" and "French". Callers pass word, translation and both codes on to the
 * detail screens as intent extras.
 */
package belralio.voice.host.translater.datamodel;

/**
 * One row of recent_table or fav_table: the word, its translation and the two language codes.
 */
public class TranslationModel {

    private int id;
    private String word;
    private String translation;
    private String languageFrom;
    private String languageTo;

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getLanguageFrom() {
        return languageFrom;
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }
}
