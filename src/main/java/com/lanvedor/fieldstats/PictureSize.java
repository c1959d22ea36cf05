/*
 * Numbers the fetched photo FULL 1 and THUMB 2, the same codes MediaSize uses.
 */
package com.lanvedor.fieldstats;

/** Which profile photo was fetched when the server sent one. */
public enum PictureSize {
    FULL(1),
    THUMB(2);

    private final int code;

    PictureSize(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
