/*
 * Handles Handler messages whose what is 0, which carry a network type in arg1 and reachability in
 * arg2, and passes both to MessageService's static setters.
 */
package com.dalmelin.messaging;

import android.os.Handler;
import android.os.Message;

/** Takes the network reports of {@link MessageService}: the network type, and whether it can reach the server. */
final class MessageServiceCallback implements Handler.Callback {
    private final MessageService service;

    MessageServiceCallback(MessageService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false leaves messages with any other what to the Handler's own handleMessage.
        if (message.what != 0) {
            return false;
        }
        MessageService.setNetworkTypeFor(service, message.arg1);
        // Only arg2 equal to 1 means online; 0 or any other value means offline.
        MessageService.setOnlineFor(service, message.arg2 == 1);
        return true;
    }
}
