package com.google;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads protocol buffer wire data. The decoding itself is done by protobuf-java's stream; this
 * class gives it the names the message classes call: {@code x()} reads a tag, {@code t()} a
 * length-delimited field, {@code f()} a bool, {@code g()} a uint32, {@code z()} an enum,
 * {@code r()} an int64, {@code y()} a raw varint, {@code d(int)}/{@code e(int)} push and pop a
 * limit, {@code i()} the bytes left before the limit and {@code a(Parser, ...)} an embedded
 * message. Errors of the underlying stream are IOExceptions, which the message classes rewrap as
 * {@link InvalidProtocolBufferException}.
 */
public final class CodedInputStream {
    private final com.google.protobuf.CodedInputStream in;

    private CodedInputStream(com.google.protobuf.CodedInputStream in) {
        this.in = in;
    }

    public static CodedInputStream newInstance(byte[] data) {
        return new CodedInputStream(com.google.protobuf.CodedInputStream.newInstance(data));
    }

    public static CodedInputStream newInstance(byte[] data, int offset, int length) {
        return new CodedInputStream(com.google.protobuf.CodedInputStream.newInstance(data, offset, length));
    }

    public static CodedInputStream newInstance(InputStream input) {
        return new CodedInputStream(com.google.protobuf.CodedInputStream.newInstance(input));
    }

    com.google.protobuf.CodedInputStream stream() {
        return in;
    }

    public int x() throws IOException {
        return in.readTag();
    }

    public int readTag() throws IOException {
        return x();
    }

    public void checkLastTagWas(int value) throws InvalidProtocolBufferException {
        if (in.getLastTag() != value) {
            throw InvalidProtocolBufferException.invalidEndTag();
        }
    }

    public ByteString t() throws IOException {
        return ByteString.wrap(in.readByteArray());
    }

    public ByteString readBytes() throws IOException {
        return t();
    }

    public boolean f() throws IOException {
        return in.readBool();
    }

    public int g() throws IOException {
        return in.readUInt32();
    }

    public int z() throws IOException {
        return in.readEnum();
    }

    public long r() throws IOException {
        return in.readInt64();
    }

    public double readDouble() throws IOException {
        return in.readDouble();
    }

    public int y() throws IOException {
        return in.readRawVarint32();
    }

    public int d(int byteLimit) throws IOException {
        return in.pushLimit(byteLimit);
    }

    public void e(int oldLimit) {
        in.popLimit(oldLimit);
    }

    public int i() {
        return in.getBytesUntilLimit();
    }

    public boolean isAtEnd() throws IOException {
        return in.isAtEnd();
    }

    public Object a(Parser parser, ExtensionRegistryLite extensionRegistry) throws IOException {
        int length = y();
        int oldLimit = d(length);
        Object result = parser.parsePartialFrom(this, extensionRegistry);
        checkLastTagWas(0);
        e(oldLimit);
        return result;
    }

    public Object readMessage(Parser parser, ExtensionRegistryLite extensionRegistry) throws IOException {
        return a(parser, extensionRegistry);
    }
}
