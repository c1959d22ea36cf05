/*
 * Lets a builder merge another message of the same type by serializing that message and reading
 * the bytes back through this builder's own stream merge, so its fields combine as they would if
 * those bytes were parsed into this builder. The numbered clone and mergeFrom forms only narrow
 * the return types of the base class forms by casting them.
 */
package com.google;

import java.io.IOException;

/**
 * Builder with the merge of a message of any type: it must have the same descriptor, and its
 * fields are merged as they are on the wire.
 */
public abstract class AbstractMessage$Builder extends AbstractMessageLite$Builder {

    public AbstractMessage$Builder clone_3() {
        return (AbstractMessage$Builder) clone_2();
    }

    public AbstractMessage$Builder mergeFrom_3(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return (AbstractMessage$Builder) mergeFrom_2(input, extensionRegistry);
    }

    public AbstractMessage$Builder mergeFrom_4(Message other) {
        return mergeSameType(other);
    }

    @Override
    public Message$Builder mergeFrom(Message other) {
        return mergeSameType(other);
    }

    private AbstractMessage$Builder mergeSameType(Message other) {
        // Descriptors are compared by identity, so two separately built descriptors with the same
        // name still count as different types.
        if (other.getDescriptorForType() != getDescriptorForType()) {
            throw new IllegalArgumentException("mergeFrom(Message) can only merge messages of the same type.");
        }
        CodedInputStream input = CodedInputStream.newInstance(other.toByteArray());
        try {
            mergeFrom(input, ExtensionRegistryLite.getEmptyRegistry());
            // This is checked after the merge, so a read that stopped on a tag other than 0 throws
            // InvalidProtocolBufferException even though the merge has already run.
            input.checkLastTagWas(0);
        } catch (IOException e) {
            // Any IOException from the in-memory read is rewrapped as an unchecked
            // IllegalStateException, so mergeFrom(Message) declares no checked exception.
            throw new IllegalStateException("Reading from a byte array threw an IOException", e);
        }
        return this;
    }

    public abstract UnknownFieldSet getUnknownFields();

    public abstract AbstractMessage$Builder mergeUnknownFields(UnknownFieldSet unknownFields);
}
