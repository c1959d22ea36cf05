/*
 * Each run calls Conversation.refresh on the conversation held by the owning layout listener.
 */
package com.dalmelin;

class ConversationRefresher implements Runnable {
    final ConversationLayoutListener owner;

    ConversationRefresher(ConversationLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Conversation.refresh(this.owner.conversation);
    }
}
