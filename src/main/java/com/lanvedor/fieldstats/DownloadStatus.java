/*
 * Gives each download outcome a fixed numeric code from 1 to 13. The code, not the constant or its
 * ordinal, is what a MediaDownloadEvent's status holds.
 */
package com.lanvedor.fieldstats;

/** How a media download ended, as the statistics report it. */
public enum DownloadStatus {
    OK(1),
    DEDUPED(2),
    ERROR_CANCEL(3),
    ERROR_CANNOT_RESUME(4),
    ERROR_DNS(5),
    ERROR_HASH_MISMATCH(6),
    ERROR_INSUFFICIENT_SPACE(7),
    ERROR_INVALID_MEDIA(8),
    ERROR_INVALID_URL(9),
    ERROR_OUTPUT_STREAM(10),
    ERROR_TIMEOUT(11),
    ERROR_TOO_OLD(12),
    ERROR_UNKNOWN(13);

    private final int code;

    DownloadStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
