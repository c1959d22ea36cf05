package com.google;

import java.io.InputStream;

/**
 * Parses messages of one type. {@code a(...)} parses a whole message from bytes, a ByteString, a
 * stream or a coded stream, {@code b(...)} a length-prefixed one from a stream. Any failure,
 * including a read error of the stream, is an {@link InvalidProtocolBufferException}.
 */
public interface Parser {
    Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry);

    Object a(CodedInputStream input, ExtensionRegistryLite extensionRegistry);

    Object a(CodedInputStream input);

    Object a(byte[] data, ExtensionRegistryLite extensionRegistry);

    Object a(byte[] data);

    Object a(ByteString data, ExtensionRegistryLite extensionRegistry);

    Object a(ByteString data);

    Object a(InputStream input, ExtensionRegistryLite extensionRegistry);

    Object a(InputStream input);

    Object b(InputStream input, ExtensionRegistryLite extensionRegistry);

    Object b(InputStream input);

    Object parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry);

    Object parseFrom(CodedInputStream input);

    Object parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry);

    Object parseFrom(byte[] data);

    Object parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry);

    Object parseFrom(ByteString data);

    Object parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry);

    Object parseFrom(InputStream input);

    Object parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry);

    Object parseDelimitedFrom(InputStream input);
}
