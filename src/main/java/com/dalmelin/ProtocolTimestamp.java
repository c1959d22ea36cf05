/*
 * Mutable pair of a MediaAttachment and a long timestamp, both public fields set by the
 * constructor.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

public class ProtocolTimestamp {
    public ProtocolTimestamp(MediaAttachment address, long timestamp) {
        this.address = address;
        this.timestamp = timestamp;
    }

    public MediaAttachment address;
    public long timestamp;
}
