/*
 * Parses a HandshakeMessage by passing the stream and registry to its three-argument constructor;
 * the result comes back as Object, so callers cast it.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

/**
 * Parser for HandshakeMessage; the message's stream constructor reads the fields.
 */
final class Wa20$HandshakeMessage$MessageParser extends AbstractParser {
    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return new Wa20$HandshakeMessage(input, extensionRegistry, null);
    }
}
