/*
 * On a click, only notifies Conversation.onDismissed for the held conversation and dismisses no
 * dialog itself, unlike the listener that dismisses before notifying.
 */
package com.dalmelin;

import android.view.View;

public class ConversationDismissedClickListener implements View.OnClickListener {
    final Conversation conversation;

    public ConversationDismissedClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Conversation.onDismissed(this.conversation);
    }
}
