/*
 * Handles a click in a conversation screen by either updating the chat in the message store or
 * opening dialog 11.
 */
package com.dalmelin;

import android.view.View;

class ConversationClickListener implements View.OnClickListener {
    final Conversation conversation;

    ConversationClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        // When the action is available, the chat is updated with 1 and true and its state is
        // refreshed. The dialog shows only when the action is unavailable or debugMode is set.
        if (Conversation.isActionAvailable(this.conversation)) {
            App.messageStore.updateChat(this.conversation.contactInfo.jid, 1, true);
            Conversation.refreshChatState(this.conversation);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        this.conversation.showDialog(11);
    }
}
