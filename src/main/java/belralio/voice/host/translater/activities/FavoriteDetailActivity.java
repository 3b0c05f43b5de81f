/*
 * Shows one saved favorite: the word and its stored translation, passed in as intent extras, with
 * language labels looked up from parallel code and name arrays. When a network is reported at
 * start, a background task fetches a fresh translation and shows it, falling back to the saved
 * text. Each side has its own speaker button and text-to-speech engine. The shared top flag picks
 * the engine, and the shared playing flag blocks a new utterance or stream while one plays. Where
 * the device has no voice for a language, audio is streamed from an online speech service instead.
 * The star toggles the entry's favorite record in the database, and the share and copy buttons
 * export the texts.
 */
package belralio.voice.host.translater.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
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

public class FavoriteDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {
    /**
     * Star icon in the toolbar; its image follows isFav.
     */
    ImageView favButton;
    /**
     * Starts true because the screen shows an entry that is already saved as a favorite;
     * markFavorite flips it on each tap.
     */
    boolean isFav = true;
    TextView labelBottom;
    TextView labelTop;
    /**
     * Shown while online audio is being prepared, and dismissed when the stream starts or fails.
     */
    ProgressDialog dialog;
    /**
     * True while an utterance or stream is playing. speakOut and goOnline ignore requests while it
     * is set, and the completion and error listeners clear it.
     */
    boolean playing = false;
    /**
     * Chooses which engine ttsUnder20 and ttsGreater21 speak with; the speaker click handlers set
     * it just before asking for speech.
     */
    boolean top = true;
    public TextToSpeech textToSpeechBottom;
    public TextToSpeech textToSpeechTop;
    Toolbar toolbar;
    String translateFromLang;
    String translateToLang;
    TextView translationTextView;
    TextView wordTextView;
    String wordToTranslate;
    /**
     * Kept so onDestroy can cancel a fetch that is still running; stays null when no network was
     * found at start.
     */
    ShowTranslation showTranslation;

    /**
     * Fetches a new translation for the stored word off the main thread. The argument passed to
     * execute is not read; the request uses the activity's word and language fields.
     */
    private class ShowTranslation extends AsyncTask<String, String, String> {
        String translatedtext;
        ProgressDialog progressDialog;

        /**
         * Runs on a worker thread after onPreExecute has shown the dialog.
         */
        @Override
        public String doInBackground(String... strings) {
            try {
                translatedtext = new Translator().getTranslatedText(translateFromLang, translateToLang, wordToTranslate);
            } catch (Exception e) {
                Log.e("error", "" + e.toString());
            }
            // Stays null if the request threw, and onPostExecute then keeps the saved translation.
            return translatedtext;
        }

        @Override
        public void onPostExecute(String s) {
            // Runs on the main thread. The dialog is closed first, so it never stays up whatever
            // the result.
            progressDialog.dismiss();
            // Connectivity is checked again after the fetch. If there is no network then, or the
            // request failed, the saved translation shows and a toast is shown.
            if (s != null && isNetworkConnected()) {
                translationTextView.setText(s);
                TranslationModel translationModel = new TranslationModel();
                translationModel.setWord(wordToTranslate);
                translationModel.setTranslation(s);
                translationModel.setLanguageFrom(translateFromLang);
                translationModel.setLanguageTo(translateToLang);
                return;
            }
            translationTextView.setText(getIntent().getStringExtra("translation"));
            Toast.makeText(FavoriteDetailActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
        }

        /**
         * Runs on the main thread before the background work. The dialog cannot be cancelled, so
         * the screen waits for the fetch.
         */
        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(FavoriteDetailActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Fetching Audio");
        // The extras word, lang_from and lang_to, and later translation, come from the screen that
        // opened this one.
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
        // The filled star matches isFav starting true.
        favButton.setImageResource(R.drawable.fav_filled);
        favButton.setVisibility(View.VISIBLE);
        favButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                markFavorite();
            }
        });
        findViewById(R.id.speaker_top).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                top = true;
                getFromTTS();
            }
        });
        findViewById(R.id.speaker_bottom).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                top = false;
                getToTTS();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String word = wordToTranslate;
                // Uses the text on screen, which may be the freshly fetched translation rather
                // than the saved one.
                String translation = translationTextView.getText().toString();
                String shareMessage = getResources().getString(R.string.share_message);
                String packageName = getPackageName();
                // The message joins the word, the shown translation, the share text resource and a
                // store link built from this package name.
                shareDetail("Word: " + word + "\nTranslation: " + translation + "\n\n" + shareMessage + "https://play.google.com/store/apps/details?id=" + packageName);
            }
        });
        findViewById(R.id.copy_top).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                copyToClipboard(wordToTranslate);
            }
        });
        findViewById(R.id.copy_bottom).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                copyToClipboard(translationTextView.getText().toString());
            }
        });
        // Without a network at start no task is made, so showTranslation stays null and the saved
        // translation shows directly.
        if (isNetworkConnected()) {
            (showTranslation = new ShowTranslation()).execute("");
        } else {
            translationTextView.setText(getIntent().getStringExtra("translation"));
        }
        // Posting delays engine creation until after onCreate returns. Until the post runs, both
        // engine fields are null, which onPause and onDestroy check for. The activity is the init
        // listener of both engines, so onInit runs once for each.
        new Handler().post(new Runnable() {
            public void run() {
                textToSpeechTop = new TextToSpeech(FavoriteDetailActivity.this, FavoriteDetailActivity.this);
                textToSpeechBottom = new TextToSpeech(FavoriteDetailActivity.this, FavoriteDetailActivity.this);
            }
        });
    }

    /**
     * Finds code's index in lang_code and shows the name at the same index in langs, so both
     * arrays must stay in the same order. For example, a match at codes[3] sets the label to
     * languages[3]. With no match the label keeps its layout text.
     */
    private void setTopLang(String code) {
        String[] codes = getResources().getStringArray(R.array.lang_code);
        String[] languages = getResources().getStringArray(R.array.langs);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                labelTop.setText(languages[i]);
                return;
            }
        }
    }

    /**
     * Same lookup as setTopLang, for the bottom label.
     */
    private void setBottomLang(String code) {
        String[] codes = getResources().getStringArray(R.array.lang_code);
        String[] languages = getResources().getStringArray(R.array.langs);
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                labelBottom.setText(languages[i]);
                return;
            }
        }
    }

    /**
     * Replaces the clipboard's primary clip with the text and confirms with a toast.
     */
    public void copyToClipboard(String text) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", text));
        Toast.makeText(this, "Text copied to clipboard.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the toolbar title view to the app name each time the screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.toolBar_title)).setText(R.string.app_name);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops speech when the screen leaves the front. The engines are kept for reuse and are
        // shut down only in onDestroy.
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
    @Override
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

    /**
     * Opens the system chooser with a plain-text share intent whose subject is the app name.
     */
    public void shareDetail(String detail) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, detail);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    @Override
    public void onInit(int status) {
        // A failed status is only logged. The engine is still used later.
        if (status != TextToSpeech.SUCCESS) {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Stops both engines so only one side speaks, then registers a listener on each that clears
     * playing. The flag is set before speaking, so further taps are ignored until the utterance
     * ends.
     */
    private void speakOut(String text) {
        if (!playing) {
            textToSpeechTop.stop();
            textToSpeechBottom.stop();
            textToSpeechTop.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                public void onUtteranceCompleted(String utteranceId) {
                    playing = false;
                }
            });
            textToSpeechBottom.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                public void onUtteranceCompleted(String utteranceId) {
                    playing = false;
                }
            });
            playing = true;
            // API 21 and up use the speak overload that takes a Bundle; older versions take a
            // parameter map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(text);
            } else {
                ttsUnder20(text);
            }
        }
    }

    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        // The completion listener is called only for utterances that carry an id, so this id is
        // what lets playing be cleared.
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        if (top) {
            // QUEUE_FLUSH drops anything already queued on that engine before speaking.
            textToSpeechTop.speak(text, TextToSpeech.QUEUE_FLUSH, map);
        } else {
            textToSpeechBottom.speak(text, TextToSpeech.QUEUE_FLUSH, map);
        }
    }

    private void ttsGreater21(String text) {
        // The id is the activity's hash code as text. Any id lets the completion listener fire.
        String utteranceId = String.valueOf(hashCode());
        if (top) {
            textToSpeechTop.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        } else {
            textToSpeechBottom.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    /**
     * Each tap flips isFav and the star. Going from saved to not saved deletes the matching
     * record, and tapping again adds it back. The record is built from the word, the shown
     * translation and both language codes, so an add stores whatever translation is on screen at
     * that moment.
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
        TranslationModel translationModel = new TranslationModel();
        translationModel.setWord(wordToTranslate);
        translationModel.setTranslation(translationTextView.getText().toString());
        translationModel.setLanguageFrom(translateFromLang);
        translationModel.setLanguageTo(translateToLang);
        new DBManager(this).addFavorite(translationModel);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Goes back for the home item, then still passes the item on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reports only whether the system has an active network, not whether the internet can be
     * reached.
     */
    public boolean isNetworkConnected() {
        return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Picks the first JVM locale whose string form, cut at the first underscore, equals the target
     * code. For en_US that part is en, so the code en selects en_US. That locale is set on the
     * bottom engine, and the result decides between speaking on the device and streaming.
     */
    public void getToTTS() {
        int result;
        Locale[] availableLocales = Locale.getAvailableLocales();
        int length = availableLocales.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                result = TextToSpeech.LANG_MISSING_DATA;
                break;
            }
            Locale locale = availableLocales[index];
            if (translateToLang.equals(locale.toString().split("_")[0])) {
                result = textToSpeechBottom.setLanguage(locale);
                break;
            }
            index++;
        }
        // LANG_MISSING_DATA also covers the case where no locale matched, because the loop sets
        // it. Both results fall back to streamed audio when a network exists.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            if (isNetworkConnected()) {
                // The dialog is shown only when nothing is playing, which matches goOnline doing
                // nothing while playing.
                if (!playing) dialog.show();
                goOnline(translateToLang, translationTextView.getText().toString());
                return;
            }
            Toast.makeText(this, "Internet not connected.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A voice for the language is available, so the bottom text is spoken on the device.
        speakOut(translationTextView.getText().toString());
    }

    /**
     * Same as getToTTS, but for the source language, the top engine and the word text.
     */
    public void getFromTTS() {
        int result;
        Locale[] availableLocales = Locale.getAvailableLocales();
        int length = availableLocales.length;
        int index = 0;
        while (true) {
            if (index >= length) {
                result = TextToSpeech.LANG_MISSING_DATA;
                break;
            }
            Locale locale = availableLocales[index];
            if (translateFromLang.equals(locale.toString().split("_")[0])) {
                result = textToSpeechTop.setLanguage(locale);
                break;
            }
            index++;
        }
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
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

    /**
     * Streams spoken audio for the text from an online speech service, with lang and text
     * URL-encoded into the query. Does nothing while something is playing.
     */
    private void goOnline(String lang, String text) {

        if (!playing) {
            try {
                String url = "https://translate.google.com/translate_tts?ie=UTF-8&tl=" + URLEncoder.encode(lang, "UTF-8") + "&client=tw-ob&q=" + URLEncoder.encode(text, "UTF-8");
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(url);
                // Preparation runs asynchronously so the main thread does not wait on the network;
                // the prepared listener starts playback.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        dialog.dismiss();
                        mediaPlayer.start();
                        // playing is set only once playback begins, not while the stream is
                        // preparing.
                        playing = true;
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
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
                        // Each call makes its own player, which is released here after playback
                        // ends.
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
