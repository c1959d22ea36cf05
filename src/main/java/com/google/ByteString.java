/*
 * The public factories copy bytes in and toByteArray copies them out, so callers outside the
 * package cannot change the contents. wrap and raw share the array with package code, which must
 * leave it unchanged afterwards. Equality and hash codes compare the byte contents.
 */
package com.google;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Immutable byte sequence of the protocol buffers runtime.
 */
public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString copyFrom(byte[] bytes) {
        return new ByteString(bytes.clone());
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    static ByteString wrap(byte[] bytes) {
        return new ByteString(bytes);
    }

    public String toStringUtf8() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public boolean isValidUtf8() {
        // Validity is checked by protobuf-java's ByteString on a fresh copy of the bytes.
        return com.google.protobuf.ByteString.copyFrom(bytes).isValidUtf8();
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public boolean isEmpty() {
        return bytes.length == 0;
    }

    byte[] raw() {
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        // Only the length is shown, never the contents.
        return "ByteString[size=" + bytes.length + "]";
    }
}
