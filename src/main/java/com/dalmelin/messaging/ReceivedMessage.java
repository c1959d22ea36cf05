/*
 * Immutable record of a received message: its ConnectionParams, chat Token, payload bytes, status
 * code, timestamp and encryption flag. The fields hold references only, so the payload array stays
 * shared with whoever passed it in.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.Token;

public final class ReceivedMessage {


    public final ConnectionParams message;
    public final Token chatInfo;
    public final byte[] payload;
    public final int status;
    public final long timestamp;
    public final boolean encrypted;

    public ReceivedMessage(ConnectionParams message, Token chatInfo, byte[] payload, int status, long timestamp, boolean encrypted) {
        this.message = message;
        this.chatInfo = chatInfo;
        this.payload = payload;
        this.status = status;
        this.timestamp = timestamp;
        this.encrypted = encrypted;
    }
}
