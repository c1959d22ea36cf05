/*
 * Captures one protocol send (sender, attachment, JID, retry count and timestamp) so that it can
 * be queued and later run. run passes exactly those constructor values to MessageSender.send, and
 * all the fields are final.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class ProtocolSendTask implements Runnable {
    final MessageSender sender;
    final MediaAttachment protocolMessage;
    final String jid;
    final int retries;
    final long timestamp;

    ProtocolSendTask(MessageSender sender, MediaAttachment protocolMessage, String jid, int retries, long timestamp) {
        this.sender = sender;
        this.protocolMessage = protocolMessage;
        this.jid = jid;
        this.retries = retries;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        MessageSender.send(sender, protocolMessage, jid, retries, timestamp);
    }
}
