/*
 * Dialog button handler that, whichever button was pressed, tells the owning Conversation to
 * remove the dialog with id 7.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDialogListener2 implements DialogInterface.OnClickListener
{
    final Conversation conversation;
    
    ConversationDialogListener2(final Conversation conversation) {
        this.conversation = conversation;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.conversation.removeDialog(7);
    }
}
