/*
 * Persists the translation source language as a display name and a code in its own private
 * preferences file. Until something is stored, reads return English and en. One editor, created in
 * the constructor, is reused by both setters, and each apply queues the write asynchronously.
 */
package belralio.voice.host.translater.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class TranslateFromSelectedLangPref {

    SharedPreferences hLanguagePrefs;
    SharedPreferences.Editor hEditor;
    Context hContext;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    public static final String PREF_NAME = "lang_selection_from";
    public static final String SELECTED_LANGUAGE = "selected_lang";
    public static final String SELECTED_LANGUAGE_CODE = "selected_lang_code";

    @SuppressLint("CommitPrefEdits")
    public TranslateFromSelectedLangPref(final Context hContext) {
        this.hContext = hContext;
        hLanguagePrefs = this.hContext.getSharedPreferences(PREF_NAME,
                PRIVATE_MODE);

        hEditor = hLanguagePrefs.edit();

        hEditor.apply();

    }


    public String getSelectedLanguage() {
        return hLanguagePrefs.getString(SELECTED_LANGUAGE, "English");
    }

    public String getSelectedLanguageCode() {
        return hLanguagePrefs.getString(SELECTED_LANGUAGE_CODE, "en");
    }

    /**
     * Updates only the name; setSelectedLanguageCode must also be called for the stored code to
     * match.
     */
    public void setLanguage(String language) {
        hEditor.putString(SELECTED_LANGUAGE, language);
        hEditor.apply();
    }

    public void setSelectedLanguageCode(String code) {
        hEditor.putString(SELECTED_LANGUAGE_CODE, code);
        hEditor.apply();
    }


}
