/*
 * Parses a ClientHello from a stream. The Object-returning override that AbstractParser requires
 * forwards to a typed method, which passes the stream and registry to the message's three-argument
 * constructor with null as the last argument.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

/**
 * Parser for ClientHello that fills a new message through its stream constructor.
 */
final class Wa20$HandshakeMessage$ClientHello$MessageParser extends AbstractParser {
    Wa20$HandshakeMessage$ClientHello$MessageParser() {
    }

    /**
     * Typed entry point, so callers in this package get a ClientHello without a cast.
     */
    public Wa20$HandshakeMessage$ClientHello parsePartialFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return new Wa20$HandshakeMessage$ClientHello(input, extensionRegistry, null);
    }

    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return parsePartialFrom_2(input, extensionRegistry);
    }
}
