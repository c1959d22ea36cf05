/*
 * Dialog click listener that removes the Conversation's dialog with id 0, whichever button was
 * pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDialogListener3 implements DialogInterface.OnClickListener {
    final Conversation conversation;

    ConversationDialogListener3(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        conversation.removeDialog(0);
    }
}
