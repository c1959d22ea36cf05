/*
 * Numbers each reason a received message could not be decrypted or checked, from 1 to 18.
 * FieldStatsErrorCode re-exports LEGACY_MESSAGE through UNKNOWN_CIPHERTEXT_TYPE (codes 14 to 18)
 * for the decrypting step.
 */
package com.lanvedor.fieldstats;

/** Why an end-to-end encrypted message could not be read, as the receive statistics report it. */
public enum E2eFailureReason {
    NO_SESSION_AVAILABLE(1),
    PRE_KEY_MESSAGE_MISSING_PRE_KEY(2),
    PRE_KEY_MESSAGE_INVALID_KEY(3),
    UNTRUSTED_IDENTITY(4),
    INVALID_PROTOCOL_BUFFER(5),
    INVALID_NUMBER_OF_MESSAGE_TYPES(6),
    INVALID_PADDING(7),
    UNKNOWN_V2_TAGS(8),
    INVALID_IMAGE_MEDIA_URL(9),
    INVALID_IMAGE_FILE_LENGTH(10),
    INVALID_IMAGE_FILE_SHA256(11),
    INVALID_IMAGE_MIME_TYPE(12),
    INVALID_IMAGE_MEDIA_KEY(13),
    LEGACY_MESSAGE(14),
    INVALID_VERSION(15),
    INVALID_MESSAGE(16),
    UNKNOWN_CIPHERTEXT_VERSION(17),
    UNKNOWN_CIPHERTEXT_TYPE(18);

    private final int code;

    E2eFailureReason(int code) {
        this.code = code;
    }

    /**
     * Widens the int code to double, so callers get a value that boxes straight to Double, the
     * type the record fields use.
     */
    public double getCode() {
        return code;
    }
}
