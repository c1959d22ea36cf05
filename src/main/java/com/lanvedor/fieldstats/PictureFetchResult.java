/*
 * Numbers the two with-photo outcomes 1 and 2. MediaDownloadResult starts at 3, so the two enums'
 * codes never overlap.
 */
package com.lanvedor.fieldstats;

/** How fetching a profile photo ended when the server sent one (codes shared with {@link MediaDownloadResult}). */
public enum PictureFetchResult {
    OK_GOT_PICTURE(1),
    OK_DID_NOT_CHANGE(2);

    private final int code;

    PictureFetchResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
