/*
 * Dialog click handler that dismisses dialog 10 and then clears the bound conversation's chat with
 * its contact, passing the conversation as both of the first two arguments and true as the last.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener {

    final Conversation conversation;

    ClearDialogListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.conversation.removeDialog(10);
        Conversation.clearConversation(this.conversation, this.conversation,
                this.conversation.chatContact, true);
    }
}
