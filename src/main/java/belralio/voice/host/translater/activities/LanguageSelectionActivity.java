package belralio.voice.host.translater.activities;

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

/**
 * Lists languages and stores the tapped one as the source or target language, depending on the
 * "val" extra.
 */
public class LanguageSelectionActivity extends AppCompatActivity {
    private ListView languagesListView;
    private EditText searchBar;
    private Toolbar toolbar;
    public boolean translateFrom;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_language_selection);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Defaults to choosing the source language when the extra is missing.
        translateFrom = getIntent().getBooleanExtra("val", true);
        languagesListView = (ListView) findViewById(R.id.lang_list);
        final String[] stringArray = getResources().getStringArray(R.array.langs);
        final String[] stringArray2 = getResources().getStringArray(R.array.lang_code);
        final LanguagesListAdapter languagesListAdapter = new LanguagesListAdapter(this, stringArray, translateFrom);
        languagesListView.setAdapter(languagesListAdapter);
        languagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Row 0 is not a language. Row i shows the adapter's displayed language i-1, and its
                // code sits at that name's index in the parallel arrays.
                if (i != 0) {
                    int index = Arrays.asList(stringArray).indexOf(languagesListAdapter.mDisplayedValues.get(i - 1));
                    // Raised for every real selection, whether it is the source or the target
                    // language, before the activity closes.
                    IndexFragment.clear = true;
                    if (translateFrom) {
                        new TranslateFromSelectedLangPref(LanguageSelectionActivity.this).setLanguage(stringArray[index]);
                        new TranslateFromSelectedLangPref(LanguageSelectionActivity.this).setSelectedLanguageCode(stringArray2[index]);
                    } else {
                        new TranslateToSelectedLangPref(LanguageSelectionActivity.this).setLanguage(stringArray[index]);
                        new TranslateToSelectedLangPref(LanguageSelectionActivity.this).setSelectedLanguageCode(stringArray2[index]);
                    }
                    LanguageSelectionActivity.this.finish();
                }
            }
        });
        this.searchBar = (EditText) findViewById(R.id.search_bar);
        this.searchBar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The filter changes the adapter's displayed languages, which the rows and the click
                // handler read.
                languagesListAdapter.getFilter().filter(charSequence.toString());
            }
        });
    }

    public void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.toolBar_title)).setText("Languages");
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private boolean isNetworkConnected() {
        return ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo() != null;
    }
}
