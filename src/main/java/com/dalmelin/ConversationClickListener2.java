/*
 * Opens dialog 11 on the Conversation it was created with when the view is clicked.
 */
package com.dalmelin;

import android.view.View;

class ConversationClickListener2 implements View.OnClickListener {
    final Conversation conversation;

    ConversationClickListener2(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        this.conversation.showDialog(11);
    }
}
