/*
 * Dialog click handler that removes the conversation's managed dialog 12, whichever button was
 * pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDismissListener2
implements DialogInterface.OnClickListener {
    final Conversation conversation;

    ConversationDismissListener2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // removeDialog discards the cached dialog instance, so a later showDialog(12) builds it
        // again.
        this.conversation.removeDialog(12);
    }
}
