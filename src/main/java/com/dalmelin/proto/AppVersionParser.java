/*
 * Parses an AppVersion message from a coded protobuf input stream by passing the stream and
 * extension registry straight to that message's stream constructor, reached through the
 * AbstractParser hook parsePartialFrom.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;

final class AppVersionParser
extends AbstractParser {
    /**
     * The message is returned as constructed, with no isInitialized check in this method.
     */
    public Wa20$ClientPayload$UserAgent$AppVersion parsePartialAppVersion(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return new Wa20$ClientPayload$UserAgent$AppVersion(codedInputStream, extensionRegistryLite, null);
    }

    @Override
    public Object parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return this.parsePartialAppVersion(codedInputStream, extensionRegistryLite);
    }
}
