/*
 * Immutable message holding two optional byte strings, static as field 1 and payload as field 2,
 * plus any unknown fields met while reading. Instances come from the shared default instance, from
 * the builder's buildPartial_2 through the package-level static setters, or from a constructor
 * that reads tags from a CodedInputStream. Every static parseFrom and parseDelimitedFrom overload
 * delegates to PARSER and casts its result. bitField0_ records which fields are present, and
 * getSerializedSize and writeTo emit only those, followed by the unknown fields.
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

public final class Wa20$HandshakeMessage$ClientFinish extends GeneratedMessage implements Wa20$HandshakeMessage$ClientFinishOrBuilder {
    public static final int PAYLOAD_FIELD_NUMBER = 2;
    public static final int STATIC_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Shared by every parse overload and returned by getParserForType; the field is public, static
     * and not final, so assigning it changes all of them.
     */
    public static Parser PARSER = new Wa20$HandshakeMessage$ClientFinish$MessageParser();
    /**
     * Built with the constructor that skips initFields; its byte-string fields stay null until the
     * static block below runs.
     */
    private static final Wa20$HandshakeMessage$ClientFinish defaultInstance = new Wa20$HandshakeMessage$ClientFinish(true);
    /**
     * Tri-state cache: -1 not yet checked, 1 initialized, 0 not initialized.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Holds -1 until getSerializedSize first computes the size.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence mask: bit 1 means static_ was set, bit 2 means payload_.
     */
    private int bitField0_;
    private ByteString static_;
    private ByteString payload_;
    private final UnknownFieldSet unknownFields;

    static {
        // Static initializers run in textual order, so this runs after defaultInstance exists and
        // fills its fields with ByteString.EMPTY.
        defaultInstance.initFields();
    }

    private Wa20$HandshakeMessage$ClientFinish(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        boolean flag = E2E.flag;
        try {
            // Fields missing from the input keep ByteString.EMPTY rather than null.
            initFields();
            UnknownFieldSet$Builder unknownFields2 = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at end of input; a tag is the field number shifted left by
                    // 3 plus the wire type, so 10 is field 1 and 18 is field 2, both
                    // length-delimited.
                    int tag = input.readTag();
                    // with the flag set, each case falls through to the next one and parsing stops after one tag
                    switch (tag) {
                        case 0:
                            done = true;
                            if (!flag) {
                                break;
                            }
                        default:
                            // parseUnknownField stores an unrecognized field and returns true;
                            // false signals an end-group tag, which ends the loop.
                            if (parseUnknownField(input, unknownFields2, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            if (!flag) {
                                break;
                            }
                        case 10:
                            this.bitField0_ |= 1;
                            // A repeated tag overwrites the earlier value, so the last occurrence
                            // wins.
                            this.static_ = input.readBytes();
                            if (!flag) {
                                break;
                            }
                        case 18:
                            this.bitField0_ |= 2;
                            this.payload_ = input.readBytes();
                            break;
                    }
                    if (flag) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partly filled message lets callers such as the builder's
                // mergeFrom recover the fields read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O errors are wrapped the same way, so callers see one exception type.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Kept in finally so the final unknownFields is assigned and the collected unknown
                // fields survive even when parsing throws.
                this.unknownFields = unknownFields2.build();
                makeExtensionsImmutable();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    Wa20$HandshakeMessage$ClientFinish(CodedInputStream input, ExtensionRegistryLite extensionRegistry, DescriptorAssigner accessTag) {
        this(input, extensionRegistry);
    }

    /**
     * Takes only the builder's unknown fields; the field values and mask are set afterwards
     * through the static setters.
     */
    private Wa20$HandshakeMessage$ClientFinish(GeneratedMessage$Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    Wa20$HandshakeMessage$ClientFinish(GeneratedMessage$Builder builder, DescriptorAssigner accessTag) {
        this(builder);
    }

    /**
     * Used only for the default instance: unknownFields is the empty set and the byte-string
     * fields are left for the static block.
     */
    private Wa20$HandshakeMessage$ClientFinish(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Exposes the superclass flag alwaysUseFieldBuilders to the builder in the same package.
     */
    static boolean useFieldBuilders() {
        return alwaysUseFieldBuilders;
    }

    /**
     * Package-level writers used by the builder's buildPartial_2 to fill a freshly constructed
     * message; each returns the value it stored.
     */
    static ByteString setStaticField(Wa20$HandshakeMessage$ClientFinish message, ByteString value) {
        message.static_ = value;
        return value;
    }

    static ByteString setPayloadField(Wa20$HandshakeMessage$ClientFinish message, ByteString value) {
        message.payload_ = value;
        return value;
    }

    static int setBitField0Field(Wa20$HandshakeMessage$ClientFinish message, int value) {
        message.bitField0_ = value;
        return value;
    }

    public static Wa20$HandshakeMessage$ClientFinish getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptor getDescriptor() {
        return Wa20.getClientFinishDescriptor();
    }

    private void initFields() {
        // Unset fields read as this shared ByteString.a value, not null.
        ByteString emptyBytes = ByteString.EMPTY;
        this.payload_ = emptyBytes;
        this.static_ = emptyBytes;
    }

    public static Wa20$HandshakeMessage$ClientFinish$Builder newBuilder() {
        return Wa20$HandshakeMessage$ClientFinish$Builder.createBuilder();
    }

    /**
     * Copies only the prototype's set fields and its unknown fields; passing the default instance
     * gives an empty builder.
     */
    public static Wa20$HandshakeMessage$ClientFinish$Builder newBuilder(Wa20$HandshakeMessage$ClientFinish prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a varint length prefix first, so several messages can follow one another on the same
     * stream.
     */
    public static Wa20$HandshakeMessage$ClientFinish parseDelimitedFrom(InputStream input) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseDelimitedFrom(input);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(CodedInputStream input) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseFrom(input);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseFrom(input, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(ByteString data) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseFrom(data);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseFrom(data, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(InputStream input) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseFrom(input);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseFrom(input, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(byte[] data) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseFrom(data);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public Message getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public Wa20$HandshakeMessage$ClientFinish getDefaultInstanceForType_2() {
        return defaultInstance;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * Returns ByteString.EMPTY when unset, so only hasPayload tells an unset field from one set to
     * empty bytes.
     */
    public ByteString getPayload() {
        return this.payload_;
    }

    @Override
    public int getSerializedSize() {
        // Returns the cached size after the first computation.
        int memoizedSerializedSize2 = this.memoizedSerializedSize;
        if (memoizedSerializedSize2 != -1) {
            return memoizedSerializedSize2;
        }
        int cache = 0;
        if ((this.bitField0_ & 1) == 1) {
            // computeBytesSize counts tag, length prefix and data: a 32-byte static_ takes 1 + 1 +
            // 32 = 34 bytes.
            cache = 0 + CodedOutputStream.computeBytesSize(1, this.static_);
        }
        if ((this.bitField0_ & 2) == 2) {
            cache += CodedOutputStream.computeBytesSize(2, this.payload_);
        }
        // Unknown fields kept from parsing count toward the size, since writeTo writes them back
        // out.
        int size2 = cache + getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size2;
        return size2;
    }

    public ByteString getStatic() {
        return this.static_;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasPayload() {
        return (this.bitField0_ & 2) == 2;
    }

    public boolean hasStatic() {
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getClientFinishFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$HandshakeMessage$ClientFinish.class, Wa20$HandshakeMessage$ClientFinish$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // No required fields exist, so the first call stores 1 and later calls return at the first
        // check.
        this.memoizedIsInitialized = 1;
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

    public Wa20$HandshakeMessage$ClientFinish$Builder newBuilderForType_2() {
        return newBuilder();
    }

    protected Wa20$HandshakeMessage$ClientFinish$Builder newBuilderForType_3(BuilderParent parent) {
        // The null second argument is the ignored tag of the builder's package-visible
        // constructor.
        return new Wa20$HandshakeMessage$ClientFinish$Builder(parent, null);
    }

    @Override
    public Message$Builder toBuilder() {
        return toBuilder_2();
    }

    public Wa20$HandshakeMessage$ClientFinish$Builder toBuilder_2() {
        // Gives a builder preloaded with this message's set fields and unknown fields.
        return newBuilder(this);
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream output) {
        // Fills the size cache before writing.
        getSerializedSize();
        // Output order is field 1, field 2, then unknown fields, matching what getSerializedSize
        // counted; unset fields are skipped entirely.
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, this.static_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, this.payload_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * Same unchecked-cast rethrow as in the builder, used by the parsing constructor to pass
     * checked exceptions through undeclared.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
