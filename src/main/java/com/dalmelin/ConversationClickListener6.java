/*
 * Click handler that opens the conversation's chat when its jid is pending in BlockListManager,
 * and otherwise shows dialog 1 instead.
 */
package com.dalmelin;

import android.view.View;

class ConversationClickListener6 implements android.view.View.OnClickListener {
    final Conversation conversation;

    ConversationClickListener6(Conversation conversation1) {
    	conversation = conversation1;
    }

    public void onClick(View view) {
        if(!BlockListManager.isPending(conversation.chat.jid)) {
            conversation.showDialog(1);
            // With debugMode set, showing the dialog is followed by opening the chat as well.
            if(!DialogToastActivity.debugMode) return;
        }
        Conversation.openChat(conversation);
    }
}
