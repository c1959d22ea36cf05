/*
 * Pairs each login outcome with a fixed numeric code. getCode returns that code, whatever the
 * declaration order.
 */
package com.lanvedor.fieldstats;

/** Whether logging in to the chat server succeeded, as the statistics report it. */
public enum ResultCode {
    OK(1),
    ERROR_UNKNOWN(2);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
