/*
 * Parses an audio message from a coded stream by handing the input and extension registry to the
 * message's stream constructor; the Object-returning override forwards to the typed method.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

final class E2EAudioMessageParser extends AbstractParser {
    E2EAudioMessageParser() {
    }

    public E2E$Message$AudioMessage parsePartialFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return new E2E$Message$AudioMessage(input, extensionRegistry, null);
    }

    @Override
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return parsePartialFrom_2(input, extensionRegistry);
    }
}
