/*
 * Immutable pairing of a ConnectionParams with the Token given as its callback, both fixed at
 * construction.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.Token;

final class PendingMessage2 {

    public final ConnectionParams message;
    public final Token callback;

    public PendingMessage2(ConnectionParams message, Token callback) {
        this.message = message;
        this.callback = callback;
    }
}
