/*
 * Holds the constants and text conversions shared by the node format's reader and writer;
 * everything is static and the class cannot be instantiated. Strings are always encoded as UTF-8,
 * so a round trip of a well-formed string through toBytes and toText returns the same string.
 */
package com.dalmelin.protocol;

import java.nio.charset.StandardCharsets;

/**
 * What the binary node format shares between its reader and writer: the token dictionaries
 * and the frame flag, and the conversion of text to and from its UTF-8 bytes.
 *
 * The dictionaries' words are the code's own hidden strings, so they hold none: every string then
 * travels as its bytes, which both sides read and write alike.
 */
public final class ByteCodec {
    /** Set in a frame's first byte when the rest of the frame is compressed. */
    public static final int FLAG_ENCRYPTED = 2;
    /** A frame that is still flagged compressed after inflating is refused. */
    public static final int FLAG_COMPRESSED = FLAG_ENCRYPTED;

    /** Single-byte tokens (3..235) of the chat connection. */
    public static final String[] tokens = new String[236];
    /** Double-byte tokens, dictionaries 236..239 of 256 entries each. */
    public static final String[] doubleByteTokens = new String[4 * 256];
    /** Single-byte tokens of the call signalling payloads. */
    public static final String[] callTokens = new String[236];

    private ByteCodec() {
    }

    public static byte[] toBytes(String text) {
        // A null text throws NullPointerException.
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toText(byte[] bytes) {
        // Bytes that are not valid UTF-8 become replacement characters rather than raising an
        // error.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Two message statuses in their order (see MessageStatus). */
    public static int compare(int a, int b) {
        // Delegates to MessageStatus.compare; the sign of the result is that method's.
        return com.dalmelin.MessageStatus.compare(a, b);
    }
}
