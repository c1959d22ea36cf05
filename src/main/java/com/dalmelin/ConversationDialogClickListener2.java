/*
 * Dialog click handler that starts blocking the captured conversation's contact by jid. It does
 * the same whichever dialog button was pressed, since `which` is never read.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDialogClickListener2
        implements DialogInterface.OnClickListener
{
    final Conversation conversation;

      ConversationDialogClickListener2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BlockListManager.startBlock(this.conversation, true, this.conversation.contact.jid);
    }
}
