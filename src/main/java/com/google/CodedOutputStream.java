/*
 * Forwards size computations and field writes to a protobuf-java CodedOutputStream, converting
 * this package's ByteString and Message types on the way. Callers size a message with the compute
 * methods and getSerializedSize, then write it. writeMessage and computeMessageSize both use
 * getSerializedSize, so the length prefix matches the body that follows. Each write catches the
 * underlying IOException and throws the same object again through rethrow, so callers need no
 * throws clause.
 */
package com.google;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes protocol buffer wire data through protobuf-java's stream. An I/O error of the underlying
 * stream is passed on as it is, though the write methods do not declare it.
 */
public final class CodedOutputStream {
    /**
     * This is the wire type of length-prefixed fields, combined with the field number into the tag
     * that writeMessage writes.
     */
    private static final int WIRETYPE_LENGTH_DELIMITED = 2;

    private final com.google.protobuf.CodedOutputStream out;

    private CodedOutputStream(com.google.protobuf.CodedOutputStream out) {
        this.out = out;
    }

    public static CodedOutputStream newInstance(OutputStream output) {
        return new CodedOutputStream(com.google.protobuf.CodedOutputStream.newInstance(output));
    }

    public static CodedOutputStream newInstance(byte[] flatArray) {
        return new CodedOutputStream(com.google.protobuf.CodedOutputStream.newInstance(flatArray));
    }

    com.google.protobuf.CodedOutputStream stream() {
        return out;
    }

    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void checkNoSpaceLeft() {
        // Throws when the flat array given to newInstance was not filled exactly, which catches a
        // size computed larger than what was actually written.
        out.checkNoSpaceLeft();
    }

    public static int computeBytesSize(int fieldNumber, ByteString value) {
        return com.google.protobuf.CodedOutputStream.computeByteArraySize(fieldNumber, value.raw());
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        return com.google.protobuf.CodedOutputStream.computeInt64Size(fieldNumber, value);
    }

    public static int computeBoolSize(int fieldNumber, boolean value) {
        return com.google.protobuf.CodedOutputStream.computeBoolSize(fieldNumber, value);
    }

    public static int computeUInt32Size(int fieldNumber, int value) {
        return com.google.protobuf.CodedOutputStream.computeUInt32Size(fieldNumber, value);
    }

    public static int computeEnumSize(int fieldNumber, int value) {
        return com.google.protobuf.CodedOutputStream.computeEnumSize(fieldNumber, value);
    }

    public static int computeEnumSizeNoTag(int value) {
        return com.google.protobuf.CodedOutputStream.computeEnumSizeNoTag(value);
    }

    public static int computeMessageSize(int fieldNumber, Message value) {
        // A message field costs its tag, the varint of its length and its body; e.g. field 1 with
        // a 150-byte body takes 1 + 2 + 150 = 153 bytes.
        int size = value.getSerializedSize();
        return com.google.protobuf.CodedOutputStream.computeTagSize(fieldNumber)
                + com.google.protobuf.CodedOutputStream.computeRawVarint32Size(size) + size;
    }

    public static int computeDoubleSize(int fieldNumber, double value) {
        return com.google.protobuf.CodedOutputStream.computeDoubleSize(fieldNumber, value);
    }

    public void writeBytes(int fieldNumber, ByteString value) {
        try {
            out.writeByteArray(fieldNumber, value.raw());
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void writeInt64(int fieldNumber, long value) {
        try {
            out.writeInt64(fieldNumber, value);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void writeDouble(int fieldNumber, double value) {
        try {
            out.writeDouble(fieldNumber, value);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void writeBool(int fieldNumber, boolean value) {
        try {
            out.writeBool(fieldNumber, value);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void writeUInt32(int fieldNumber, int value) {
        try {
            out.writeUInt32(fieldNumber, value);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void writeEnum(int fieldNumber, int value) {
        try {
            out.writeEnum(fieldNumber, value);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    public void writeMessage(int fieldNumber, Message value) {
        try {
            // Tag, then length, then body: these are the same three parts that computeMessageSize
            // counts, so the two methods must stay in step.
            out.writeTag(fieldNumber, WIRETYPE_LENGTH_DELIMITED);
            out.writeRawVarint32(value.getSerializedSize());
            // The body is written through this wrapper, so a nested message's own writeTo goes
            // through the same underlying stream.
            value.writeTo(this);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /** Passes an I/O error of the underlying stream on unchanged, without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object itself is thrown. Callers
        // write throw rethrow(e) only so that the statement ends in a throw.
        throw (T) thrown;
    }
}
