/*
 * Wraps a protobuf-java CodedInputStream and forwards each read to it. On top of that it adds only
 * the tag-0 end check and readMessage, a length-delimited read that drives a Parser. readMessage
 * narrows the stream to the field's length, so the nested parser stops at the nested message's
 * boundary.
 */
package com.google;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads protocol buffer wire data. The decoding itself is done by protobuf-java's stream.
 * Errors of the underlying stream are IOExceptions, which the message classes rewrap as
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

    public int readTag() throws IOException {
        return in.readTag();
    }

    public void checkLastTagWas(int value) throws InvalidProtocolBufferException {
        // The last tag is 0 after the reader reaches the end of the input or of a pushed limit, so
        // any other value means the message ended on some other tag.
        if (in.getLastTag() != value) {
            throw InvalidProtocolBufferException.invalidEndTag();
        }
    }

    public ByteString readBytes() throws IOException {
        // The array that readByteArray returns is wrapped without a further copy.
        return ByteString.wrap(in.readByteArray());
    }

    public boolean readBool() throws IOException {
        return in.readBool();
    }

    public int readUInt32() throws IOException {
        return in.readUInt32();
    }

    public int readEnum() throws IOException {
        return in.readEnum();
    }

    public long readInt64() throws IOException {
        return in.readInt64();
    }

    public double readDouble() throws IOException {
        return in.readDouble();
    }

    public int readRawVarint32() throws IOException {
        return in.readRawVarint32();
    }

    public int pushLimit(int byteLimit) throws IOException {
        return in.pushLimit(byteLimit);
    }

    public void popLimit(int oldLimit) {
        in.popLimit(oldLimit);
    }

    public int getBytesUntilLimit() {
        return in.getBytesUntilLimit();
    }

    public boolean isAtEnd() throws IOException {
        return in.isAtEnd();
    }

    public Object readMessage(Parser parser, ExtensionRegistryLite extensionRegistry) throws IOException {
        int length = readRawVarint32();
        // pushLimit returns the previous limit, which popLimit restores so that reading of the
        // enclosing message continues to its own end. A length that runs past the current limit
        // throws here.
        int oldLimit = pushLimit(length);
        Object result = parser.parsePartialFrom(this, extensionRegistry);
        // This is checked before popLimit, while the last tag still reflects the end of the nested
        // message.
        checkLastTagWas(0);
        popLimit(oldLimit);
        return result;
    }
}
