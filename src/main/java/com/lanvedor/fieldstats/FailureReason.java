/*
 * Gives the only encryption failure reason, ORIGINAL_PLAINTEXT, the code 1 that the statistics
 * report.
 */
package com.lanvedor.fieldstats;

/** Why a message could not be encrypted for sending, as the statistics report it. */
public enum FailureReason {
    ORIGINAL_PLAINTEXT(1);

    private final int code;

    FailureReason(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
