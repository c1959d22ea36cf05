package com.google;

/**
 * The short name under which code outside the message classes copies bytes into a
 * {@link ByteString}.
 */
public final class cf {
    private cf() {
    }

    public static ByteString a(byte[] bytes) {
        return ByteString.copyFrom(bytes);
    }
}
