/*
 * Lets the user pick a language from a searchable list and stores it as either the source or the
 * target language. The val extra decides which, and the source is the default. Typing in the
 * search bar filters the adapter's displayed names. A tap maps the chosen name back to its index
 * in the full name and code arrays, writes both to the matching preference store and closes the
 * screen.
 */
package belralio.voice.host.translater.activities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.adapter.LanguagesListAdapter;
import belralio.voice.host.translater.fragments.IndexFragment;
import belralio.voice.host.translater.preferences.TranslateFromSelectedLangPref;
import belralio.voice.host.translater.preferences.TranslateToSelectedLangPref;

public class LanguageSelectionActivity extends AppCompatActivity {
    private ListView languagesListView;
    private EditText searchBar;
    private Toolbar toolbar;
    /**
     * True when choosing the source language and false for the target; read from the val extra in
     * onCreate.
     */
    public boolean translateFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_selection);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        translateFrom = getIntent().getBooleanExtra("val", true);
        languagesListView = (ListView) findViewById(R.id.lang_list);
        final String[] languages = getResources().getStringArray(R.array.langs);
        final String[] languageCodes = getResources().getStringArray(R.array.lang_code);
        // The adapter gets the full names and the flag. Its displayed list is what filtering
        // changes.
        final LanguagesListAdapter languagesListAdapter = new LanguagesListAdapter(this, languages, translateFrom);
        languagesListView.setAdapter(languagesListAdapter);
        languagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is not a language. Row n shows the adapter's displayed language n-1, and its
                // code sits at that name's index in the parallel arrays.
                if (position != 0) {
                    // Example: if langs held English, French and German and the filter left French
                    // and German, tapping row 2 reads German, and indexOf finds it at index 2 of
                    // the full array, so languageCodes[2] is stored.
                    int index = Arrays.asList(languages).indexOf(languagesListAdapter.mDisplayedValues.get(position - 1));
                    // The static flag on IndexFragment is raised before the new choice is stored.
                    IndexFragment.clear = true;
                    // Name and code are both written from the same index, so they stay paired.
                    if (translateFrom) {
                        new TranslateFromSelectedLangPref(LanguageSelectionActivity.this).setLanguage(languages[index]);
                        new TranslateFromSelectedLangPref(LanguageSelectionActivity.this).setSelectedLanguageCode(languageCodes[index]);
                    } else {
                        new TranslateToSelectedLangPref(LanguageSelectionActivity.this).setLanguage(languages[index]);
                        new TranslateToSelectedLangPref(LanguageSelectionActivity.this).setSelectedLanguageCode(languageCodes[index]);
                    }
                    // Closes this screen and returns to the one that opened it.
                    finish();
                }
            }
        });
        this.searchBar = (EditText) findViewById(R.id.search_bar);
        this.searchBar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter changes the adapter's displayed languages, which the rows and the click
                // handler read.
                languagesListAdapter.getFilter().filter(s.toString());
            }
        });
    }

    /**
     * Sets the toolbar title each time the screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.toolBar_title)).setText("Languages");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isNetworkConnected() {
        return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }
}
