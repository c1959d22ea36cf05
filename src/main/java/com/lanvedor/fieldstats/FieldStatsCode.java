/*
 * Re-exports ReceiptErrorType.PLAINTEXT_RECEIPT, code 2, under another class name. No instances
 * can be made.
 */
package com.lanvedor.fieldstats;

/** Receipt errors, under the name the receipt task uses: they are {@link ReceiptErrorType}s. */
public final class FieldStatsCode {
    public static final ReceiptErrorType PLAINTEXT_RECEIPT = ReceiptErrorType.PLAINTEXT_RECEIPT;

    private FieldStatsCode() {
    }
}
