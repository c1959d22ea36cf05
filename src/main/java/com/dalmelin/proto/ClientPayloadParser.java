/*
 * Parses a whole ClientPayload from a coded protobuf input stream by handing the stream and
 * extension registry to the message's stream constructor; the builder's stream merge reaches this
 * through ClientPayload.PARSER.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

final class ClientPayloadParser
extends AbstractParser {
    /**
     * The result is returned as constructed, with no isInitialized check in this method.
     */
    public Wa20$ClientPayload parsePartialClientPayload(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return new Wa20$ClientPayload(codedInputStream, extensionRegistryLite, null);
    }

    @Override
    public Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return this.parsePartialClientPayload(codedInputStream, extensionRegistryLite);
    }
}
