/*
 * A screen that translates text typed or spoken in the "from" language into the "to" language,
 * where both languages are kept in preferences. It shows the result, stores it as a recent entry
 * and offers copy, share and favorite actions. Each side can be spoken by its own TextToSpeech
 * engine. When the engine has no voice for the language, audio is streamed through a MediaPlayer
 * instead, and the shared `playing` flag keeps the two paths from overlapping. A speech-recognizer
 * result fills the input and sets `autoSpeak`, so the finished translation is broadcast as
 * "speak_out" and read aloud by the receiver. onCreate registers that receiver, which onDestroy
 * removes, and onCreateView builds the views and both engines, which onDestroyView shuts down.
 */
package belralio.voice.host.translater.fragments;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import belralio.voice.host.translater.R;
import belralio.voice.host.translater.activities.LanguageSelectionActivity;
import belralio.voice.host.translater.customkeyboard.CustomUrduKeyboard;
import belralio.voice.host.translater.customkeyboard.SearchListener;
import belralio.voice.host.translater.datamodel.TranslationModel;
import belralio.voice.host.translater.dbhelper.DBManager;
import belralio.voice.host.translater.preferences.TranslateFromSelectedLangPref;
import belralio.voice.host.translater.preferences.TranslateToSelectedLangPref;
import belralio.voice.host.translater.utils.Translator;

/**
 * Passes itself to CustomUrduKeyboard as its SearchListener, and to both TextToSpeech engines as
 * their init listener, so onInit hears from both.
 */
public class IndexFragment extends Fragment implements SearchListener, TextToSpeech.OnInitListener {

    /**
     * Read and reset in onResume: when true, the next resume empties both text fields and sets it
     * back to false.
     */
    public static boolean clear;
    /**
     * The static fields hold the last instance's edit text, input manager and keyboard, so the
     * static helpers further down can act without a fragment reference. editTextTemp is set in
     * initButtons, immTemp in showKeyBoard and mCustomKeyboard_temp in onCreateView.
     */
    static EditText editTextTemp;
    static InputMethodManager immTemp;
    private static CustomUrduKeyboard mCustomKeyboard_temp;
    ImageView clearTextBtn;
    /**
     * The "Fetching Audio" progress dialog. getToTTS shows it before streaming, and the prepared
     * and error listeners in goOnline dismiss it.
     */
    ProgressDialog dialog;
    Context context;
    /**
     * Stays null until showKeyBoard runs, so hideEngKeyboard does nothing before the system
     * keyboard has been shown once.
     */
    InputMethodManager imm;
    EditText editText;
    ImageView langSwitch;
    Button translateButton;
    TextView translationTextView;
    TextView label1;
    TextView label2;
    ImageView micButton;
    ImageView speakTopBtn;
    ImageView speakBottomBtn;
    ImageView copyTopBtn;
    ImageView copybottomBtn;
    ImageView shareBtn;
    ImageView favBtn;
    /**
     * Only one player is kept: goOnline releases the previous one before creating the next, and
     * onDestroy releases the last.
     */
    MediaPlayer mMediaPlayer;
    private CustomUrduKeyboard mCustomKeyboard;
    private ImageView fb, insta, telegram, twitter, whatsapp;
    /**
     * Set in onActivityResult after a recognizer result and consumed by
     * ShowTranslation.onPostExecute, which clears it and broadcasts "speak_out".
     */
    boolean autoSpeak = false;
    /**
     * One engine per side (top is the input, bottom the translation). Both are created by the
     * runnable posted in onCreateView and stay null until it runs.
     */
    public TextToSpeech textToSpeechTop;
    public TextToSpeech textToSpeechBottom;
    /**
     * On "speak_out" it selects the bottom engine and speaks the translation. It is registered on
     * context in onCreate, so it outlives the view until onDestroy.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            top = false;
            getToTTS();
        }
    };
    /**
     * Flipped by each markFavorite call; it picks between adding and deleting the favorite and
     * sets the star icon.
     */
    boolean isFav = false;
    /**
     * Selects the keyboard: true routes input to the custom keyboard, false to the system soft
     * keyboard, and onResume also hides the custom one while it is false.
     */
    boolean language = false;
    /**
     * True while an engine utterance or a streamed clip is playing; speakOut and goOnline return
     * at once while it is set. Completion and error listeners and the stop in onPause clear it.
     */
    boolean playing = false;
    /**
     * Picks the engine that ttsUnder20 and ttsGreater21 speak with: true for the input side, false
     * for the translation side.
     */
    boolean top = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is kept for the fragment's whole life and is used by every helper, including the
        // AsyncTask callbacks.
        context = getContext();
        // Must stay paired with the unregisterReceiver in onDestroy, because unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        context.registerReceiver(broadcastReceiver, new IntentFilter("speak_out"));
        dialog = new ProgressDialog(context);
        dialog.setMessage("Fetching Audio");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are inflated without attaching to container, as Fragment requires; the
        // fragment manager adds the returned root.
        final View inflate = inflater.inflate(R.layout.fragment_index, container, false);
        // Built against the host activity with the keyboard view id and XML layout, and with this
        // fragment as its listener; the last argument is passed as given.
        CustomUrduKeyboard keyboard = new CustomUrduKeyboard(getActivity(), R.id.keyboardviewmain, R.xml.qwerty, IndexFragment.this, 1);
        label1 = (TextView) inflate.findViewById(R.id.label_1);
        label1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // label1 shows the "from" language and label2 the "to" language (see onResume).
                // The "val" extra, true here and false below, tells the selection screen which
                // side was tapped. onResume rereads both preferences, so the labels refresh on
                // return.
                Intent intent = new Intent(context,LanguageSelectionActivity.class);
                intent.putExtra("val",true);
                startActivity(intent);
            }
        });
        label2 = (TextView) inflate.findViewById(R.id.label_2);
        label2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,LanguageSelectionActivity.class);
                intent.putExtra("val", false);
                startActivity(intent);
            }
        });

        micButton = (ImageView) inflate.findViewById(R.id.btnSpeak);
        micButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSpeechInput();
            }
        });

        mCustomKeyboard = keyboard;
        mCustomKeyboard_temp = mCustomKeyboard;

        initButtons(inflate);
        // Runs on every layout pass of the root. keypadHeight is the root height minus the bottom
        // of the visible frame: with a 2000-pixel root and a visible frame ending at 1200, it is
        // 800 pixels.
        inflate.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                inflate.getWindowVisibleDisplayFrame(r);
                int screenHeight = inflate.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
            }
        });

        // Needed so the host routes the toolbar's home item to onOptionsItemSelected.
        setHasOptionsMenu(true);
        final Handler ha = new Handler();
        // Posting delays engine creation until after onCreateView returns. Until the runnable
        // runs, both engine fields are null, which is why onPause and onDestroyView check them.
        ha.post(new Runnable() {
            @Override
            public void run() {
                textToSpeechTop = new TextToSpeech(context, IndexFragment.this);
                textToSpeechBottom = new TextToSpeech(context, IndexFragment.this);
            }
        });
        return inflate;
    }

    /**
     * Finds and wires every control under the inflated root v, so it must run after inflation and
     * before any listener can fire.
     */
    private void initButtons(View v) {
        langSwitch = (ImageView) v.findViewById(R.id.switch_lang);
        langSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label texts, " > " suffix included, are swapped at once. The preferences
                // below are swapped separately so the next translation and the next onResume use
                // the new pair.
                String temp = label1.getText().toString();
                label1.setText(label2.getText().toString());
                label2.setText(temp);

                // All four preference values are read before any is written, so each side receives
                // the other's old value. With "from" en/English and "to" fr/French, the swap
                // leaves "from" fr/French and "to" en/English.
                String fromLanguage = new TranslateFromSelectedLangPref(context).getSelectedLanguage();
                String toLanguage = new TranslateToSelectedLangPref(context).getSelectedLanguage();

                String fromCode = new TranslateFromSelectedLangPref(context).getSelectedLanguageCode();
                String toCode = new TranslateToSelectedLangPref(context).getSelectedLanguageCode();

                new TranslateFromSelectedLangPref(context).setLanguage(toLanguage);
                new TranslateFromSelectedLangPref(context).setSelectedLanguageCode(toCode);

                new TranslateToSelectedLangPref(context).setLanguage(fromLanguage);
                new TranslateToSelectedLangPref(context).setSelectedLanguageCode(fromCode);

            }
        });

        translationTextView = (TextView) v.findViewById(R.id.text_view_bottom);
        editText = (EditText) v.findViewById(R.id.editTextenter);
        // Published for the static hideSoftKeyboard helper.
        editTextTemp = editText;
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // With language true the system keyboard is hidden and the custom one is bound
                    // to editText. Otherwise the custom one is hidden and unbound, and the system
                    // keyboard is forced up.
                    if (language) {
                        hideEngKeyboard();
                        initializeKeyboard(editText);
                    } else {
                        hideUrduKeyboard();
                        unRegister(editText);
                        showKeyBoard();
                    }
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {

                String str = editText.getText().toString().trim();

                // Connectivity is tested first, so when offline the internet toast appears even
                // for empty text.
                if (!isNetworkConnected()) {
                    Toast.makeText(context, "Internet not connected", Toast.LENGTH_SHORT).show();
                } else if (str.equals("") || editText.getText() == null) {

                    Toast.makeText(context, "Enter any word", Toast.LENGTH_SHORT).show();
                } else {
                    // The "" argument only satisfies execute; doInBackground ignores its
                    // parameters.
                    new ShowTranslation().execute("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fb = (ImageView) v.findViewById(R.id.fb);
        insta = (ImageView) v.findViewById(R.id.insta);
        whatsapp = (ImageView) v.findViewById(R.id.whatsapp);
        twitter = (ImageView) v.findViewById(R.id.twitter);
        telegram = (ImageView) v.findViewById(R.id.telegram);

        // Each of the five share buttons sends the translation as plain text through ACTION_SEND
        // to one fixed package. With no chooser, startActivity throws ActivityNotFoundException
        // when that app is absent, and the catch shows the toast instead.
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, translationTextView.getText().toString());
                    shareIntent.setType("text/plain");
                    // setPackage pins the intent to a single app rather than letting the system
                    // offer all text handlers.
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "APP is not installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Here only ActivityNotFoundException is caught, while the other share buttons catch any
        // Exception.
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                waIntent.setPackage("com.whatsapp");
                waIntent.putExtra(Intent.EXTRA_TEXT, translationTextView.getText().toString());
                try {
                    startActivity(waIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "Whatsap not installed", Toast.LENGTH_SHORT).show();
                }

            }
        });

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, translationTextView.getText().toString());
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "APP is not installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, translationTextView.getText().toString());
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("org.telegram.messenger");

                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "APP is not installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, translationTextView.getText().toString());
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "APP is not installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        translateButton = (Button) v.findViewById(R.id.translate_button);
        // Runs the same checks as the text watcher, so the user can retry a translation without
        // changing the text.
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String str = editText.getText().toString().trim();
                if (!isNetworkConnected()) {
                    Toast.makeText(context, "Internet not connected", Toast.LENGTH_SHORT).show();
                } else if (str.equals("") || editText.getText() == null) {

                    Toast.makeText(context, "Enter any word", Toast.LENGTH_SHORT).show();
                } else {
                    new ShowTranslation().execute("");
                }
            }
        });

        clearTextBtn = (ImageView) v.findViewById(R.id.clear_text);
        clearTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAll();
            }
        });

        copyTopBtn = (ImageView) v.findViewById(R.id.copy_btn_top);
        copyTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copying the input needs non-blank text. An input of spaces only fails the trim
                // check and shows the toast.
                if (!editText.getText().toString().trim().equals("") && editText.getText() != null) {
                    copyToClipboard(editText.getText().toString());
                } else {
                    Toast.makeText(context, "Enter any word", Toast.LENGTH_SHORT).show();
                }
            }
        });

        copybottomBtn = (ImageView) v.findViewById(R.id.copy_btn_bottom);
        copybottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same rule as the top copy button, applied to the translation text.
                if (!translationTextView.getText().toString().trim().equals("") && translationTextView.getText() != null) {
                    copyToClipboard(translationTextView.getText().toString());
                } else {
                    Toast.makeText(context, "Enter any word", Toast.LENGTH_SHORT).show();
                }
            }
        });

        speakTopBtn = (ImageView) v.findViewById(R.id.speak_btn_top);
        speakTopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // top is set before the call so that speakOut's helpers pick the engine that
                // matches the spoken side.
                top = true;
                getFromTTS();
            }
        });

        speakBottomBtn = (ImageView) v.findViewById(R.id.speak_btn_bottom);
        speakBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top = false;
                getToTTS();
            }
        });

        shareBtn = (ImageView) v.findViewById(R.id.share);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares input and translation together. With "hello" and "hola" the text starts
                // "Word: hello\nTranslation: hola\n\n", followed by the share_message string and a
                // store link built from this app's package name.
                if (!editText.getText().toString().trim().equals("") && editText.getText() != null) {

                    String word = editText.getText().toString();
                    String translation = translationTextView.getText().toString();
                    String share_str = getResources().getString(R.string.share_message);
                    String packageName = context.getPackageName();
                    String str = "Word: " + word + "\nTranslation: " + translation + "\n\n" + share_str + "https://play.google.com/store/apps/details?id=" + packageName;
                    shareDetail(str);

                } else {
                    Toast.makeText(context, "Enter any word", Toast.LENGTH_SHORT).show();
                }
            }
        });

        favBtn = (ImageView) v.findViewById(R.id.fav);
        favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the input must be non-blank; the translation stored with it may still be
                // empty.
                if (!editText.getText().toString().trim().equals("") && editText.getText() != null) {
                    markFavorite();
                } else {
                    Toast.makeText(context, "Enter any word", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView recent = (ImageView) v.findViewById(R.id.recent);
        recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the content of frame_layout and adds the change to the back stack, so
                // Back or the home item returns to this screen.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_layout, new RecentFragment()).addToBackStack(null);
                ft.commit();
            }
        });

        ImageView favFrag = (ImageView) v.findViewById(R.id.favorites);
        favFrag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_layout, new FavoriteFragment()).addToBackStack(null);
                ft.commit();
            }
        });
    }

    /**
     * Setting editText to "" fires the text watcher, which then shows "Enter any word" while
     * online, or the internet toast while offline.
     */
    public void clearAll() {

        editText.setText("");
        translationTextView.setText("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item pops the back stack, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            getFragmentManager().popBackStack();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView textView = (TextView) getActivity().findViewById(R.id.toolBar_title);
        textView.setText(R.string.app_name);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
        // While the system keyboard is the chosen one, the custom keyboard is hidden and detached
        // from editText on every resume.
        if (!language) {
            hideUrduKeyboard();
            unRegister(editText);
        }
        if (clear) {
            clearAll();
            clear = false;
        }
        // Reread on every resume, so a choice made in the selection screen shows as soon as this
        // screen returns.
        label1.setText(new TranslateFromSelectedLangPref(context).getSelectedLanguage() + " > ");
        label2.setText(new TranslateToSelectedLangPref(context).getSelectedLanguage() + " > ");
    }

    /**
     * The engines belong to the view that onCreateView made, so they are shut down with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The engine objects stay in their fields after shutdown. The next onCreateView posts the
        // creation of fresh ones.
        if (textToSpeechTop != null) {
            textToSpeechTop.shutdown();
        }
        if (textToSpeechBottom != null) {
            textToSpeechBottom.shutdown();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver goes here rather than in onDestroyView because it was registered in
        // onCreate.
        super.onDestroy();
        context.unregisterReceiver(broadcastReceiver);
        if (mMediaPlayer != null)
            mMediaPlayer.release();
    }

    @Override
    public void onPause() {
        // Stopping both engines halts any speech when the screen leaves the foreground, and both
        // keyboards are hidden.
        super.onPause();

        if (textToSpeechTop != null) {
            textToSpeechTop.stop();
        }
        if (textToSpeechBottom != null) {
            textToSpeechBottom.stop();
        }
        // stop is called only while the player is actually playing. A stopped player never
        // completes, so playing is cleared here.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            playing = false;
        }
        hideUrduKeyboard();
        hideEngKeyboard();
    }

    /**
     * Binds editText to the custom keyboard and clicks it. Any exception from the keyboard,
     * including a null one, is swallowed, so the current keyboard stays as it was.
     */
    public void initializeKeyboard(EditText editText) {

        try {
            mCustomKeyboard.registerEditText(editText);
            editText.performClick();
        } catch (Exception e) {
        }
    }

    /**
     * Detaches editText from the custom keyboard. Failures are swallowed in the same way as in
     * initializeKeyboard.
     */
    public void unRegister(EditText editText) {

        try {
            mCustomKeyboard.unRegisterEditText(editText);
        } catch (Exception e) {
        }
    }

    /**
     * Hides the custom keyboard, swallowing any exception, which also covers a keyboard that was
     * never built.
     */
    public void hideUrduKeyboard() {

        try {
            mCustomKeyboard.hideCustomKeyboard();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the window token of editText to hide the system keyboard, which only works once
     * showKeyBoard has stored imm.
     */
    public void hideEngKeyboard() {

        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * toggleSoftInput flips the current state, so it shows the keyboard when hidden and hides it
     * when already shown. It also publishes imm for the static hideSoftKeyboard.
     */
    public void showKeyBoard() {

        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        immTemp = imm;
    }


    /**
     * isAcceptingText reports whether the focused view is connected to an input method for text
     * editing, not whether the keyboard is drawn on screen.
     */
    private boolean isKeyboardVisible() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        return imm.isAcceptingText();
    }

    /**
     * For callers without an instance: it acts on the keyboard of the last onCreateView and does
     * nothing, through the swallowed exception, before any exists.
     */
    public static void hideCustomKeyboard() {

        try {
            mCustomKeyboard_temp.hideCustomKeyboard();
        } catch (Exception e) {

        }
    }

    /**
     * Only hides once some instance has called showKeyBoard and stored immTemp.
     */
    public static void hideSoftKeyboard() {

        if (immTemp != null) {
            immTemp.hideSoftInputFromWindow(editTextTemp.getWindowToken(), 0);
        }
    }

    /**
     * Returns false when no instance has built a keyboard yet.
     */
    public static boolean isCustomKeyboardVisible() {

        if (mCustomKeyboard_temp != null) {
            return mCustomKeyboard_temp.isCustomKeyboardVisible();
        } else {
            return false;
        }
    }

    @Override
    public void searchResult(String search) {

    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, so this only checks that
     * a network is attached and not that a server can be reached.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * doInBackground runs the network call on a worker thread. onPreExecute and onPostExecute run
     * on the main thread, where onPostExecute updates the views, stores the recent entry and
     * starts auto speech.
     */
    private class ShowTranslation extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Stays null when the Translator call throws, and that null becomes the result passed to
         * onPostExecute.
         */
        String translatedtext;

        @Override
        public String doInBackground(String... urls) {
            try {
                // Both language codes are read when the task runs, so a swap made between execute
                // and the start of the work already applies.
                translatedtext = new Translator().getTranslatedText(new TranslateFromSelectedLangPref(context).getSelectedLanguageCode(), new TranslateToSelectedLangPref(context).getSelectedLanguageCode(), editText.getText().toString());
            } catch (Exception e) {
                // The exception is only logged; the null result then leads to the "Check Internet
                // Connection" toast.
                Log.e("error", e.toString() + "");
            }

            return translatedtext;
        }

        @Override
        public void onPostExecute(String translatedtext) {
            // progressDialog is always set by onPreExecute before this runs, so the dismiss has a
            // dialog to act on.
            progressDialog.dismiss();
            // Connectivity is checked again after the request; when offline, or when the request
            // failed and gave null, nothing is shown or stored.
            if (translatedtext != null && isNetworkConnected()) {

                translationTextView.setText(translatedtext);

                micButton.setEnabled(true);

                TranslationModel model = new TranslationModel();
                model.setWord(editText.getText().toString());
                model.setTranslation(translatedtext);
                model.setLanguageFrom(new TranslateFromSelectedLangPref(context).getSelectedLanguageCode());
                model.setLanguageTo(new TranslateToSelectedLangPref(context).getSelectedLanguageCode());
                // Each successful result is stored with the word, the translation and both
                // language codes at the time of completion.
                new DBManager(context).addRecent(model);
                // A recognizer result is spoken once its translation shows.
                if (autoSpeak) {
                    autoSpeak = false;
                    // The broadcast reaches the receiver registered in onCreate, which selects the
                    // bottom engine and calls getToTTS.
                    context.sendBroadcast(new Intent("speak_out"));
                }
            } else {
                Toast.makeText(context, "Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onPreExecute() {
            // Non-cancelable, so Back cannot dismiss it; onPostExecute does.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }

    }

    /**
     * Finds the first available Locale whose language part equals the "to" code, e.g. "en_US"
     * splits to "en", and sets it on the bottom engine. result starts at -1, the value of
     * LANG_MISSING_DATA, so when no locale matches, the online path is taken too.
     */
    public void getToTTS() {
        int result = -1;
        Locale[] locales = Locale.getAvailableLocales();

        for (int i = 0; i < locales.length; i++) {
            String code = new TranslateToSelectedLangPref(context).getSelectedLanguageCode();
            String localeCode = locales[i].toString();
            String[] parts = localeCode.split("_");
            localeCode = parts[0];
            if (code.equals(localeCode)) {
                // setLanguage returns zero or a positive value for an available language and a
                // negative value otherwise. The loop stops at the first match, so array order
                // decides between e.g. "en" and "en_US".
                result = textToSpeechBottom.setLanguage(locales[i]);
                break;
            }
        }
        if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            if(isNetworkConnected()) {
                // The dialog is dismissed by the prepared or error listener set in goOnline, which
                // does nothing while playing.
                if (!playing) dialog.show();
                goOnline(new TranslateToSelectedLangPref(context).getSelectedLanguageCode(),
                        translationTextView.getText().toString());
            }else {
                Toast.makeText(context,"Internet not connected.",Toast.LENGTH_SHORT).show();
            }
        } else {
            // The engine has the language, so the translation is spoken locally, and speakOut uses
            // the bottom engine because top was set false by the caller.
            speakOut(translationTextView.getText().toString());
        }
    }

    /**
     * The same lookup as getToTTS, but for the "from" code, on the top engine and speaking the
     * input text. The "Fetching Audio" dialog is not shown on this path.
     */
    public void getFromTTS() {

        int result = -1;
        Locale[] locales = Locale.getAvailableLocales();

        for (int i = 0; i < locales.length; i++) {
            String code = new TranslateFromSelectedLangPref(context).getSelectedLanguageCode();
            String localeCode = locales[i].toString();
            String[] parts = localeCode.split("_");
            localeCode = parts[0];
            if (code.equals(localeCode)) {
                result = textToSpeechTop.setLanguage(locales[i]);
                break;
            }
        }
        if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            if(isNetworkConnected()) {
                goOnline(new TranslateFromSelectedLangPref(context).getSelectedLanguageCode(),
                        editText.getText().toString());
            }else {
                Toast.makeText(context,"Internet not connected.",Toast.LENGTH_SHORT).show();
            }
        } else {
            speakOut(editText.getText().toString());
        }
    }

    /**
     * Streams spoken audio for message in the given language from the translate_tts endpoint
     * through a new MediaPlayer, releasing the one before. Does nothing while playing is true. An
     * IOException from setDataSource is swallowed.
     */
    private void goOnline(String language, String message) {
        if (!playing) {
            try {
                // Both values are URL-encoded: language "en" and message "good day" give tl=en and
                // q=good+day, since URLEncoder turns spaces into "+".
                String url = "https://translate.google.com/translate_tts?" +
                        "ie=UTF-8&tl=" + URLEncoder.encode(language, "UTF-8") +
                        "&client=tw-ob&q=" + URLEncoder.encode(message, "UTF-8");
                if (mMediaPlayer != null)
                    mMediaPlayer.release();
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(url);
                // prepareAsync returns at once. The player was created on the main thread, so its
                // callbacks are posted to that looper and cannot run before this method returns,
                // which is why the listeners set next are not missed.
                mMediaPlayer.prepareAsync();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        dialog.dismiss();
                        mMediaPlayer.start();
                        // playing is set only once playback really starts. Until onCompletion,
                        // onError or onPause clears it, further speak requests on both paths are
                        // ignored.
                        playing = true;
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        dialog.dismiss();
                        Toast.makeText(context,"Audio Comming Soon.",Toast.LENGTH_SHORT).show();
                        // Returning true marks the error as handled, so the completion listener is
                        // not called, and playing is cleared here.
                        playing = false;
                        return true;
                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playing = false;
                    }
                });
            } catch (IOException e) {
                e.toString();
            }
        }
    }

    /**
     * Builds a free-form recognizer intent and maps the "from" code to a recognizer language tag,
     * e.g. "fr" becomes "fr-FR". Codes in the unsupported group set the flag instead. A code
     * matching none of the checks leaves EXTRA_LANGUAGE unset, so the recognizer's default
     * language is used.
     */
    public void getSpeechInput() {
        // set for source languages that speech input is not offered for
        boolean unsupported = false;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Every check rereads the preference and compares with a different code, so at most one of
        // them applies.
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("af"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "af-ZA");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("am"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "am-ET");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ar"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hy"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hy-AM");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("az"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "az-AZ");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("eu"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "eu-ES");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("bn"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bn-BD");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("bg"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "bg-BG");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ca"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ca-ES");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("co"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "co-FR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hr-HR");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("cs"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "cs-CZ");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("da"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "da-DK");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("nl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nl-NL");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("en"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");

        // "fi" is handled by the flag rather than a tag, although it sits among the mapped codes.
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("fi"))
            unsupported = true;

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("fr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fr-FR");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("gl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gl-ES");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ka"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ka-GE");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("de"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "de-DE");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("el"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "el-GR");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("gu"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "gu-IN");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hi"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hu"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hu-HU");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("is"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "is-IS");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("id"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("it"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "it-IT");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ja"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ja-JP");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("kn"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "kn-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("km"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "km-KH");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ko"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("lo"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lo-LA");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("lv"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lv-LV");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("lt"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lt-LT");
        // "lb" is passed as a bare language code with no region, as are "zh", "iw" and "tl" below.
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("lb"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "lb");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ms"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ms-MY");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ml"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ml-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "mr-IN");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ne"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ne-NP");
        // The preference code "no" is sent as the tag "nb-NO".
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("no"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "nb-NO");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("fa"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa-IR");

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("pl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pl-PL");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("pt"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ru"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ru-RU");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sr-RS");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("si"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "si-LK");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sk"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sk-SK");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sl-SI");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("es"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "es-ES");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("su"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "su-ID");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sw"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sw-TZ");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sv"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "sv-SE");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ta"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ta-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("te"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "te-IN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("th"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "th-TH");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("tr"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tr-TR");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("uk"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "uk-UA");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ur"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ur-PK");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("vi"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("zu"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zu-ZA");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("zh"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("iw"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "iw");
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("tl"))
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "tl");
        // From here to the end of the list, every code sets unsupported.
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("pa"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ps"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sq"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("be"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("bs"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ceb"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("eo"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("et"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("fy"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ht"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ha"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("haw"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("hmn"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ig"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ga"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("jw"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("kk"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ku"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ky"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("la"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mk"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mg"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mt"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mi"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("mn"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("my"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ny"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("ro"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sm"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("gd"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("st"))
            unsupported = true;

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sn"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("sd"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("so"))
            unsupported = true;

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("tg"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("uz"))
            unsupported = true;

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("cy"))
            unsupported = true;

        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("xh"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("yi"))
            unsupported = true;
        if (new TranslateFromSelectedLangPref(context).getSelectedLanguageCode().equals("yo"))
            unsupported = true;

        // resolveActivity returns null when no installed app handles the recognizer intent. Either
        // that or the flag shows the same toast.
        if (intent.resolveActivity(context.getPackageManager()) == null || unsupported) {
            Toast.makeText(context, "Your Device Don't Support Speech Input", Toast.LENGTH_SHORT).show();
        } else {
            // Request code 10 is the one onActivityResult matches.
            startActivityForResult(intent, 10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10, the speech request, is handled. Other codes and cancelled or empty
        // results are ignored.
        switch (requestCode) {
            case 10:
                if (resultCode == AppCompatActivity.RESULT_OK && data != null) {
                    // EXTRA_RESULTS lists the recognizer's hypotheses, most likely first, and only
                    // the first is used.
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Setting the text fires the text watcher, which starts the translation.
                    editText.setText(result.get(0));

                    String str = editText.getText().toString().trim();
                    if (!isNetworkConnected()) {
                        Toast.makeText(context, "Internet not connected", Toast.LENGTH_SHORT).show();
                    } else if (str.equals("") || editText.getText() == null) {
                        Toast.makeText(context, "Enter any word", Toast.LENGTH_SHORT).show();
                    } else {
                        // This is set after setText has started the task but before its
                        // onPostExecute, which runs later on this same main thread, so the
                        // finished translation sees the flag and is spoken. An offline or blank
                        // result leaves it false.
                        autoSpeak = true;
                    }
                }
                break;
        }
    }

    public void copyToClipboard(String text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The plain-text clip replaces the current primary clip; "label" is only its description.
        ClipData clip = ClipData.newPlainText("label", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Text copied to clipboard.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Alternates between adding and deleting a favorite built from the current texts and both
     * language codes. The first tap adds it and fills the star, the second deletes it and hollows
     * the star, and the flag is not reset when the text changes.
     */
    public void markFavorite() {
        if (isFav) {
            isFav = !isFav;
            favBtn.setImageResource(R.drawable.fav_hollow);
            TranslationModel model = new TranslationModel();
            model.setWord(editText.getText().toString());
            model.setTranslation(translationTextView.getText().toString());
            model.setLanguageFrom(new TranslateFromSelectedLangPref(context).getSelectedLanguageCode());
            model.setLanguageTo(new TranslateToSelectedLangPref(context).getSelectedLanguageCode());
            new DBManager(context).deleteFavorite(model);
        } else {
            isFav = !isFav;
            favBtn.setImageResource(R.drawable.fav_filled);
            TranslationModel model = new TranslationModel();
            model.setWord(editText.getText().toString());
            model.setTranslation(translationTextView.getText().toString());
            model.setLanguageFrom(new TranslateFromSelectedLangPref(context).getSelectedLanguageCode());
            model.setLanguageTo(new TranslateToSelectedLangPref(context).getSelectedLanguageCode());
            new DBManager(context).addFavorite(model);
        }
    }

    public void shareDetail(String txt) {

        // Unlike the fixed-app share buttons, this one opens the system chooser titled "Share
        // via", with the app name as subject.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, txt);

        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void onInit(int status) {

        // Both engines report here. Only a failure is logged, and a successful engine has no
        // language until getToTTS or getFromTTS sets one.
        if (status != TextToSpeech.SUCCESS) {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    private void speakOut(final String text) {
        // Returns at once while streamed audio or a previous utterance is playing.
        if (!playing) {

            // Both engines are stopped first, so only the side chosen by top speaks.
            textToSpeechTop.stop();
            textToSpeechBottom.stop();
            // The completion listeners clear playing. They fire only for utterances that carry an
            // id, which is why both speak helpers pass one.
            textToSpeechTop.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    playing = false;
                }
            });
            textToSpeechBottom.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String utteranceId) {
                    playing = false;
                }
            });
            // playing is set before speaking, so a second tap during this utterance is ignored
            // until a completion listener clears it.
            playing = true;
            // The four-argument speak exists from API 21 (LOLLIPOP), and older versions take the
            // parameter map instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ttsGreater21(text);
            } else {
                ttsUnder20(text);
            }
        }
    }

    /**
     * On API levels below 21, the utterance id goes through the params map under
     * KEY_PARAM_UTTERANCE_ID. Without it the completion listener would never fire.
     */
    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        try {
            if (top) {
                // QUEUE_FLUSH drops anything still queued on that engine before speaking the new
                // text.
                textToSpeechTop.speak(text, TextToSpeech.QUEUE_FLUSH, map);
            } else {
                textToSpeechBottom.speak(text, TextToSpeech.QUEUE_FLUSH, map);
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        // The fragment's hash code as text serves as the utterance id; it is the same for every
        // call, and the listeners ignore it.
        String utteranceId = this.hashCode() + "";
        try {
            if (top) {
                textToSpeechTop.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
            } else {
                textToSpeechBottom.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
