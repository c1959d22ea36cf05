package com.google;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Immutable byte sequence of the protocol buffers runtime. The short names are the ones the
 * message classes call: {@code a} is the empty value, {@code a(byte[])} copies bytes in,
 * {@code b(String)} encodes UTF-8, {@code a()} decodes it and {@code d()} tells whether the bytes
 * are valid UTF-8.
 */
public final class ByteString {
    public static final ByteString a = new ByteString(new byte[0]);
    public static final ByteString EMPTY = a;

    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString a(byte[] bytes) {
        return new ByteString(bytes.clone());
    }

    public static ByteString copyFrom(byte[] bytes) {
        return a(bytes);
    }

    public static ByteString b(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static ByteString copyFromUtf8(String text) {
        return b(text);
    }

    static ByteString wrap(byte[] bytes) {
        return new ByteString(bytes);
    }

    public String a() {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public String toStringUtf8() {
        return a();
    }

    public boolean d() {
        return com.google.protobuf.ByteString.copyFrom(bytes).isValidUtf8();
    }

    public boolean isValidUtf8() {
        return d();
    }

    public byte[] c() {
        return bytes.clone();
    }

    public byte[] toByteArray() {
        return c();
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
        return "ByteString[size=" + bytes.length + "]";
    }
}
