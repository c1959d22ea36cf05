/*
 * Every method returns Object, so callers cast to the message type they expect, and each input
 * kind has an overload with an ExtensionRegistryLite and one without. None declares a checked
 * exception.
 */
package com.google;

import java.io.InputStream;

/**
 * Parses messages of one type. {@code parseFrom(...)} parses a whole message from bytes, a
 * ByteString, a stream or a coded stream, {@code parseDelimitedFrom(...)} a length-prefixed one
 * from a stream. Any failure, including a read error of the stream, is an
 * {@link InvalidProtocolBufferException}.
 */
public interface Parser {
    Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry);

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
