/*
 * Refresh callback run after messages load. For a blocked contact with pending items, it clears
 * the pending count once a loaded message is at least as new as the row after the adapter's
 * anchor. It then always refreshes the message list.
 */
package com.dalmelin;

import java.util.HashMap;

class MessageLoadCallback implements Refreshable2 {

    final Conversation             conversation;
    final HashMap<?, com.dalmelin.protocol.ChatMessage> messages;

    MessageLoadCallback(Conversation conversation, HashMap<?, com.dalmelin.protocol.ChatMessage> messages) {
        this.conversation = conversation;
        this.messages = messages;
    }

    @Override
    public void refresh() {
        boolean persistMessages = DialogToastActivity.debugMode;
        if(Conversation.isContactBlocked(this.conversation)) {
            if(Conversation.getPendingCount(this.conversation) > 0) {
                int i = MessageIndexHelper.getAnchorPosition(
                        this.conversation.messageAdapter);
                int count = this.conversation.messageAdapter.getCount();
                // A row must exist after the anchor; e.g. anchor 4 with count 10 compares against
                // row 5, while anchor 9 with count 10 skips the check.
                if(count > i + 1) {
                    com.dalmelin.protocol.MediaAttachment m = this.conversation.messageAdapter.getMessage(
                            i + 1);
                    for(com.dalmelin.protocol.ChatMessage message : this.messages.values()) {
                        long messageTimestamp = message.timestamp;
                        long timestamp = m.timestamp;
                        if(messageTimestamp >= timestamp) {
                            Conversation.setPendingCount(this.conversation, 0);
                            if(!persistMessages) break;
                        }
                        // In debug mode the loop stops after the first message, so only that one
                        // is compared.
                        if(persistMessages) break;
                    }
                }
            }
        }
        this.conversation.refreshMessageList();
    }
}
