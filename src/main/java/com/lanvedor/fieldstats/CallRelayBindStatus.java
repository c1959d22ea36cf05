/*
 * Only BINDED is declared; getCode returns its fixed code, 1.
 */
package com.lanvedor.fieldstats;

/** Whether a call reached its relay, as the call statistics report it. */
public enum CallRelayBindStatus {
    BINDED(1);

    private final int code;

    CallRelayBindStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
