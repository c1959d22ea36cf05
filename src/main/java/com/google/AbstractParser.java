/*
 * Turns byte arrays, ByteStrings, streams and length-prefixed streams into messages by wrapping
 * each source in a CodedInputStream and calling the subclass's parsePartialFrom. Whole-buffer
 * sources go through parseFully, which also requires the read to end at tag 0 and attaches the
 * partly read message to the error if it does not. The CodedInputStream overload skips that end
 * check. Every path ends in checkMessageInitialized, so a result missing required fields is
 * rejected, and the one-argument forms pass the empty extension registry.
 */
package com.google;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Parser whose subclasses only read the fields ({@link #parsePartialFrom}); this class adds the
 * sources, the check that the input ended on a message boundary and the check of required fields.
 */
public abstract class AbstractParser implements Parser {

    @Override
    public abstract Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry);

    private static Object checkMessageInitialized(Object message) {
        // A null message is returned as it is rather than checked.
        if (message != null && !((MessageOrBuilder) message).isInitialized()) {
            throw InvalidProtocolBufferException.missingRequiredFields(message);
        }
        return message;
    }

    private Object parseFully(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        Object message = parsePartialFrom(input, extensionRegistry);
        try {
            // A last tag other than 0 means parsing stopped on an end-group tag instead of at the
            // end of the input, so the bytes do not form one whole message.
            input.checkLastTagWas(0);
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(message);
        }
        return checkMessageInitialized(message);
    }

    @Override
    public Object parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return checkMessageInitialized(parsePartialFrom(input, extensionRegistry));
    }

    @Override
    public Object parseFrom(CodedInputStream input) {
        return parseFrom(input, ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public Object parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
        return parseFully(CodedInputStream.newInstance(data), extensionRegistry);
    }

    @Override
    public Object parseFrom(byte[] data) {
        return parseFrom(data, ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public Object parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
        return parseFully(CodedInputStream.newInstance(data.raw()), extensionRegistry);
    }

    @Override
    public Object parseFrom(ByteString data) {
        return parseFrom(data, ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public Object parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        return parseFully(CodedInputStream.newInstance(input), extensionRegistry);
    }

    @Override
    public Object parseFrom(InputStream input) {
        return parseFrom(input, ExtensionRegistryLite.getEmptyRegistry());
    }

    /** Reads a varint length, then a message of that many bytes; null at the end of the stream. */
    @Override
    public Object parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        byte[] data;
        try {
            int firstByte = input.read();
            if (firstByte == -1) {
                return null;
            }
            // The first byte was already read to detect the end of the stream, so it is passed to
            // the varint decoder separately; e.g. a first byte 0x96 followed by 0x01 gives 22 +
            // 1·128 = 150 bytes to read.
            data = new byte[com.google.protobuf.CodedInputStream.readRawVarint32(firstByte, input)];
            // readFully waits until the whole length has arrived and throws EOFException if the
            // stream ends first, which becomes a truncated-message error below.
            new DataInputStream(input).readFully(data);
        } catch (EOFException e) {
            throw InvalidProtocolBufferException.truncatedMessage();
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage());
        }
        return parseFully(CodedInputStream.newInstance(data), extensionRegistry);
    }

    @Override
    public Object parseDelimitedFrom(InputStream input) {
        return parseDelimitedFrom(input, ExtensionRegistryLite.getEmptyRegistry());
    }
}
