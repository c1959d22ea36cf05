/*
 * Names the possible outcomes of a key request. Each one carries a fixed numeric code, which
 * getCode returns.
 */
package com.lanvedor.fieldstats;

/** How a request for a contact's encryption keys ended, as the statistics report it. */
public enum RequestResult {
    OK(1),
    ERROR_UNKNOWN(2),
    TIMEOUT(3);

    private final int code;

    RequestResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
