/*
 * Click handler that closes a conversation's picker: it tells the entry field that focus was lost,
 * resets the input state, then hides the picker view and its background.
 */
package com.dalmelin;

import android.view.View;

class ConversationClickListener8 implements View.OnClickListener {
    final Conversation activity;

    ConversationClickListener8(Conversation conversation) {
        this.activity = conversation;
    }

    public void onClick(View v) {
        this.activity.entryField.onWindowFocusChanged(false);
        Conversation.resetInputState(this.activity);
        Conversation.getPickerView(this.activity).setVisibility(View.GONE);
        Conversation.getPickerBackground(this.activity).setVisibility(View.GONE);
    }
}
