/*
 * Only CALL_TOO_SHORT is declared; getCode returns its fixed code, 1.
 */
package com.lanvedor.fieldstats;

/** How a call ended, as the call statistics report it. */
public enum CallEndResult {
    CALL_TOO_SHORT(1);

    private final int code;

    CallEndResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
