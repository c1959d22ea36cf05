/*
 * Numbers the requested photo FULL 1 and THUMB 2, the same codes PictureSize uses.
 */
package com.lanvedor.fieldstats;

/** Which profile photo was asked for when the server sent none. */
public enum MediaSize {
    FULL(1),
    THUMB(2);

    private final int code;

    MediaSize(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
