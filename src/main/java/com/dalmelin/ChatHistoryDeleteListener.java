/*
 * Handles a dialog button click on the chat-history settings screen: removes managed dialog 19,
 * then calls Conversation.emailConversation with the activity, the stored record and false.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ChatHistoryDeleteListener implements DialogInterface.OnClickListener {
    final SettingsChatHistory activity;
    final ContactRecord message;

    ChatHistoryDeleteListener(SettingsChatHistory activity, ContactRecord message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(19);
        Conversation.emailConversation(this.activity, this.activity, this.message, false);
    }
}
