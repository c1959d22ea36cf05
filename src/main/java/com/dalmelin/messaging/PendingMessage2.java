package com.dalmelin.messaging;

import com.dalmelin.protocol.Message;
import com.dalmelin.protocol.Token;

final class PendingMessage2 {

    public final Message message;
    public final Token callback;

    public PendingMessage2(Message message, Token callback) {
        this.message = message;
        this.callback = callback;
    }
}
