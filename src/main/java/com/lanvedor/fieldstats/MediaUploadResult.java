/*
 * Numbers upload outcomes 1 to 3 and gives the code through ForwardSource, so a constant can be
 * passed wherever that interface is expected.
 */
package com.lanvedor.fieldstats;

/** How a media upload ended, as the statistics report it. */
public enum MediaUploadResult implements ForwardSource {
    OK(1),
    DUPLICATE(2),
    ERROR_UNKNOWN(3);

    private final int code;

    MediaUploadResult(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
