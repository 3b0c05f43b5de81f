/*
 * Shows a word and its translation fetched from the online translator, with copy, share, favorite
 * and speak actions. onCreate reads the word, both language codes and the addrecent flag from the
 * intent, wires the buttons and always starts ShowTranslation. The fetched result fills the bottom
 * view and may be added to recents. One speech engine, created on a posted runnable, is set to US
 * English in onInit and speaks whichever side's speaker is tapped.
 */
package belralio.voice.host.translater.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.HashMap;
import java.util.Locale;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.dbhelper.DBManager;
import belralio.voice.host.translater.utils.Translator;

public class TranslationActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    Toolbar toolbar;
    /**
     * addRecent comes from the intent and defaults to true; isFav starts false on each launch and
     * is flipped by markFavorite.
     */
    boolean addRecent = true, isFav = false;
    String wordToTranslate, translateFromLang, translateToLang;
    TextView translationTextView,labelTop,labelBottom,wordTextView;
    ImageView favButton;

    /**
     * Stays null until the posted runnable in onCreate runs; onPause and onDestroy check for that.
     */
    public TextToSpeech textToSpeech;
    /**
     * Assigned unconditionally in onCreate, so onDestroy uses it without a null check.
     */
    ShowTranslation showTranslation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        wordToTranslate = getIntent().getStringExtra("word");
        translateFromLang = getIntent().getStringExtra("lang_from");
        translateToLang = getIntent().getStringExtra("lang_to");
        addRecent = getIntent().getBooleanExtra("addrecent", true);

        translationTextView = findViewById(R.id.text_view_bottom);
        labelTop = findViewById(R.id.label_top);
        labelBottom = findViewById(R.id.label_bottom);

        wordTextView = findViewById(R.id.edit_text_top);
        wordTextView.setText(wordToTranslate);

        favButton = findViewById(R.id.toolBar_image);
        favButton.setImageResource(R.drawable.fav_hollow);
        favButton.setVisibility(View.VISIBLE);
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markFavorite();
            }
        });

        ImageView topSpeaker = findViewById(R.id.speaker_top);

        topSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the word from the intent rather than the view text, on the single engine
                // set to US English.
                speakOut(wordToTranslate);
            }
        });

        ImageView bottomSpeaker = findViewById(R.id.speaker_bottom);
        bottomSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakOut(translationTextView.getText().toString());
            }
        });
        ImageView share = findViewById(R.id.share);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = wordToTranslate;
                String transtation = translationTextView.getText().toString();
                String getShareMessage = getResources().getString(R.string.share_message);
                String packageName = getPackageName();

                // Built from the original word, the translation currently shown, the share_message
                // resource and a store link made from this app's package name.
                String shareMsg = "Word: " + word + "\nTranslation: " + transtation + "\n\n" + getShareMessage + "https://play.google.com/store/apps/details?id=" + packageName;

                shareDetail(shareMsg);
            }
        });


        ImageView topCopy = findViewById(R.id.copy_top);

        topCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(wordToTranslate);
            }
        });

        ImageView bottomCopy = findViewById(R.id.copy_bottom);
        bottomCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyToClipboard(translationTextView.getText().toString());
            }
        });
        (showTranslation = new ShowTranslation()).execute("");

        // Engine creation is posted to run after onCreate returns; onInit is then called back on
        // this activity.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                textToSpeech = new TextToSpeech(TranslationActivity.this, TranslationActivity.this);
            }
        });
    }

    public void copyToClipboard(String detail) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("label", detail);

        clipboard.setPrimaryClip(clip);

        Toast.makeText(this, "Text copied to clipboard.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.toolBar_title)).setText(R.string.app_name);
    }

    /**
     * Stops speech in progress when the screen is left; the engine is kept until onDestroy shuts
     * it down.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    /**
     * A fetch still running belongs to this instance alone: it is cancelled and its dialog closed,
     * and the engine is shut down.
     */
    @Override
    protected void onDestroy() {
        showTranslation.cancel(true);
        showTranslation.progressDialog.dismiss();
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    public void shareDetail(String detail) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, detail);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * On success the engine's language is fixed to US English for both sides. An unsupported
     * result is only logged and is not retried later.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = textToSpeech.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Chooses the speak overload by API level. Either way QUEUE_FLUSH cuts off speech already in
     * progress, so a new tap replaces the previous utterance.
     */
    public void speakOut(String string) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ttsGreater21(string);
        } else{
            ttsUnder20(string);
        }
    }

    /**
     * On the older API the utterance id is passed through the params map.
     */
    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH,map);
    }

    /**
     * Uses the activity's hash code as the utterance id, passed as a string, with no extra params.
     */
    private void ttsGreater21(String text) {
        int utteranceId = this.hashCode();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId + "");
    }

    /**
     * Flips isFav and the icon, then deletes or adds a record built from the word, the translation
     * shown and both language codes. Because isFav starts false, the first tap always adds.
     */
    public void markFavorite() {
        if (isFav) {
            isFav = !isFav;
            favButton.setImageResource(R.drawable.fav_hollow);
            TranslationModel translation = new TranslationModel();
            translation.setWord(wordToTranslate);
            translation.setTranslation(translationTextView.getText().toString());
            translation.setLanguageFrom(translateFromLang);
            translation.setLanguageTo(translateToLang);

            DBManager dbManager = new DBManager(this);
            dbManager.deleteFavorite(translation);
        } else {
            isFav = !isFav;
            favButton.setImageResource(R.drawable.fav_filled);
            TranslationModel translation = new TranslationModel();
            translation.setWord(wordToTranslate);
            translation.setTranslation(translationTextView.getText().toString());
            translation.setLanguageFrom(translateFromLang);
            translation.setLanguageTo(translateToLang);

            DBManager dbManager = new DBManager(this);
            dbManager.addFavorite(translation);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class ShowTranslation extends AsyncTask<String, String, String> {
        /**
         * Stays null when the translator throws, so onPostExecute then takes the toast branch.
         */
        String translatedtext;

        ProgressDialog progressDialog;

        @Override
        public String doInBackground(String... strings) {
            try {
                Translator translate = new Translator();
                translatedtext = translate.getTranslatedText(translateFromLang, translateToLang, wordToTranslate);
            } catch (Exception ex) {
                Log.e("error", ex.toString() + "");
            }
            return translatedtext;
        }

        @Override
        public void onPostExecute(String translatedText) {

            progressDialog.dismiss();
            // Connectivity is checked again after the fetch. A null result is neither shown nor
            // stored.
            if (translatedText != null && isNetworkConnected()) {
                translationTextView.setText(translatedText);

                //create translation model to be saved in database
                TranslationModel translation = new TranslationModel();
                translation.setWord(wordToTranslate);
                translation.setTranslation(translatedText);
                translation.setLanguageFrom(translateFromLang);
                translation.setLanguageTo(translateToLang);
                // Recents are written only for a non-null result received while online, and only
                // when the intent allowed it.
                if(addRecent){
                    DBManager dbManager = new DBManager(TranslationActivity.this);
                    dbManager.addRecent(translation);
                }
            } else {
                // No fallback text is set here: the bottom view keeps its layout content, and only
                // a toast is shown.
                Toast.makeText(TranslationActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            // The dialog cannot be cancelled, so it covers the screen for the whole fetch;
            // onPostExecute or onDestroy closes it.
            progressDialog = new ProgressDialog(TranslationActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    /**
     * Reports only whether an active network exists, not whether the translator can be reached.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

}
