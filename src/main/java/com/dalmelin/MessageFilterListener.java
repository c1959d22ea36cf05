/*
 * Protocol message listener that clears the isUploading flag on attachments whose holder jid
 * equals targetId. When targetId is null, it clears the flag on every attachment.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

class MessageFilterListener implements ProtocolMessageListener {
    final MessageSender sender;
    final String targetId;

    MessageFilterListener(MessageSender messagesender, String s) {
        sender = messagesender;
        targetId = s;
    }

    @Override
    public void onProtocolMessage(MediaAttachment mediaattachment) {
        if (targetId == null || mediaattachment.holder.jid.equals(targetId)) {
            mediaattachment.isUploading = false;
        }
    }
}
