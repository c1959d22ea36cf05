/*
 * Immutable holder set once by its constructor: a MediaAttachment, an int, a byte array stored by
 * reference and a String.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.MediaAttachment;

public final class OutgoingMessage2 {

    public final MediaAttachment key;

    public final int flags;

    public final byte[] data;

    public final String recipient;

    public OutgoingMessage2(MediaAttachment name, int value, byte[] payload, String destination) {
        this.key = name;
        this.flags = value;
        this.data = payload;
        this.recipient = destination;
    }
}
