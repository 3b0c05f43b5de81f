package belralio.voice.host.translater.customkeyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * On-screen keyboard drawn from an xml keyboard layout in the host activity's KeyboardView. A
 * registered field shows it instead of the system keyboard. Keys type into the focused field,
 * delete removes the character before the cursor, and done hands the field's text to the
 * SearchListener.
 */
public class CustomUrduKeyboard {

    private Activity host;
    private KeyboardView keyboardView;
    private SearchListener searchListener;

    /**
     * Fragments build this before their own view is attached, so the KeyboardView is looked up in
     * the host activity. A host without one gets a keyboard that never shows. keyboardType is not
     * read: the app has one keyboard, type 1.
     */
    public CustomUrduKeyboard(Activity host, int viewid, int layoutid, SearchListener searchListener, int keyboardType) {
        this.host = host;
        this.searchListener = searchListener;
        keyboardView = (KeyboardView) host.findViewById(viewid);
        if (keyboardView == null) {
            return;
        }
        keyboardView.setKeyboard(new Keyboard(host, layoutid));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                View focus = CustomUrduKeyboard.this.host.getWindow().getCurrentFocus();
                if (!(focus instanceof EditText)) {
                    return;
                }
                EditText editText = (EditText) focus;
                Editable editable = editText.getText();
                int start = Math.max(editText.getSelectionStart(), 0);
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    if (start > 0) {
                        editable.delete(start - 1, start);
                    }
                } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                    hideCustomKeyboard();
                    CustomUrduKeyboard.this.searchListener.searchResult(editable.toString());
                } else {
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    /**
     * From now on a tap on the field, or focus, shows this keyboard, and the system keyboard
     * stays down. The field's own click and focus listeners are replaced.
     */
    public void registerEditText(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showCustomKeyboard(v);
                } else {
                    hideCustomKeyboard();
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomKeyboard(v);
            }
        });
    }

    /**
     * Gives a registered field back to the system keyboard. A field that was never registered
     * keeps its listeners.
     */
    public void unRegisterEditText(EditText editText) {
        if (!editText.getShowSoftInputOnFocus()) {
            editText.setShowSoftInputOnFocus(true);
            editText.setOnFocusChangeListener(null);
            editText.setOnClickListener(null);
        }
    }

    private void showCustomKeyboard(View v) {
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        ((InputMethodManager) host.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideCustomKeyboard() {
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }

    public boolean isCustomKeyboardVisible() {
        return keyboardView != null && keyboardView.getVisibility() == View.VISIBLE;
    }
}
