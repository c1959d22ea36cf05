/*
 * A thin wrapper that forwards each call to one protobuf-java builder and returns this for
 * chaining; build wraps the result in a new UnknownFieldSet.
 */
package com.google;

import java.io.IOException;

/**
 * Collects unknown fields while a message is parsed or built.
 */
public final class UnknownFieldSet$Builder {
    private final com.google.protobuf.UnknownFieldSet.Builder builder = com.google.protobuf.UnknownFieldSet.newBuilder();

    UnknownFieldSet$Builder() {
    }

    public UnknownFieldSet$Builder mergeVarintField(int number, int value) {
        builder.mergeVarintField(number, value);
        return this;
    }

    public UnknownFieldSet$Builder mergeFrom(UnknownFieldSet other) {
        builder.mergeFrom(other.fields);
        return this;
    }

    /** Reads the field of the given tag; false for an end-group tag. */
    public boolean mergeFieldFrom(int tag, CodedInputStream input) throws IOException {
        // Reads the field's bytes from the protobuf stream that input.stream() returns; read
        // errors leave as IOException.
        return builder.mergeFieldFrom(tag, input.stream());
    }

    public UnknownFieldSet build() {
        return new UnknownFieldSet(builder.build());
    }
}
