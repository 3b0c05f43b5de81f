/*
 * Shows a saved word beside its translation and refetches the translation when a network is
 * present. Without a network it shows the translation passed in the launching intent. onCreate
 * reads the word, both language codes and the addrecent flag from the intent, wires the copy,
 * share, favorite and speaker buttons, starts ShowTranslation, and then creates two speech engines
 * on a posted runnable. Each speaker tap sets top, and getFromTTS or getToTTS tries the device
 * engine for that side's language before falling back to streaming audio through goOnline. The
 * shared playing flag makes speakOut and goOnline refuse to start a new playback while one is
 * marked as running.
 */
package belralio.voice.host.translater.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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

public class RecentDetailActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    Toolbar toolbar;
    /**
     * top picks which engine speakOut and the two tts helpers use: true for the source word's
     * engine, false for the translation's. playing is set when a playback starts and cleared by
     * the completion or error callbacks; while it is true, speakOut and goOnline do nothing.
     */
    boolean addRecent = true, isFav = false,playing=false,top=true;
    String wordToTranslate, translateFromLang, translateToLang;
    TextView translationTextView,labelTop,labelBottom,wordTextView;
    ImageView favButton;

    /**
     * Two engines let each side keep its own language, set per tap by getFromTTS and getToTTS.
     * Both stay null until the posted runnable in onCreate runs, which is why onPause and
     * onDestroy check for null.
     */
    public TextToSpeech textToSpeechTop;
    public TextToSpeech textToSpeechBottom;
    /**
     * Shown by getFromTTS and getToTTS before online audio is requested; dismissed once the player
     * is prepared or reports an error.
     */
    ProgressDialog dialog;
    /**
     * Assigned only when onCreate starts a fetch, so it stays null when no network was found;
     * onDestroy checks for that.
     */
    ShowTranslation showTranslation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_detail);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        dialog = new ProgressDialog(this);
        dialog.setMessage("Fetching Audio");
        wordToTranslate = getIntent().getStringExtra("word");
        translateFromLang = getIntent().getStringExtra("lang_from");
        translateToLang = getIntent().getStringExtra("lang_to");
        // addrecent defaults to true when the extra is absent; when false, a fresh translation is
        // still shown but is not added to recents.
        addRecent = getIntent().getBooleanExtra("addrecent", true);

        translationTextView = findViewById(R.id.text_view_bottom);
        labelTop = findViewById(R.id.label_top);
        labelBottom = findViewById(R.id.label_bottom);

        // Only labelTop and labelBottom, assigned just above, are needed by these lookups.
        setTopLang(translateFromLang);
        setBottomLang(translateToLang);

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
                top=true;
                getFromTTS();
            }
        });

        ImageView bottomSpeaker = findViewById(R.id.speaker_bottom);
        bottomSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top=false;
                getToTTS();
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

                // Built from the original word, the text currently shown as the translation, the
                // share_message resource and a store link made from this app's package name.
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
        // Offline, no fetch is started and showTranslation stays null; the translation passed in
        // the intent is shown as is.
        if (isNetworkConnected())
            (showTranslation = new ShowTranslation()).execute("");
        else
            translationTextView.setText(getIntent().getStringExtra("translation"));

        // Engine creation is posted to run after onCreate returns; onInit is then called back on
        // this activity once for each engine.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                textToSpeechTop = new TextToSpeech(RecentDetailActivity.this, RecentDetailActivity.this);
                textToSpeechBottom = new TextToSpeech(RecentDetailActivity.this, RecentDetailActivity.this);
            }
        });
    }

    /**
     * Finds the code in lang_code and shows the name at the same index in langs, so both arrays
     * must keep the same length and order. For example, if lang_code held en at index 3, the top
     * label would show langs[3]. With no match, including a null code, the label keeps its layout
     * text.
     */
    private void setTopLang(String code)
    {
        String[] array=getResources().getStringArray(R.array.lang_code);
        String[] array1=getResources().getStringArray(R.array.langs);

        for (int i=0;i<array.length;i++)
        {
            if(array[i].equals(code))
            {
                labelTop.setText(array1[i]);
                break;
            }
        }
    }

    /**
     * Same lookup as setTopLang, writing the name to the bottom label instead.
     */
    private void setBottomLang(String code)
    {
        String[] array=getResources().getStringArray(R.array.lang_code);
        String[] array1=getResources().getStringArray(R.array.langs);

        for (int i=0;i<array.length;i++)
        {
            if(array[i].equals(code))
            {
                labelBottom.setText(array1[i]);
                break;
            }
        }
    }

    /**
     * Replaces the primary clip with detail as plain text and confirms with a short toast.
     */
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
     * Stops any speech in progress when the screen is left; the engines themselves are kept until
     * onDestroy.
     */
    @Override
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
     * A fetch still running belongs to this instance alone, for example when a rotation recreates
     * the screen: it is cancelled and its dialog closed. Both engines are shut down.
     */
    @Override
    protected void onDestroy() {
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
     * Wraps detail in a plain-text send intent, with the app name as subject, and lets the user
     * pick the receiving app through a chooser.
     */
    public void shareDetail(String detail) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, detail);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Called once per engine. A failure is only logged, because the language is set later, on each
     * tap, by getFromTTS or getToTTS.
     */
    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Ignored while playing is true. Otherwise it stops both engines so the two sides never speak
     * over each other, attaches completion listeners that clear playing, sets playing, and sends
     * the text to the engine chosen by top through the helper for this API level.
     */
    private void speakOut(String string) {
        if(!playing)
        {
            textToSpeechTop.stop();
            textToSpeechBottom.stop();

            textToSpeechTop.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    playing=false;
                }
            });
            textToSpeechBottom.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    playing=false;
                }
            });

            playing=true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ttsGreater21(string);
            } else{
                ttsUnder20(string);
            }
        }
    }

    /**
     * Older API path: the utterance id is passed in the params map, which is what lets the
     * completion listener fire and clear playing.
     */
    @SuppressWarnings("deprecation")
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");

        if(top)
            textToSpeechTop.speak(text, TextToSpeech.QUEUE_FLUSH,map);
        else
            textToSpeechBottom.speak(text, TextToSpeech.QUEUE_FLUSH,map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The activity's hash code serves as the utterance id, so every utterance from this screen
        // shares one id; QUEUE_FLUSH drops anything still queued on that engine.
        String utteranceId = this.hashCode() + "";

        if(top)
            textToSpeechTop.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        else
            textToSpeechBottom.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    /**
     * Flips isFav and the icon, then adds or deletes a record built from the word, the translation
     * currently shown and both language codes. isFav starts false on every launch, so the first
     * tap always adds, whatever the database already holds.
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

    /**
     * Fetches the translation off the main thread. If getTranslatedText throws, the exception is
     * logged and null is returned, and the stored translation is shown instead.
     */
    private class ShowTranslation extends AsyncTask<String, String, String> {
        /**
         * Written by doInBackground; it stays null when the translator throws, which sends
         * onPostExecute to its fallback branch.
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
            // Connectivity is checked again here because it may have changed during the fetch. A
            // null result is neither shown nor stored.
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
                    DBManager dbManager = new DBManager(RecentDetailActivity.this);
                    dbManager.addRecent(translation);
                }
            } else {
                // A null result and a lost connection both end here, so the stored translation
                // replaces the view text and a toast is shown even if the fetch itself succeeded.
                translationTextView.setText(getIntent().getStringExtra("translation"));
                Toast.makeText(RecentDetailActivity.this, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            // The dialog cannot be cancelled, so the user cannot dismiss it while the fetch runs;
            // onPostExecute or onDestroy closes it.
            progressDialog = new ProgressDialog(RecentDetailActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }


    /**
     * Reports only whether an active network exists, not whether it can reach the translator or
     * the audio endpoint.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Compares translateToLang with the language part of each installed locale; a locale printing
     * as fr_FR splits at the first underscore to fr. The first match sets the bottom engine's
     * language. result starts at LANG_MISSING_DATA, so if no locale matches, the online path is
     * taken, just as when the engine lacks the language.
     */
    public void getToTTS() {
        int result = TextToSpeech.LANG_MISSING_DATA;
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
            String localeCode = locales[i].toString().split("_")[0];
            if (translateToLang.equals(localeCode)) {
                result = textToSpeechBottom.setLanguage(locales[i]);
                break;
            }
        }
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            if (isNetworkConnected()) {
                // The dialog is shown only when nothing is marked as playing, because goOnline
                // ignores the call in that case and would never dismiss it.
                if (!playing) dialog.show();
                goOnline(translateToLang, translationTextView.getText().toString());
            } else {
                Toast.makeText(this, "Internet not connected.", Toast.LENGTH_SHORT).show();
            }
        } else {
             speakOut(translationTextView.getText().toString());

        }
    }
    /**
     * Mirror of getToTTS for the source side: it matches translateFromLang, sets the top engine's
     * language and speaks the word view's text, or falls back online.
     */
    public void getFromTTS() {
        int result = TextToSpeech.LANG_MISSING_DATA;
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
            String localeCode = locales[i].toString().split("_")[0];
            if (translateFromLang.equals(localeCode)) {
                result = textToSpeechTop.setLanguage(locales[i]);
                break;
            }
        }
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            if (isNetworkConnected()) {
                if (!playing) dialog.show();
                goOnline(translateFromLang, wordTextView.getText().toString());
            } else {
                Toast.makeText(this, "Internet not connected.", Toast.LENGTH_SHORT).show();
            }
        } else {
             speakOut(wordTextView.getText().toString());
        }
    }

    /**
     * Streams spoken audio for text from an online text-to-speech endpoint. The text is
     * URL-encoded as UTF-8, so a space becomes + and non-ASCII letters become percent escapes,
     * while lang goes into tl as given. Preparation runs asynchronously, and playing is set only
     * once the player is prepared and started.
     */
    private void goOnline(String lang, String text) {
        if (!playing) {
            try {
                String content = URLEncoder.encode(text, "UTF-8");
                String baseUrl = "https://translate.google.com/translate_tts";
                String url = baseUrl + "?ie=UTF-8&tl=" + lang + "&client=tw-ob&q=" + content;
                MediaPlayer mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(url);
                mPlayer.prepareAsync();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        dialog.dismiss();
                        mediaPlayer.start();
                        playing=true;
                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        dialog.dismiss();
                        Toast.makeText(RecentDetailActivity.this, "Audio Comming Soon.", Toast.LENGTH_SHORT).show();
                        // Returning true marks the error as handled, so onCompletion is not called:
                        // playing is cleared and the player released here.
                        playing=false;
                        mediaPlayer.release();
                        return true;
                    }
                });
                // Each call builds its own player and releases it here or in the error callback,
                // so no player is kept in a field.
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        playing=false;
                        mediaPlayer.release();
                    }
                });

            } catch (IOException e) {
                e.toString();
            }
        }
    }
}
