/*
 * One success value and three reasons for its absence, with no data of their own.
 */
package com.dalmelin;

/** Whether this device can encode video again (see {@link VideoTranscoder#getEncoderSupport}), and if not, why. */
public enum CodecSupport {
    SUPPORTED,
    UNSUPPORTED_OLD_API,
    UNSUPPORTED_BAD_DEVICE,
    UNSUPPORTED_NO_ENCODER
}
