/*
 * Re-exports the five E2eFailureReason constants with codes 14 to 18 under another class name. The
 * other thirteen reasons are used through E2eFailureReason itself.
 */
package com.lanvedor.fieldstats;

/** The failure reasons of the message decrypting step, under the name that step uses: they are {@link E2eFailureReason}s. */
public final class FieldStatsErrorCode {
    public static final E2eFailureReason LEGACY_MESSAGE = E2eFailureReason.LEGACY_MESSAGE;
    public static final E2eFailureReason INVALID_VERSION = E2eFailureReason.INVALID_VERSION;
    public static final E2eFailureReason INVALID_MESSAGE = E2eFailureReason.INVALID_MESSAGE;
    public static final E2eFailureReason UNKNOWN_CIPHERTEXT_VERSION = E2eFailureReason.UNKNOWN_CIPHERTEXT_VERSION;
    public static final E2eFailureReason UNKNOWN_CIPHERTEXT_TYPE = E2eFailureReason.UNKNOWN_CIPHERTEXT_TYPE;

    /**
     * The constructor is private, so the class serves only to hold these shared constants.
     */
    private FieldStatsErrorCode() {
    }
}
