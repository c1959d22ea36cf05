/*
 * Feeds emoji-picker input into a Conversation's entry field. Backspace is sent as a DEL key-down
 * event, so the field performs the deletion itself. A picked emoji replaces the current selection,
 * or is inserted at the cursor when nothing is selected, and the cursor is then placed just after
 * it.
 */
package com.dalmelin;

import android.view.KeyEvent;

class ConversationKeyHandler implements EmojiSelectionListener2 {
    final Conversation conversation;

    ConversationKeyHandler(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onBackspace() {
        Conversation.getEntryField(this.conversation).dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    @Override
    public void onEmojiSelected(int emojiCodePoint) {
        int selectionEnd;
        int selectionStart = Conversation.getEntryField(this.conversation).getSelectionStart();
        int selectionEnd2 = Conversation.getEntryField(this.conversation).getSelectionEnd();
        // Orders the selection bounds so selectionEnd2 holds the lower bound and selectionStart
        // the higher, whichever way the selection was dragged; for example, start 7 and end 3
        // leave 3 and 7.
        if (selectionStart <= selectionEnd2) {
            selectionEnd = selectionEnd2;
            selectionEnd2 = selectionStart;
            selectionStart = selectionEnd;
        } else {
            selectionEnd = selectionStart;
        }
        StringBuilder stringBuilder = new StringBuilder(
                Conversation.getEntryField(this.conversation).getText().toString());
        stringBuilder.replace(selectionEnd2, selectionStart,
                EmojiUtils.codePointToString(emojiCodePoint));
        Conversation.getEntryField(this.conversation).setText(stringBuilder);
        // The cursor goes to the start of the replaced range plus EmojiUtils.getCharCount of the
        // code point; if that count is 2, a selection starting at 3 puts the cursor at 5.
        Conversation.getEntryField(this.conversation).setSelection(
                EmojiUtils.getCharCount(emojiCodePoint) + selectionEnd2);
    }
}
