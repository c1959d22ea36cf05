/*
 * Copies the original message's length onto an incoming protocol message. It does so only when
 * that message is deleted, has the same timestamp, and has an enabled holder whose key equals the
 * original holder's key.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class MessageUpdateCallback implements ProtocolMessageListener {
    final MediaAttachment original;
    final MessageSender owner;

    MessageUpdateCallback(MessageSender owner, MediaAttachment original) {
        super();
        this.owner = owner;
        this.original = original;
    }

    @Override
    public void onProtocolMessage(MediaAttachment message) {
        if(message.deleted && message.timestamp == this.original.timestamp && message.holder.enabled && message.holder.key.equals(this.original.holder.key)) {
            message.length = this.original.length;
        }

    }
}
