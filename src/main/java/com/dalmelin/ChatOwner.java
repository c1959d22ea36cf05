/*
 * Confirmed action from the block dialog: it toggles the block state of the chat that its listener
 * holds.
 */
package com.dalmelin;

/** Blocks the contact of a chat, or unblocks it when it is blocked, once the user has confirmed. */
class ChatOwner implements Runnable {
    final BlockContactListener parent;

    ChatOwner(BlockContactListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Conversation conversation = this.parent.conversation;
        // Passes the opposite of the current state, so a blocked contact is unblocked and an
        // unblocked one is blocked.
        App.updateChatLock(conversation, !Conversation.isContactBlocked(conversation), conversation.contact.jid);
    }
}
