/*
 * Supplies the parsing entry point for Call: parsePartialFrom hands stream and registry to a Call
 * constructor with a null marker argument, and that constructor does all the decoding.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

/**
 * Parses each Call straight from the input; the message's stream constructor reads the fields.
 */
final class E2E$Message$Call$MessageParser extends AbstractParser {
    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return new E2E$Message$Call(input, extensionRegistry, null);
    }
}
