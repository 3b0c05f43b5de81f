/*
 * An activity screen with a translate button, a voice-typing button and a pair of left/right radio
 * buttons. The translate button puts a new IndexFragment into the R.id.mainlayout container under
 * the tag "Test Fragment". Voice typing reads the selected source-language code from
 * TranslateFromSelectedLangPref, turns it into a recognizer locale tag, and starts the platform
 * speech recognizer with request code 10. It shows a toast instead when no recognizer app resolves
 * or the code is in a list of flagged languages. A successful recognizer result makes sure the
 * tagged fragment exists, creating it through the translate button's own click path, and then
 * forwards the result to it. The tag string and request code 10 are the only links between these
 * steps, so they must stay in step wherever they appear.
 */
package belralio.voice.host.translater.activities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.fragments.IndexFragment;
import belralio.voice.host.translater.preferences.TranslateFromSelectedLangPref;

/**
 * Holds no state of its own beyond view references; the selected source language is read fresh
 * from TranslateFromSelectedLangPref each time voice typing starts.
 */
public class demo extends AppCompatActivity {
    /**
     * translate is kept as a field, not a local, because onActivityResult calls performClick on it
     * to create the fragment when it is missing.
     */
    private Button translate,voicetyping;
    /**
     * The left/right buttons only change colour in this class; nothing here reads which of them is
     * chosen.
     */
    RadioButton left,right;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The demo layout must contain toolbar, translate, voicetyping, left, right and
        // mainlayout, since each is looked up by id below and used without a null check.
        setContentView(R.layout.demo);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        translate=findViewById(R.id.translate);
        voicetyping=findViewById(R.id.voicetyping);
        left=findViewById(R.id.left);
        right=findViewById(R.id.right);

        // Clicking translate again later discards the current fragment, because every click builds
        // a new IndexFragment and replace removes whatever mainlayout holds.
        translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndexFragment mFragment = new IndexFragment();
                FragmentManager mFragmentManager = getSupportFragmentManager();
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                // "Test Fragment" is the key onActivityResult uses to find this fragment, so
                // renaming it here means renaming it there too.
                mFragmentTransaction.replace(R.id.mainlayout, mFragment, "Test Fragment");
                // commit only schedules the transaction, so the fragment is not attached when this
                // listener returns; onActivityResult relies on this and forces it to run.
                mFragmentTransaction.commit();
            }
        });

        voicetyping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All recognizer setup lives in getSpeechInput, so this click does nothing else
                // and the result comes back later through onActivityResult.
                getSpeechInput();
            }
        });

        // Clicking left turns left white and right green; the right listener does the mirror
        // image, so the chosen button is always white and the other green.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                left.setBackgroundColor(getResources().getColor(R.color.white));
                right.setBackgroundColor(getResources().getColor(R.color.green));
            }
        });

        // Mirror of the left listener: right becomes white, left green, and again no preference or
        // field is updated.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right.setBackgroundColor(getResources().getColor(R.color.white));
                left.setBackgroundColor(getResources().getColor(R.color.green));
            }
        });


    }

    /**
     * Builds the recognizer intent from the saved language code, decides whether speech input can
     * run, then either launches the recognizer or shows a toast.
     */
    public void getSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model asks for general dictation rather than short search-style phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        // Each check builds a new preference reader and reads the code again. The checks are
        // separate ifs, not else-ifs, but every code string in them is distinct, so at most one
        // matches and EXTRA_LANGUAGE is put at most once. For example "de" fails every block
        // except the one that puts "de-DE". A code matched by none of them, such as "fi" or
        // anything in neither list, leaves EXTRA_LANGUAGE unset, so the recognizer uses its own
        // default.
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("af")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "af-ZA");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("am")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "am-ET");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ar")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("hy")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hy-AM");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("az")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "az-AZ");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("eu")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "eu-ES");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("bn")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bn-BD");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("bg")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bg-BG");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ca")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ca-ES");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("co")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "co-FR");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("hr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hr-HR");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("cs")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "cs-CZ");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("da")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "da-DK");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("nl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nl-NL");
        }
        // A bare code is pinned to one region here and in similar blocks: "en" becomes "en-US",
        // and later "pt" becomes "pt-BR" and "es" becomes "es-ES".
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("en")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        }
        // Set when the selected language has no speech input support
        boolean DeviceDontSupportLanguage = new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("fi");
        // The flag declared just above sits among the mapping blocks, but its place does not
        // matter, since it only reads the preference and never touches the intent.
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("fr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fr-FR");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("gl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gl-ES");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ka")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ka-GE");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("de")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "de-DE");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("el")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "el-GR");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("gu")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gu-IN");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("hi")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("hu")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hu-HU");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("is")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "is-IS");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("id")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("it")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "it-IT");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ja")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja-JP");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("kn")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "kn-IN");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("km")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "km-KH");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ko")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("lo")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lo-LA");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("lv")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lv-LV");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("lt")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lt-LT");
        }
        // A few codes are passed with no region part: "lb" here, and "zh", "iw" and "tl" further
        // down.
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("lb")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lb");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ms")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ms-MY");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ml")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ml-IN");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("mr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "mr-IN");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ne")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ne-NP");
        }
        // The stored code "no" does not match the recognizer tag it is given; it is sent as
        // "nb-NO".
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("no")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nb-NO");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("fa")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("pl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pl-PL");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("pt")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ru")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("sr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sr-RS");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("si")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "si-LK");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("sk")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sk-SK");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("sl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sl-SI");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("es")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-ES");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("su")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "su-ID");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("sw")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sw-TZ");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("sv")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sv-SE");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ta")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta-IN");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("te")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "te-IN");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("th")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "th-TH");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("tr")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tr-TR");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("uk")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "uk-UA");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ur")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("vi")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("zu")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zu-ZA");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("zh")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("iw")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "iw");
        }
        if (new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("tl")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tl");
        }
        // Each line ORs in one more code, so the flag ends true exactly when the code is "fi" or
        // any code from here to "yo". None of these codes appears in the mapping blocks above, so
        // a flagged language never gets EXTRA_LANGUAGE. Non-short-circuit |= evaluates every
        // comparison whatever the flag already holds.
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("pa");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ps");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("sq");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("be");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("bs");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ceb");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("eo");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("et");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("fy");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ht");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ha");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("haw");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("hmn");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ig");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ga");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("jw");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("kk");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ku");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ky");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("la");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("mk");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("mg");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("mt");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("mi");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("mn");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("my");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ny");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("ro");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("sm");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("gd");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("st");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("sn");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("sd");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("so");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("tg");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("uz");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("cy");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("xh");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("yi");
        DeviceDontSupportLanguage |= new TranslateFromSelectedLangPref(this).getSelectedLanguageCode().equals("yo");

        // resolveActivity returns null when no installed activity handles ACTION_RECOGNIZE_SPEECH.
        // Either that or a flagged language leads to the same toast, so the message cannot tell
        // the two cases apart. For example "ro" shows the toast even on a device with a
        // recognizer.
        if (intent.resolveActivity(getPackageManager()) != null && !DeviceDontSupportLanguage) {
            // Request code 10 is what onActivityResult checks for, so the two values must match or
            // the result is ignored.
            startActivityForResult(intent, 10);
        } else {
            // Nothing is launched on this path, so onActivityResult is not called for it.
            Toast.makeText(this, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The recognized text goes to the IndexFragment in R.id.mainlayout, shown first if it is not
     * there yet, which translates and speaks it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request was started by the activity itself, not the fragment, so the fragment gets
        // the result only through the explicit forward below.
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any other request code are ignored after the super call, so the
        // fragment is neither created nor notified.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // The fragment may be missing if voice typing was used before translate was ever
            // pressed.
            if (getSupportFragmentManager().findFragmentByTag("Test Fragment") == null) {
                // performClick runs the translate listener at once, which builds the fragment and
                // commits the replace transaction, but does not yet attach it.
                translate.performClick();
                // Forces the just-committed transaction to run now, so the tag lookup below finds
                // the new fragment; without it the lookup returns null and the call below throws
                // NullPointerException.
                getSupportFragmentManager().executePendingTransactions();
            }
            // The original request code 10, result code and data intent are passed through
            // unchanged, so the fragment must itself recognise request code 10 to use the
            // recognized text.
            getSupportFragmentManager().findFragmentByTag("Test Fragment").onActivityResult(requestCode, resultCode, data);
        }
    }
}
