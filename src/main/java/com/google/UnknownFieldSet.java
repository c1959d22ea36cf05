/*
 * Wraps one protobuf-java set: size, map view, equality and hash all go to it, and the builder
 * reaches it through the package field.
 */
package com.google;

import java.io.IOException;
import java.util.Map;

/**
 * Fields read from the wire that the message does not know, kept so that they are written out
 * again unchanged. The set itself is protobuf-java's.
 */
public final class UnknownFieldSet {
    /**
     * One shared empty instance around the protobuf default set, returned by every
     * getDefaultInstance call.
     */
    private static final UnknownFieldSet EMPTY =
            new UnknownFieldSet(com.google.protobuf.UnknownFieldSet.getDefaultInstance());

    final com.google.protobuf.UnknownFieldSet fields;

    UnknownFieldSet(com.google.protobuf.UnknownFieldSet fields) {
        this.fields = fields;
    }

    public static UnknownFieldSet getDefaultInstance() {
        return EMPTY;
    }

    public static UnknownFieldSet$Builder newBuilder() {
        return new UnknownFieldSet$Builder();
    }

    public Map<Integer, com.google.protobuf.UnknownFieldSet.Field> asMap() {
        return fields.asMap();
    }

    /**
     * Writes through the protobuf stream from output.stream(); an IOException leaves undeclared
     * through rethrow.
     */
    public void writeTo(CodedOutputStream output) {
        try {
            fields.writeTo(output.stream());
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public int getSerializedSize() {
        return fields.getSerializedSize();
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when their protobuf sets are, and hashCode delegates to match.
        return o instanceof UnknownFieldSet && fields.equals(((UnknownFieldSet) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    /** Passes an I/O error of the underlying stream on unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
