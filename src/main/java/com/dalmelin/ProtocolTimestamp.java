package com.dalmelin;

import com.dalmelin.protocol.ProtocolMessage;

public class ProtocolTimestamp {
    public ProtocolTimestamp(ProtocolMessage address, long timestamp) {
        this.address = address;
        this.timestamp = timestamp;
    }

    public ProtocolMessage address;
    public long timestamp;
}
