/*
 * Pairs each connection state with a fixed code from 1 to 4. The code does not follow the ordinal:
 * UNKNOWN has ordinal 0 but code 1.
 */
package com.lanvedor.fieldstats;

/** Whether the device, or a call peer, was connected to the chat server. */
public enum XmppStatus {
    UNKNOWN(1),
    CONNECTED(2),
    CONNECTING(3),
    DISCONNECTED(4);

    private final int code;

    XmppStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
