/*
 * Parses an E2E$Message from a coded stream by passing the input and extension registry to that
 * message's stream constructor; the Object-returning override only forwards to the typed method.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

final class E2EMessageParser extends AbstractParser {
    E2EMessageParser() {
    }

    public E2E$Message parsePartialFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return new E2E$Message(input, extensionRegistry, null);
    }

    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return parsePartialFrom_2(input, extensionRegistry);
    }
}
