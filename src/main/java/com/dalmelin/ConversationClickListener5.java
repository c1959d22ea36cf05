/*
 * Forwards any click on the attached view to Conversation.handleButtonClick for the owning
 * conversation; the clicked view itself is not used.
 */
package com.dalmelin;

import android.view.View;

class ConversationClickListener5 implements View.OnClickListener {
    final Conversation conversation;

    ConversationClickListener5(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View v) {
        Conversation.handleButtonClick(this.conversation);
    }
}
