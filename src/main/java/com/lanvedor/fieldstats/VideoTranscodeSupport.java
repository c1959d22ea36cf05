/*
 * Pairs the transcoding-support verdict with a fixed code: 1 means supported, and 2 to 4 each name
 * one reason it is not.
 */
package com.lanvedor.fieldstats;

/** Whether the device can transcode videos before sending them, as the statistics report it. */
public enum VideoTranscodeSupport {
    SUPPORTED(1),
    UNSUPPORTED_OLD_API(2),
    UNSUPPORTED_BAD_DEVICE(3),
    UNSUPPORTED_NO_ENCODERS(4);

    private final int code;

    VideoTranscodeSupport(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
