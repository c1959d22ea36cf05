/*
 * A click on any view it is attached to shows the dialog that Conversation.getDialog returns for
 * the conversation held since construction.
 */
package com.dalmelin;

import android.view.View;

class ConversationNoticeClickListener implements View.OnClickListener {
    final Conversation conversation;

    ConversationNoticeClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        Conversation.getDialog(this.conversation).show();
    }
}
