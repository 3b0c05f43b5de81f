package belralio.voice.host.translater.customkeyboard;

/**
 * Receives the field's text when the done key of CustomUrduKeyboard is pressed.
 */
public interface SearchListener {
    void searchResult(String search);
}
