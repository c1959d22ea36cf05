/*
 * LocationCallback that passes each LinkPreviewFetcher it receives to the watcher's conversation
 * through onLinkPreviewFetched.
 */
package com.dalmelin;

class MessageForwarder implements LocationCallback {
    final ConversationTextWatcher forwarder;

    MessageForwarder(ConversationTextWatcher conversationTextWatcher) {
        this.forwarder = conversationTextWatcher;
    }

    @Override
    public void accept(LinkPreviewFetcher target) {
        forwarder.conversation.onLinkPreviewFetched(target);
    }
}
