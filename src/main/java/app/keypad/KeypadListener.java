/*
 * Callbacks a keypad owner implements for delete presses and entered key text.
 */
package app.keypad;

public interface KeypadListener {
    void onDelete();
    void onKeyInput(String key);
}
