/*
 * A builder that can take its contents from another message or from a coded stream before it
 * builds.
 */
package com.google;

import java.io.IOException;

/**
 * Builds messages of one type.
 */
public interface Message$Builder extends MessageOrBuilder {
    Message build();

    Message buildPartial();

    Message$Builder mergeFrom(Message other);

    Message$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException;
}
