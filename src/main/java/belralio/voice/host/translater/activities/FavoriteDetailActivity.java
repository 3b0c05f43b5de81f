package belralio.voice.host.translater.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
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

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.dbhelper.DBManager;
import belralio.voice.host.translater.utils.Translator;

/**
 * Shows a saved favorite: the source word, its translation, speech for each side and a toggle that
 * removes or re-adds the favorite.
 */
public class FavoriteDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    ImageView favButton;
    /**
     * Starts true to match the filled icon set in onCreate; markFavorite flips it on every tap.
     */
    boolean isFav = true;
    TextView labelBottom;
    TextView labelTop;
    ProgressDialog dialog;
    boolean playing = false;
    boolean top = true;
    public TextToSpeech textToSpeechBottom;
    public TextToSpeech textToSpeechTop;
    Toolbar toolbar;
    String translateFromLang;
    String translateToLang;
    TextView translationTextView;
    TextView wordTextView;
    String wordToTranslate;
    ShowTranslation showTranslation;

    /**
     * Fetches the translation again. It reads the activity's fields, not its parameters, so the
     * argument passed to execute is ignored.
     */
    private class ShowTranslation extends AsyncTask<String, String, String> {
        String translatedtext;
        ProgressDialog progressDialog;

        private ShowTranslation() {
        }

        public String doInBackground(String... strings) {
            try {
                translatedtext = new Translator().getTranslatedText(FavoriteDetailActivity.this.translateFromLang, FavoriteDetailActivity.this.translateToLang, FavoriteDetailActivity.this.wordToTranslate);
            } catch (Exception e) {
                Log.e("error", "" + e.toString());
            }
            // Stays null if the request threw, and onPostExecute then keeps the saved translation.
            return translatedtext;
        }

        public void onPostExecute(String s) {
            progressDialog.dismiss();
            // Connectivity is checked again after the fetch. If there is no network then, or the
            // request failed, the saved translation shows and a toast is shown.
            if (s != null && FavoriteDetailActivity.this.isNetworkConnected()) {
                FavoriteDetailActivity.this.translationTextView.setText(s);
                TranslationModel translationModel = new TranslationModel();
                translationModel.setWord(FavoriteDetailActivity.this.wordToTranslate);
                translationModel.setTranslation(s);
                translationModel.setLanguageFrom(FavoriteDetailActivity.this.translateFromLang);
                translationModel.setLanguageTo(FavoriteDetailActivity.this.translateToLang);
                return;
            }
            FavoriteDetailActivity.this.translationTextView.setText(FavoriteDetailActivity.this.getIntent().getStringExtra("translation"));
            Toast.makeText(FavoriteDetailActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

        public void onPreExecute() {
            progressDialog = new ProgressDialog(FavoriteDetailActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_favorite_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Fetching Audio");
        // These three extras may be absent. The language codes feed the equals calls in the speech
        // lookups, so they must be present before a speaker is tapped.
        wordToTranslate = getIntent().getStringExtra("word");
        translateFromLang = getIntent().getStringExtra("lang_from");
        translateToLang = getIntent().getStringExtra("lang_to");
        translationTextView = (TextView) findViewById(R.id.text_view_bottom);
        wordTextView = (TextView) findViewById(R.id.edit_text_top);
        wordTextView.setText(wordToTranslate);
        labelTop = (TextView) findViewById(R.id.label_top);
        labelBottom = (TextView) findViewById(R.id.label_bottom);
        setTopLang(translateFromLang);
        setBottomLang(translateToLang);
        favButton = (ImageView) findViewById(R.id.toolBar_image);
        favButton.setImageResource(R.drawable.fav_filled);
        favButton.setVisibility(View.VISIBLE);
        favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FavoriteDetailActivity.this.markFavorite();
            }
        });
        ((ImageView) findViewById(R.id.speaker_top)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FavoriteDetailActivity.this.top = true;
                FavoriteDetailActivity.this.getFromTTS();
            }
        });
        ((ImageView) findViewById(R.id.speaker_bottom)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FavoriteDetailActivity.this.top = false;
                FavoriteDetailActivity.this.getToTTS();
            }
        });
        ((ImageView) findViewById(R.id.share)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String textTotranslate = FavoriteDetailActivity.this.wordToTranslate;
                String translation = FavoriteDetailActivity.this.translationTextView.getText().toString();
                String string = FavoriteDetailActivity.this.getResources().getString(R.string.share_message);
                String packageName = FavoriteDetailActivity.this.getPackageName();
                // The share_message string is joined straight onto the store link with no
                // separator, so any spacing must be inside the resource.
                FavoriteDetailActivity.this.shareDetail("Word: " + textTotranslate + "\nTranslation: " + translation + "\n\n" + string + "https://play.google.com/store/apps/details?id=" + packageName);
            }
        });
        ((ImageView) findViewById(R.id.copy_top)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FavoriteDetailActivity.this.copyToClipboard(FavoriteDetailActivity.this.wordToTranslate);
            }
        });
        ((ImageView) findViewById(R.id.copy_bottom)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FavoriteDetailActivity.this.copyToClipboard(FavoriteDetailActivity.this.translationTextView.getText().toString());
            }
        });
        // Online, the text is refreshed by a new fetch. Offline, the translation saved in the
        // intent is shown as it is.
        if (isNetworkConnected()) {
            (showTranslation = new ShowTranslation()).execute(new String[]{""});
        } else {
            translationTextView.setText(getIntent().getStringExtra("translation"));
        }
        // Both engines are created in a posted task, so they stay null until it runs. onPause
        // checks for null for this reason.
        new Handler().post(new Runnable() {
            public void run() {
                FavoriteDetailActivity.this.textToSpeechTop = new TextToSpeech(FavoriteDetailActivity.this, FavoriteDetailActivity.this);
                FavoriteDetailActivity.this.textToSpeechBottom = new TextToSpeech(FavoriteDetailActivity.this, FavoriteDetailActivity.this);
            }
        });
    }

    /**
     * lang_code and langs are parallel arrays: the label is taken from the same index as the
     * matching code. If no code matches, the label is left unchanged.
     */
    private void setTopLang(String str) {
        String[] stringArray = getResources().getStringArray(R.array.lang_code);
        String[] stringArray2 = getResources().getStringArray(R.array.langs);
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i].equals(str)) {
                labelTop.setText(stringArray2[i]);
                return;
            }
        }
    }

    private void setBottomLang(String str) {
        String[] stringArray = getResources().getStringArray(R.array.lang_code);
        String[] stringArray2 = getResources().getStringArray(R.array.langs);
        for (int i = 0; i < stringArray.length; i++) {
            if (stringArray[i].equals(str)) {
                labelBottom.setText(stringArray2[i]);
                return;
            }
        }
    }

    public void copyToClipboard(String str) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", str));
        Toast.makeText(this, "Text copied to clipboard.", Toast.LENGTH_SHORT).show();
    }

    public void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.toolBar_title)).setText(R.string.app_name);
    }

    public void onPause() {
        super.onPause();
        if (textToSpeechTop != null) {
            textToSpeechTop.stop();
        }
        if (textToSpeechBottom != null) {
            textToSpeechBottom.stop();
        }
    }

    /**
     * A fetch still running belongs to this instance alone: it is cancelled and its dialog closed,
     * and both engines are shut down.
     */
    public void onDestroy() {
        if (showTranslation != null) {
            showTranslation.cancel(true);
            showTranslation.progressDialog.dismiss();
        }
        if (textToSpeechTop != null) {
            textToSpeechTop.shutdown();
        }
        if (textToSpeechBottom != null) {
            textToSpeechBottom.shutdown();
        }
        super.onDestroy();
    }

    public void shareDetail(String str) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", str);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    public void onInit(int i) {
        // A nonzero status is only logged. The engine is still used later.
        if (i != 0) {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * The playing flag blocks overlapping playback. Both engines are stopped first, so only one
     * side is ever speaking.
     */
    private void speakOut(String str) {
        if (!playing) {
            textToSpeechTop.stop();
            textToSpeechBottom.stop();
            textToSpeechTop.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                public void onUtteranceCompleted(String str) {
                    // Clearing the flag here is the only thing that lets speech start again after
                    // an utterance.
                    FavoriteDetailActivity.this.playing = false;
                }
            });
            textToSpeechBottom.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                public void onUtteranceCompleted(String str) {
                    FavoriteDetailActivity.this.playing = false;
                }
            });
            playing = true;
            if (Build.VERSION.SDK_INT >= 21) {
                ttsGreater21(str);
            } else {
                ttsUnder20(str);
            }
        }
    }

    /**
     * The utterance id in the map is needed for the deprecated completion listener to fire.
     * Without it, playing would never be reset.
     */
    private void ttsUnder20(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("utteranceId", "MessageId");
        if (top) {
            textToSpeechTop.speak(str, 0, hashMap);
        } else {
            textToSpeechBottom.speak(str, 0, hashMap);
        }
    }

    private void ttsGreater21(String str) {
        // On the newer speak overload, the utterance id is passed directly. The activity's hash
        // code gives it a stable value.
        String valueOf = String.valueOf(hashCode());
        if (top) {
            textToSpeechTop.speak(str, 0, null, valueOf);
        } else {
            textToSpeechBottom.speak(str, 0, null, valueOf);
        }
    }

    /**
     * Each tap flips the state and writes the change. The model holds whatever translation is on
     * screen at that moment, which may be a freshly fetched one.
     */
    public void markFavorite() {
        if (isFav) {
            isFav = !isFav;
            favButton.setImageResource(R.drawable.fav_hollow);
            TranslationModel translationModel = new TranslationModel();
            translationModel.setWord(wordToTranslate);
            translationModel.setTranslation(translationTextView.getText().toString());
            translationModel.setLanguageFrom(translateFromLang);
            translationModel.setLanguageTo(translateToLang);
            new DBManager(this).deleteFavorite(translationModel);
            return;
        }
        isFav = !isFav;
        favButton.setImageResource(R.drawable.fav_filled);
        TranslationModel translationModel2 = new TranslationModel();
        translationModel2.setWord(wordToTranslate);
        translationModel2.setTranslation(translationTextView.getText().toString());
        translationModel2.setLanguageFrom(translateFromLang);
        translationModel2.setLanguageTo(translateToLang);
        new DBManager(this).addFavorite(translationModel2);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Goes back for this fixed item id, then still passes the item on to the superclass.
        if (menuItem.getItemId() == 16908332) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public boolean isNetworkConnected() {
        // Only checks that some active network exists, not that it can reach the internet.
        return ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo() != null;
    }

    public void getToTTS() {
        int i;
        Locale[] availableLocales = Locale.getAvailableLocales();
        int length = availableLocales.length;
        int i2 = 0;
        while (true) {
            if (i2 >= length) {
                i = -1;
                break;
            }
            Locale locale = availableLocales[i2];
            // Only the language part of the locale string is compared. For example, "pt_BR" splits
            // to "pt", so the first available locale with that prefix wins.
            if (translateToLang.equals(locale.toString().split("_")[0])) {
                i = textToSpeechBottom.setLanguage(locale);
                break;
            }
            i2++;
        }
        // -1 also covers the case where no locale matched, because the loop sets it. Both -1 and
        // -2 fall back to streamed audio when a network exists.
        if (i == -1 || i == -2) {
            if (isNetworkConnected()) {
                if (!playing) dialog.show();
                goOnline(translateToLang, translationTextView.getText().toString());
                return;
            }
            Toast.makeText(this, "Internet not connected.", Toast.LENGTH_SHORT).show();
            return;
        }
        speakOut(translationTextView.getText().toString());
    }

    public void getFromTTS() {
        int i;
        Locale[] availableLocales = Locale.getAvailableLocales();
        int length = availableLocales.length;
        int i2 = 0;
        while (true) {
            if (i2 >= length) {
                i = -1;
                break;
            }
            Locale locale = availableLocales[i2];
            if (translateFromLang.equals(locale.toString().split("_")[0])) {
                i = textToSpeechTop.setLanguage(locale);
                break;
            }
            i2++;
        }
        if (i == -1 || i == -2) {
            if (isNetworkConnected()) {
                if (!playing) dialog.show();
                goOnline(translateFromLang, wordTextView.getText().toString());
                return;
            }
            Toast.makeText(this, "Internet not connected.", Toast.LENGTH_SHORT).show();
            return;
        }
        speakOut(wordTextView.getText().toString());
    }

    private void goOnline(String str, String str2) {

        if (!playing) {
            try {
                // The language and the text are URL-encoded separately so that spaces and symbols
                // in the text cannot break the query.
                String str3 = "https://translate.google.com/translate_tts?ie=UTF-8&tl=" + URLEncoder.encode(str, "UTF-8") + "&client=tw-ob&q=" + URLEncoder.encode(str2, "UTF-8");
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(3);
                mediaPlayer.setDataSource(str3);
                // Preparing is asynchronous. The progress dialog stays up until onPrepared or
                // onError dismisses it.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        dialog.dismiss();
                        mediaPlayer.start();
                        playing = true;
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                        dialog.dismiss();
                        Toast.makeText(FavoriteDetailActivity.this, "Audio Comming Soon.", Toast.LENGTH_SHORT).show();
                        // Returning true marks the error as handled, so the completion listener is
                        // not called for this player: playing is cleared and the player released
                        // here.
                        playing = false;
                        mediaPlayer.release();
                        return true;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playing = false;
                        mediaPlayer.release();
                    }
                });
            } catch (IOException e) {
                e.toString();
            }
        }
    }
}
