/*
 * Reads a ServerHello from a stream and returns it typed rather than as Object.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.InvalidProtocolBufferException;

/**
 * Parser for ServerHello. Each call builds a new message directly from the stream, passing null as
 * the marker argument.
 */
final class Wa20$HandshakeMessage$ServerHello$MessageParser extends AbstractParser {
    /**
     * Declares InvalidProtocolBufferException, so callers of this typed method must catch it or
     * pass it on.
     */
    public Wa20$HandshakeMessage$ServerHello parsePartialFrom(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return new Wa20$HandshakeMessage$ServerHello(input, extensionRegistry, null);
    }
}
