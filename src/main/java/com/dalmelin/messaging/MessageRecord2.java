/*
 * Immutable record of a Token, a byte array, an int code and a long time, all set once; the array
 * reference is stored as given.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.Token;

public final class MessageRecord2 {

    public final Token jid;

    public final byte[] payload;

    public final int type;

    public final long timestamp;

    public MessageRecord2(Token name, byte[] data, int code, long time) {
        this.jid = name;
        this.payload = data;
        this.type = code;
        this.timestamp = time;
    }

}
