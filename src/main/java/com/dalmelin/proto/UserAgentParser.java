/*
 * Parses a UserAgent message from a coded protobuf input stream by handing the stream and
 * extension registry to the message's stream constructor, reached through the AbstractParser hook
 * parsePartialFrom.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

final class UserAgentParser
extends AbstractParser {
    /**
     * The message is returned as constructed, with no isInitialized check in this method.
     */
    public Wa20$ClientPayload$UserAgent parsePartialUserAgent(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return new Wa20$ClientPayload$UserAgent(codedInputStream, extensionRegistryLite, null);
    }

    @Override
    public Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return this.parsePartialUserAgent(codedInputStream, extensionRegistryLite);
    }
}
