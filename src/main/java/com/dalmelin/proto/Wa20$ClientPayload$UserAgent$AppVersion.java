/*
 * Immutable message holding four optional unsigned 32-bit values, primary through quaternary, each
 * tracked by a presence bit in bitField0_ and kept alongside any unrecognized fields. Instances
 * come from three places: the stream constructor, which reads wire tags into the fields; the
 * builder's buildPartial_2, which fills a new instance through the static set…Field helpers; and
 * the shared default instance, which has no bits set. getSerializedSize and writeTo emit only
 * fields whose bit is set, in field-number order, followed by the unknown fields. Both the size
 * and the initialization result are cached after first use.
 */
package com.dalmelin.proto;

import com.google.GeneratedMessage;
import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.UnknownFieldSet$Builder;
import com.google.Message$Builder;
import com.google.Parser;
import com.google.Message;
import com.google.UnknownFieldSet;
import com.google.CodedOutputStream;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class Wa20$ClientPayload$UserAgent$AppVersion extends GeneratedMessage
        implements Wa20$ClientPayload$UserAgent$AppVersionOrBuilder {
    /**
     * These are the wire field numbers; with varint wire type 0 each tag is number << 3, so 1 to 4
     * give the tags 8, 16, 24 and 32 matched in the stream constructor.
     */
    public static final int PRIMARY_FIELD_NUMBER = 1;
    public static final int QUATERNARY_FIELD_NUMBER = 4;
    public static final int SECONDARY_FIELD_NUMBER = 2;
    public static final int TERTIARY_FIELD_NUMBER = 3;
    private static final long serialVersionUID = 0;
    /**
     * Parser behind every static parseFrom and parseDelimitedFrom method and the builder's stream
     * merge.
     */
    public static Parser PARSER = new AppVersionParser();
    /**
     * Built with the no-init constructor before the static block runs; it has no presence bits and
     * empty unknown fields, and the builder's mergeFrom compares against it by identity.
     */
    private static final Wa20$ClientPayload$UserAgent$AppVersion defaultInstance = new Wa20$ClientPayload$UserAgent$AppVersion(true);
    /**
     * Cached validation result: -1 not yet computed, 1 valid; a 0 would mean invalid.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cached byte size, -1 until getSerializedSize first runs, so field values must be final by
     * then; buildPartial_2 sets them all before returning the message.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Same bit layout as in the builder: 1 primary, 2 secondary, 4 tertiary, 8 quaternary.
     */
    private int bitField0_;
    private int primary_;
    private int secondary_;
    private int tertiary_;
    private int quaternary_;
    private final UnknownFieldSet unknownFields;

    static {
        // Zeroes the default instance's four values; the no-init constructor leaves them to this
        // call.
        defaultInstance.initFields();
    }

    /**
     * Reads fields straight from the stream; a repeated tag overwrites the earlier value, so the
     * last occurrence wins.
     */
    private Wa20$ClientPayload$UserAgent$AppVersion(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            initFields();
            UnknownFieldSet$Builder unknownFields2 = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                // Read tags until the end of input (tag 0) or an end-group tag.
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with wire type 0 (varint); 16, 24 and 32 follow the
                        // same rule for fields 2 to 4.
                        case 8:
                            this.bitField0_ |= 1;
                            this.primary_ = input.readUInt32();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.secondary_ = input.readUInt32();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.tertiary_ = input.readUInt32();
                            break;
                        case 32:
                            this.bitField0_ |= 8;
                            this.quaternary_ = input.readUInt32();
                            break;
                        default:
                            // Tags for other fields are kept in unknownFields2; parseUnknownField
                            // returns false on an end-group tag, which also ends this message.
                            if (!parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partly filled message lets the builder's mergeFrom keep what was
                // read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e2) {
                // Other I/O failures are rewrapped as InvalidProtocolBufferException and keep their message.
                throw new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so the final unknownFields is assigned even
                // on the unfinished message handed to the caller.
                this.unknownFields = unknownFields2.build();
                makeExtensionsImmutable();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    Wa20$ClientPayload$UserAgent$AppVersion(CodedInputStream input, ExtensionRegistryLite extensionRegistry, DescriptorAssigner marker) {
        this(input, extensionRegistry);
    }

    /**
     * Takes only the builder's unknown fields here. Values and bits are stored afterwards through
     * the set<Field>Field setters.
     */
    private Wa20$ClientPayload$UserAgent$AppVersion(GeneratedMessage$Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    Wa20$ClientPayload$UserAgent$AppVersion(GeneratedMessage$Builder builder, DescriptorAssigner marker) {
        this(builder);
    }

    private Wa20$ClientPayload$UserAgent$AppVersion(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    static boolean useFieldBuilders() {
        return alwaysUseFieldBuilders;
    }

    /**
     * The builder's buildPartial_2 uses these helpers to fill a new instance after construction;
     * each returns the value it stored.
     */
    static int setPrimaryField(Wa20$ClientPayload$UserAgent$AppVersion version, int value) {
        version.primary_ = value;
        return value;
    }

    static int setSecondaryField(Wa20$ClientPayload$UserAgent$AppVersion version, int value) {
        version.secondary_ = value;
        return value;
    }

    static int setTertiaryField(Wa20$ClientPayload$UserAgent$AppVersion version, int value) {
        version.tertiary_ = value;
        return value;
    }

    static int setQuaternaryField(Wa20$ClientPayload$UserAgent$AppVersion version, int value) {
        version.quaternary_ = value;
        return value;
    }

    static int setBitField0Field(Wa20$ClientPayload$UserAgent$AppVersion version, int value) {
        version.bitField0_ = value;
        return value;
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptor getDescriptor() {
        return Wa20.getAppVersionDescriptor();
    }

    /**
     * Gives every field the value 0, which the getters return when a field's bit is not set.
     */
    private void initFields() {
        this.primary_ = 0;
        this.secondary_ = 0;
        this.tertiary_ = 0;
        this.quaternary_ = 0;
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion$Builder newBuilder() {
        return Wa20$ClientPayload$UserAgent$AppVersion$Builder.createBuilder();
    }

    /**
     * Starts a builder holding the prototype's set fields and unknown fields.
     */
    public static Wa20$ClientPayload$UserAgent$AppVersion$Builder newBuilder(Wa20$ClientPayload$UserAgent$AppVersion prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix, then a message of that many bytes.
     */
    public static Wa20$ClientPayload$UserAgent$AppVersion parseDelimitedFrom(InputStream input) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseDelimitedFrom(input);
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    /**
     * Every parseFrom overload just casts PARSER's result; parsing and error handling happen in
     * the parser.
     */
    public static Wa20$ClientPayload$UserAgent$AppVersion parseFrom(CodedInputStream input) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseFrom(input);
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseFrom(input, extensionRegistry);
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion parseFrom(ByteString data) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseFrom(data);
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseFrom(data, extensionRegistry);
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion parseFrom(InputStream input) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseFrom(input);
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseFrom(input, extensionRegistry);
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion parseFrom(byte[] data) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseFrom(data);
    }

    public static Wa20$ClientPayload$UserAgent$AppVersion parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$ClientPayload$UserAgent$AppVersion) PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public Message getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public Wa20$ClientPayload$UserAgent$AppVersion getDefaultInstanceForType_2() {
        return defaultInstance;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    public int getPrimary() {
        return this.primary_;
    }

    public int getQuaternary() {
        return this.quaternary_;
    }

    public int getSecondary() {
        return this.secondary_;
    }

    @Override
    public int getSerializedSize() {
        // Returns the cached size when present; otherwise sums the tag-plus-varint size of each
        // set field and the unknown fields, then caches it.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if ((this.bitField0_ & 1) == 1) {
            // Example: primary 300 costs one tag byte plus a two-byte varint, so 3 bytes.
            size2 = 0 + CodedOutputStream.computeUInt32Size(1, this.primary_);
        }
        if ((this.bitField0_ & 2) == 2) {
            size2 += CodedOutputStream.computeUInt32Size(2, this.secondary_);
        }
        if ((this.bitField0_ & 4) == 4) {
            size2 += CodedOutputStream.computeUInt32Size(3, this.tertiary_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size2 += CodedOutputStream.computeUInt32Size(4, this.quaternary_);
        }
        int size3 = size2 + getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size3;
        return size3;
    }

    public int getTertiary() {
        return this.tertiary_;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasPrimary() {
        return (this.bitField0_ & 1) == 1;
    }

    public boolean hasQuaternary() {
        return (this.bitField0_ & 8) == 8;
    }

    public boolean hasSecondary() {
        return (this.bitField0_ & 2) == 2;
    }

    public boolean hasTertiary() {
        return (this.bitField0_ & 4) == 4;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getAppVersionFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload$UserAgent$AppVersion.class, Wa20$ClientPayload$UserAgent$AppVersion$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // Only -1 or 1 is ever stored here, so the result is true; the first call records 1.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != 1) {
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
        }
        return true;
    }

    @Override
    public Message$Builder newBuilderForType() {
        return newBuilderForType_2();
    }

    @Override
    protected Message$Builder newBuilderForType(BuilderParent parent) {
        return newBuilderForType_3(parent);
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder newBuilderForType_2() {
        return newBuilder();
    }

    protected Wa20$ClientPayload$UserAgent$AppVersion$Builder newBuilderForType_3(BuilderParent parent) {
        // The null is the unused marker argument that reaches the builder's parent constructor.
        return new Wa20$ClientPayload$UserAgent$AppVersion$Builder(parent, null);
    }

    @Override
    public Message$Builder toBuilder() {
        return toBuilder_2();
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder toBuilder_2() {
        // Copies set fields and unknown fields into a new builder; unset fields stay unset there.
        return newBuilder(this);
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream output) {
        // Fills the size cache before writing so both passes see the same fields; the returned
        // value is not used here.
        getSerializedSize();
        // Fields go out in field-number order and only when their bit is set, then the unknown
        // fields, matching what getSerializedSize counted.
        if ((this.bitField0_ & 1) == 1) {
            output.writeUInt32(1, this.primary_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeUInt32(2, this.secondary_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeUInt32(3, this.tertiary_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeUInt32(4, this.quaternary_);
        }
        getUnknownFields().writeTo(output);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
