/*
 * Listener bound to one jid token: any protocol message whose holder equals that token gets its
 * length field set to 14. Messages for other jids are left unchanged.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

class ProtocolStatusFilter implements ProtocolMessageListener {
    final MessageStore chat;
    final Token jid;

    ProtocolStatusFilter(MessageStore messageStore, Token token) {
        this.chat = messageStore;
        this.jid = token;
    }

    public void onProtocolMessage(MediaAttachment mediaAttachment) {
        if (mediaAttachment.holder.equals(this.jid)) {
            mediaAttachment.length = 14;
        }
    }
}
