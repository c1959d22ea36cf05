/*
 * Holds a ClientHello made of three optional byte-string fields: ephemeral (field 1), static
 * (field 2) and payload (field 3), with presence kept in bitField0_. Instances come from the
 * builder's buildPartial, from the stream constructor that PARSER drives, or from the shared
 * default instance, which has every field empty and no bits set. writeTo and getSerializedSize
 * emit only the fields whose bit is set, followed by the unknown fields kept from parsing or from
 * the builder. Serialized size and initialization state are cached in memo fields, where -1 means
 * not yet computed.
 */
package com.dalmelin.proto;

import com.google.ByteString;
import com.google.CodedInputStream;
import com.google.CodedOutputStream;
import com.google.ExtensionRegistryLite;
import com.google.GeneratedMessage;
import com.google.InvalidProtocolBufferException;
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.BuilderParent;
import com.google.UnknownFieldSet$Builder;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;

import java.io.IOException;
import java.io.InputStream;

public final class Wa20$HandshakeMessage$ClientHello extends GeneratedMessage
        implements Wa20$HandshakeMessage$ClientHelloOrBuilder {
    private static final long serialVersionUID = 0L;
    private int bitField0_;
    public static final int EPHEMERAL_FIELD_NUMBER = 1;
    private ByteString ephemeral_;
    public static final int STATIC_FIELD_NUMBER = 2;
    private ByteString static_;
    public static final int PAYLOAD_FIELD_NUMBER = 3;
    private ByteString payload_;
    /**
     * Tags this class does not handle, written back after the known fields.
     */
    private final UnknownFieldSet unknownFields;
    /**
     * -1 not yet checked, 1 initialized, 0 not initialized.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Builder path: values and bits are filled in afterwards by the static setters, while the
     * unknown fields come from the builder.
     */
    private Wa20$HandshakeMessage$ClientHello(GeneratedMessage$Builder builder) {
        super(builder);
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Package-level overload that ignores marker.
     */
    Wa20$HandshakeMessage$ClientHello(GeneratedMessage$Builder builder, DescriptorAssigner marker) {
        this(builder);
    }

    /**
     * Used by the static block for the default instance, and leaves the fields null until
     * initFields runs.
     */
    private Wa20$HandshakeMessage$ClientHello(boolean noInit) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Sets empty values without touching bitField0_, so the has methods stay false while the
     * getters return ByteString.EMPTY rather than null.
     */
    private void initFields() {
        this.ephemeral_ = ByteString.EMPTY;
        this.static_ = ByteString.EMPTY;
        this.payload_ = ByteString.EMPTY;
    }

    /**
     * Presence comes from the bit, so an empty value that was explicitly set still reports true.
     */
    public boolean hasEphemeral() {
        return (this.bitField0_ & 1) == 1;
    }

    public ByteString getEphemeral() {
        return this.ephemeral_;
    }

    public boolean hasStatic() {
        return (this.bitField0_ & 2) == 2;
    }

    public ByteString getStatic() {
        return this.static_;
    }

    public boolean hasPayload() {
        return (this.bitField0_ & 4) == 4;
    }

    public ByteString getPayload() {
        return this.payload_;
    }

    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    // Accessors used by the builder to fill a new message.
    static ByteString setEphemeralField(Wa20$HandshakeMessage$ClientHello message, ByteString ephemeral) {
        message.ephemeral_ = ephemeral;
        return ephemeral;
    }

    static ByteString setStaticField(Wa20$HandshakeMessage$ClientHello message, ByteString staticKey) {
        message.static_ = staticKey;
        return staticKey;
    }

    static ByteString setPayloadField(Wa20$HandshakeMessage$ClientHello message, ByteString payload) {
        message.payload_ = payload;
        return payload;
    }

    /**
     * buildPartial calls this last, after the three values are stored.
     */
    static int setBitField0Field(Wa20$HandshakeMessage$ClientHello message, int bitField0) {
        message.bitField0_ = bitField0;
        return bitField0;
    }

    /**
     * Exposes the inherited alwaysUseFieldBuilders flag to the builder.
     */
    static boolean useFieldBuilders() {
        return alwaysUseFieldBuilders;
    }

    /**
     * Parses fields until tag 0 (end of input) or until parseUnknownField returns false; a
     * repeated tag overwrites the earlier value.
     */
    private Wa20$HandshakeMessage$ClientHello(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        boolean done = false;
        // Runs before reading, so any field absent from the input ends up empty rather than null.
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            while (!done) {
                // A tag is the field number shifted left by three plus the wire type; with wire
                // type 2 (length-delimited), fields 1, 2 and 3 give 10, 18 and 26.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    done = true;
                    continue;
                case 10:
                    this.bitField0_ |= 1;
                    this.ephemeral_ = input.readBytes();
                    continue;
                case 18:
                    this.bitField0_ |= 2;
                    this.static_ = input.readBytes();
                    continue;
                case 26:
                    this.bitField0_ |= 4;
                    this.payload_ = input.readBytes();
                    continue;
                }
                // Every other tag goes into the unknown-field set, including a known field number
                // with another wire type, such as tag 8 for field 1 as a varint.
                if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly parsed message so the builder's stream merge can keep its
            // fields.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped the same way, carrying the partial message.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on every path, so the final unknownFields field is assigned even when parsing
            // fails.
            this.unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    Wa20$HandshakeMessage$ClientHello(CodedInputStream input, ExtensionRegistryLite extensionRegistry, DescriptorAssigner marker)
            throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    public static final Descriptor getDescriptor() {
        return Wa20.getClientHelloDescriptor();
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getClientHelloFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$HandshakeMessage$ClientHello.class,
                Wa20$HandshakeMessage$ClientHello$Builder.class);
    }

    /**
     * Returned by getParserForType and used by the builder's stream merge.
     */
    public static Parser PARSER = new Wa20$HandshakeMessage$ClientHello$MessageParser();

    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * Shared default instance; the builder's mergeFrom checks identity against it.
     */
    private static final Wa20$HandshakeMessage$ClientHello defaultInstance;

    public static Wa20$HandshakeMessage$ClientHello getDefaultInstance() {
        return defaultInstance;
    }

    public Wa20$HandshakeMessage$ClientHello getDefaultInstanceForType() {
        return this.defaultInstance;
    }

    /**
     * All fields are optional, so the first call records 1 and returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Calling getSerializedSize first fills the size cache; then the set fields are written in
     * field-number order, followed by the unknown fields.
     */
    public void writeTo(CodedOutputStream output) throws IOException {
        int size = getSerializedSize();
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, this.ephemeral_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, this.static_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeBytes(3, this.payload_);
        }
        getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize;

    /**
     * The first call adds, for each set field, its tag, length prefix and bytes, plus the unknown
     * fields, and caches the total. With only a 32-byte ephemeral set: 1 + 1 + 32 = 34.
     */
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if ((this.bitField0_ & 1) == 1) {
            size2 += CodedOutputStream.computeBytesSize(1, this.ephemeral_);
        }
        if ((this.bitField0_ & 2) == 2) {
            size2 += CodedOutputStream.computeBytesSize(2, this.static_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size2 += CodedOutputStream.computeBytesSize(3, this.payload_);
        }
        int size3 = size2 + getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size3;
        return size3;
    }

    /**
     * Java serialization uses the base class's replacement object.
     */
    protected Object writeReplace() {
        return super.writeReplace();
    }

    /**
     * Each parseFrom and parseDelimitedFrom overload casts the result of the matching PARSER call.
     */
    public static Wa20$HandshakeMessage$ClientHello parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseFrom(data);
    }

    public static Wa20$HandshakeMessage$ClientHello parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseFrom(data, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientHello parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseFrom(data);
    }

    public static Wa20$HandshakeMessage$ClientHello parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseFrom(data, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientHello parseFrom(InputStream input) throws IOException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseFrom(input);
    }

    public static Wa20$HandshakeMessage$ClientHello parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix, then parses that many bytes as one message.
     */
    public static Wa20$HandshakeMessage$ClientHello parseDelimitedFrom(InputStream input) throws IOException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseDelimitedFrom(input);
    }

    public static Wa20$HandshakeMessage$ClientHello parseDelimitedFrom(InputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientHello parseFrom(CodedInputStream input) throws IOException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseFrom(input);
    }

    public static Wa20$HandshakeMessage$ClientHello parseFrom(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Wa20$HandshakeMessage$ClientHello) PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Goes through the builder's package-level factory because its constructors are private.
     */
    public static Wa20$HandshakeMessage$ClientHello$Builder newBuilder() {
        return Wa20$HandshakeMessage$ClientHello$Builder.createBuilder();
    }

    public Wa20$HandshakeMessage$ClientHello$Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies only the prototype's present fields, plus its unknown fields.
     */
    public static Wa20$HandshakeMessage$ClientHello$Builder newBuilder(Wa20$HandshakeMessage$ClientHello prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public Wa20$HandshakeMessage$ClientHello$Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder linked to parent for the base class.
     */
    protected Wa20$HandshakeMessage$ClientHello$Builder newBuilderForType(BuilderParent parent) {
        return new Wa20$HandshakeMessage$ClientHello$Builder(parent, null);
    }

    static {
        // After initFields, bitField0_ stays 0, so every has method returns false on the default
        // instance.
        Wa20$HandshakeMessage$ClientHello defaultInstance2 = new Wa20$HandshakeMessage$ClientHello(true);
        defaultInstance = defaultInstance2;
        defaultInstance2.initFields();
    }
}
