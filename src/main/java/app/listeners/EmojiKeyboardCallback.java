/*
 * Two hooks: one receives inserted emoji text, the other signals a deletion.
 */
package app.listeners;

public interface EmojiKeyboardCallback {
    void onYanEmojInput(String emojis);
    void onYanEmojDel();
}
