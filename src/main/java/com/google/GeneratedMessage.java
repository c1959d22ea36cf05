/*
 * Supplies the shared serialization path. toByteArray sizes the message with getSerializedSize,
 * writes it into an array of exactly that size and checks the array was filled; toByteString and
 * the stream writeTo build on the same subclass writeTo. When reading, subclasses hand
 * unrecognized tags to parseUnknownField. String fields may hold a String or UTF-8 bytes, and
 * stringValue and bytesValue convert between the two on demand.
 */
package com.google;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base of the generated message classes. A message reads its own fields in its parsing
 * constructor and writes them in {@code writeTo}; this class passes the fields it does not know to
 * the unknown-field set ({@code parseUnknownField(...)}) and writes whole messages to bytes
 * ({@code toByteArray()}) or streams.
 */
public abstract class GeneratedMessage implements Message {
    /** When set, builders create the builders of their nested messages at once. */
    public static boolean alwaysUseFieldBuilders;

    protected GeneratedMessage() {
    }

    /**
     * The builder is accepted here, but nothing is taken from it at this level.
     */
    protected GeneratedMessage(GeneratedMessage$Builder builder) {
    }

    protected abstract FieldAccessorTable internalGetFieldAccessorTable();

    protected abstract Message$Builder newBuilderForType(BuilderParent parent);

    @Override
    public Descriptor getDescriptorForType() {
        return internalGetFieldAccessorTable().descriptor;
    }

    /** Reads a field this message does not know into the unknown fields; false at an end-group tag. */
    protected boolean parseUnknownField(CodedInputStream input, UnknownFieldSet$Builder unknownFields,
            ExtensionRegistryLite extensionRegistry, int tag) throws IOException {
        // The tag is passed along because it has already been read from the stream; the
        // unknown-field builder reads the value that follows it.
        return unknownFields.mergeFieldFrom(tag, input);
    }

    /** The text of a string field, which holds a String or, as read from the wire, its UTF-8 bytes. */
    protected static String stringValue(Object value) {
        // Any value that is not a String must be a ByteString, or a ClassCastException results.
        return value instanceof String ? (String) value : ((ByteString) value).toStringUtf8();
    }

    /** The UTF-8 bytes of a string field, as written to the wire. */
    protected static ByteString bytesValue(Object value) {
        return value instanceof String ? ByteString.copyFromUtf8((String) value) : (ByteString) value;
    }

    /** Freezes the extensions read with the message; these messages have none. */
    protected void makeExtensionsImmutable() {
    }

    /** Messages are not written with Java serialization; this keeps the hook the classes call. */
    protected Object writeReplace() {
        return this;
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        CodedOutputStream output = CodedOutputStream.newInstance(result);
        try {
            writeTo(output);
        } catch (IOException e) {
            throw new IllegalStateException("Writing to a byte array threw an IOException", e);
        }
        // Fails if writeTo wrote fewer bytes than getSerializedSize reported. Writing more fails
        // inside writeTo instead and surfaces as the IllegalStateException above.
        output.checkNoSpaceLeft();
        return result;
    }

    public ByteString toByteString() {
        // The fresh array is wrapped without a copy, since nothing else holds it.
        return ByteString.wrap(toByteArray());
    }

    public void writeTo(OutputStream output) throws IOException {
        CodedOutputStream codedOutput = CodedOutputStream.newInstance(output);
        writeTo(codedOutput);
        // Flushes so that buffered bytes reach the OutputStream before returning; the stream
        // itself is left open.
        codedOutput.flush();
    }
}
