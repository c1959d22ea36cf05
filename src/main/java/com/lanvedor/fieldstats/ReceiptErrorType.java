/*
 * Numbers receipt errors 1 and 2. FieldStatsCode re-exports PLAINTEXT_RECEIPT, code 2, under
 * another name.
 */
package com.lanvedor.fieldstats;

/** What was wrong with a receipt the app could not use, as the statistics report it. */
public enum ReceiptErrorType {
    UNKNOWN_TAGS_RECEIPT(1),
    PLAINTEXT_RECEIPT(2);

    private final int code;

    ReceiptErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
