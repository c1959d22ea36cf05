/*
 * On dialog confirmation, resets the conversation's dialog state to 0. For the contact's jid, it
 * then deletes all messages when the checkbox is ticked and clears messages otherwise.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.widget.CheckBox;

class ClearChatConfirmListener implements android.content.DialogInterface.OnClickListener
{

    ClearChatConfirmListener(Conversation conversation, CheckBox checkBox)
    {
        this.conversation = conversation;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // The state is reset before either store call.
        Conversation.setDialogState(conversation, 0);

        if(checkBox.isChecked()) {
            App.messageStore.deleteAllMessages(conversation.contact.jid);
            if(!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.messageStore.clearMessages(conversation.contact.jid);
    }

    final CheckBox checkBox;
    final Conversation conversation;
}
