/*
 * Numbers heap dump upload outcomes 1 to 7, with SUCCESSFUL first. FAILED_NO_WIFI and
 * FAILED_NO_WIFI_2 are separate codes.
 */
package com.lanvedor.fieldstats;

/** How sending a heap dump after running out of memory ended, as the statistics report it. */
public enum MemoryDumpUploadResult {
    SUCCESSFUL(1),
    FAILED_DUMP(2),
    FAILED_NO_WIFI(3),
    FAILED_NO_WIFI_2(4),
    FAILED_MULTIPLE_FILES(5),
    FAILED_PI_CLEANING(6),
    FAILED_NETWORK_UPLOAD(7);

    private final int code;

    MemoryDumpUploadResult(int code) {
        this.code = code;
    }

    /**
     * Returns the code widened to double, to match the Double uploadResult field.
     */
    public double getCode() {
        return code;
    }
}
