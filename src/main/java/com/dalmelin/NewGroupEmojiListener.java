/*
 * Hands its NewGroup unchanged to EmojiSelectionListener, where all selection handling lives.
 */
package com.dalmelin;

/** Types the emoji picked for a new group's subject into the subject ({@link EmojiSelectionListener}). */
class NewGroupEmojiListener extends EmojiSelectionListener {
    NewGroupEmojiListener(NewGroup group) {
        super(group);
    }
}
