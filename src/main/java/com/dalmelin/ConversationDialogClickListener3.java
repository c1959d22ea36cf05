/*
 * Dialog click handler for Conversation that runs the conversation's confirm action, then removes
 * managed dialog 106 so it is rebuilt the next time it is shown.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ConversationDialogClickListener3
    implements android.content.DialogInterface.OnClickListener
{

    ConversationDialogClickListener3(Conversation conversation1)
    {
        conversation = conversation1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        Conversation.confirmDialogAction(conversation);
        conversation.removeDialog(106);
    }

    final Conversation conversation;
}
