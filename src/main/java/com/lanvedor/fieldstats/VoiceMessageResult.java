/*
 * Pairs each voice-recording outcome with a fixed code from 1 to 3, which getCode returns.
 */
package com.lanvedor.fieldstats;

/** How recording a voice message ended, as the statistics report it. */
public enum VoiceMessageResult {
    SENT(1),
    TOO_SHORT(2),
    CANCELLED(3);

    private final int code;

    VoiceMessageResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
