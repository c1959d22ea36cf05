/*
 * On refresh, clears the conversation's selection and then runs a new MessageLoadCallback over the
 * same conversation and message map, so the reload begins with nothing selected.
 */
package com.dalmelin;

import com.dalmelin.protocol.ChatMessage;

import java.util.HashMap;

class ConversationDeleteCallback implements Refreshable2 {
    final Conversation conversation;
    final HashMap<?, ChatMessage> messages;

    ConversationDeleteCallback(Conversation conversation, HashMap<?, ChatMessage> messages) {
        this.conversation = conversation;
        this.messages = messages;
    }

    @Override
    public void refresh() {
        this.conversation.clearSelection();
        new MessageLoadCallback(this.conversation, this.messages).refresh();
    }
}
