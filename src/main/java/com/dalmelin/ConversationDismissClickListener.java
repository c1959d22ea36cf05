/*
 * On a click, dismisses the dialog that Conversation.getDialog returns for the held conversation,
 * then notifies Conversation.onDismissed. The dismissal runs before the notification.
 */
package com.dalmelin;

import android.view.View;

class ConversationDismissClickListener implements View.OnClickListener {
    final Conversation conversation;

    ConversationDismissClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Conversation.getDialog(this.conversation).dismiss();
        Conversation.onDismissed(this.conversation);
    }
}
