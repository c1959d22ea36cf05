/*
 * A single callback, onInput, carries the text the dialog confirmed.
 */
package com.dalmelin;

/** Receives the text confirmed in an {@link EmojiEditTextDialog} (a status, a group subject). */
interface EmojiInputListener {
    void onInput(String text);
}
