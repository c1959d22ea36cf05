/*
 * Opens the chat with the card's contact, then marks the card as not showing, so it finishes once
 * it has stopped behind the chat.
 */
package com.dalmelin;

import android.view.View;

/** The quick contact card's message button: opens the chat with the contact. */
class QuickContactClickListener4 implements View.OnClickListener {
    final QuickContactActivity activity;

    QuickContactClickListener4(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(Conversation.createIntent(QuickContactActivity.getContact(this.activity)));
        QuickContactActivity.setShowing(this.activity, false);
    }
}
