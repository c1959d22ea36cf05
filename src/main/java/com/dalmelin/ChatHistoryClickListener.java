/*
 * Handles a dialog button on the chat history settings screen: it removes dialog 19, then emails
 * the chosen chat's conversation, passing the screen as both of the first two arguments.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ChatHistoryClickListener implements DialogInterface.OnClickListener {
    final SettingsChatHistory history;
    final ContactRecord chat;

    ChatHistoryClickListener(SettingsChatHistory history, ContactRecord chat) {
        this.history = history;
        this.chat = chat;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        history.removeDialog(19);
        Conversation.emailConversation(this.history, this.history, this.chat, true);
    }
}
