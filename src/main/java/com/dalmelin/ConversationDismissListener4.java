/*
 * A dialog click listener that ignores which button was pressed and always calls removeDialog on
 * the conversation with the id given at construction.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDismissListener4 implements DialogInterface.OnClickListener {
    final Conversation conversation;
    final int dialogId;

    ConversationDismissListener4(Conversation conversation, int dialogId) {
        this.conversation = conversation;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.conversation.removeDialog(this.dialogId);
    }
}
