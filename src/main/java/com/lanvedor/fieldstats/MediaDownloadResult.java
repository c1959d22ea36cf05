/*
 * Numbers the no-photo outcomes 3 to 5, after PictureFetchResult's 1 and 2, so codes from both
 * enums fit MigrationEvent.eventType without clashing.
 */
package com.lanvedor.fieldstats;

/** How fetching a profile photo ended when the server sent none (codes shared with {@link PictureFetchResult}). */
public enum MediaDownloadResult {
    OK_MISSING(3),
    FAILED_SERVER_ERROR(4),
    FAILED_ACCESS_DENIED(5);

    private final int code;

    MediaDownloadResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
