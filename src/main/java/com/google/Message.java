/*
 * Declares the size, writing, parsing and builder methods every message offers. Parsing goes
 * through the Parser that getParserForType returns.
 */
package com.google;

import java.io.IOException;

/**
 * A protocol buffer message: it knows its size on the wire, writes itself and makes builders of
 * its own type.
 */
public interface Message extends MessageOrBuilder {
    int getSerializedSize();

    void writeTo(CodedOutputStream output) throws IOException;

    UnknownFieldSet getUnknownFields();

    Parser getParserForType();

    Message$Builder newBuilderForType();

    Message$Builder toBuilder();

    byte[] toByteArray();
}
