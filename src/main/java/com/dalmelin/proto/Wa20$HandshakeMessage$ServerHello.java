/*
 * Immutable ServerHello message with three optional byte-string fields: ephemeral (field 1),
 * static (2) and payload (3), whose presence is tracked by bits 1, 2 and 4 of bitField0_.
 * Instances come from the shared default instance, from a builder's buildPartial (which fills
 * fields through the static set*Field helpers), or from the CodedInputStream constructor, which
 * reads tags until the input ends. writeTo and getSerializedSize emit only present fields plus any
 * unknown fields kept from parsing, and the size is cached on first computation. The static
 * parseFrom and parseDelimitedFrom overloads all delegate to PARSER.
 */
package com.dalmelin.proto;

import com.google.GeneratedMessage;
import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.UnknownFieldSet$Builder;
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.CodedOutputStream;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

final public class Wa20$HandshakeMessage$ServerHello
extends GeneratedMessage
implements Wa20$HandshakeMessage$ServerHelloOrBuilder {
    /**
     * Presence mask shared with the builder, with bit 1 for ephemeral, bit 2 for static and bit 4
     * for payload. The has* methods, writeTo and getSerializedSize all test it.
     */
    private int bitField0_;
    public static final int EPHEMERAL_FIELD_NUMBER = 1;
    private ByteString ephemeral_;
    public static final int STATIC_FIELD_NUMBER = 2;
    private ByteString static_;
    public static final int PAYLOAD_FIELD_NUMBER = 3;
    private ByteString payload_;
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet computed. After the first isInitialized call it holds 1.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 marks the size as not yet computed. A real size is never negative, so the sentinel cannot
     * collide with one.
     */
    private int memoizedSerializedSize = -1;
    private static final long serialVersionUID = 0L;
    public static Parser PARSER = new Wa20$HandshakeMessage$ServerHello$MessageParser();
    private static final Wa20$HandshakeMessage$ServerHello defaultInstance;

    static {
        // The boolean constructor leaves the byte-string fields null, so initFields must follow it
        // or the default instance's getters would return null.
        defaultInstance = new Wa20$HandshakeMessage$ServerHello(true);
        defaultInstance.initFields();
    }

    public static final Descriptor getDescriptor() {
        return Wa20.getServerHelloDescriptor();
    }

    public static Wa20$HandshakeMessage$ServerHello getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Gives every field the EMPTY default without setting any presence bits, so getters on absent
     * fields return an empty ByteString rather than null.
     */
    private void initFields() {
        this.ephemeral_ = ByteString.EMPTY;
        this.static_ = ByteString.EMPTY;
        this.payload_ = ByteString.EMPTY;
    }

    private Wa20$HandshakeMessage$ServerHello(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        boolean controlFlag = E2E.controlFlag;
        // Defaults are set first so fields missing from the input read as EMPTY.
        this.initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input. Tags 10, 18 and 26 are field numbers 1, 2
                // and 3 shifted left by three, combined with wire type 2 (length-delimited); for
                // example, (1 << 3) | 2 = 10.
                int tag = codedInputStream.readTag();
                // with the flag set, each branch continues into the following field reads
                switch (tag) {
                    case 0:
                        if (!controlFlag) {
                            done = true;
                            break;
                        }
                    default:
                        // Tags not matched below go to parseUnknownField(...). A false result ends the loop.
                        if (this.parseUnknownField(codedInputStream, unknownFieldsBuilder, extensionRegistryLite, tag)) {
                            break;
                        }
                        done = true;
                        if (!controlFlag) {
                            break;
                        }
                    case 10:
                        // If the same tag appears twice, the later value overwrites the earlier
                        // one.
                        this.bitField0_ |= 1;
                        this.ephemeral_ = codedInputStream.readBytes();
                        if (!controlFlag) {
                            break;
                        }
                    case 18:
                        this.bitField0_ |= 2;
                        this.static_ = codedInputStream.readBytes();
                        if (!controlFlag) {
                            break;
                        }
                    case 26:
                        this.bitField0_ |= 4;
                        this.payload_ = codedInputStream.readBytes();
                        break;
                }
                // with the flag set, only a single tag is processed
                if (controlFlag) {
                    break;
                }
            }
        }
        catch (InvalidProtocolBufferException e) {
            // Attaching this partly filled message lets the builder's mergeFrom recover the fields
            // read before the error.
            throw e.setUnfinishedMessage(this);
        }
        catch (IOException e) {
            // The IOException is rethrown as InvalidProtocolBufferException, keeping only its message text.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        }
        finally {
            // Runs on every exit, so the final unknownFields field is assigned even when the
            // constructor throws.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
        }
    }

    /**
     * The extra argument is ignored. This package-visible overload exposes the private parsing
     * constructor.
     */
    Wa20$HandshakeMessage$ServerHello(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite, DescriptorAssigner ignored) throws InvalidProtocolBufferException {
        this(codedInputStream, extensionRegistryLite);
    }

    /**
     * Reads the base class flag alwaysUseFieldBuilders for use by the builder's
     * maybeForceBuilderInitialization.
     */
    static boolean useFieldBuilders() {
        return alwaysUseFieldBuilders;
    }

    /**
     * These accessors write fields without touching presence. The builder sets the bits separately
     * through setBitField0Field.
     */
    static ByteString setEphemeralField(Wa20$HandshakeMessage$ServerHello serverHello, ByteString value) {
        serverHello.ephemeral_ = value;
        return value;
    }

    static ByteString setStaticField(Wa20$HandshakeMessage$ServerHello serverHello, ByteString value) {
        serverHello.static_ = value;
        return value;
    }

    static ByteString setPayloadField(Wa20$HandshakeMessage$ServerHello serverHello, ByteString value) {
        serverHello.payload_ = value;
        return value;
    }

    /**
     * Replaces the whole mask. buildPartial passes only the bits that were set on the builder.
     */
    static int setBitField0Field(Wa20$HandshakeMessage$ServerHello serverHello, int value) {
        serverHello.bitField0_ = value;
        return value;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    /**
     * Tests bit 1. When this is false, getEphemeral returns EMPTY rather than null.
     */
    public boolean hasEphemeral() {
        return (1 & this.bitField0_) == 1;
    }

    public ByteString getEphemeral() {
        return this.ephemeral_;
    }

    /**
     * Tests bit 2. An explicitly set empty value still counts as present.
     */
    public boolean hasStatic() {
        return (2 & this.bitField0_) == 2;
    }

    public ByteString getStatic() {
        return this.static_;
    }

    /**
     * Tests bit 4, the payload presence bit.
     */
    public boolean hasPayload() {
        return (4 & this.bitField0_) == 4;
    }

    public ByteString getPayload() {
        return this.payload_;
    }

    /**
     * Fields stay null here. buildPartial fills them through the set*Field helpers right after
     * this constructor returns.
     */
    private Wa20$HandshakeMessage$ServerHello(GeneratedMessage$Builder builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    Wa20$HandshakeMessage$ServerHello(GeneratedMessage$Builder builder, DescriptorAssigner ignored) {
        this(builder);
    }

    /**
     * Called only for the default instance. The argument is unused, and initFields runs separately
     * in the static block.
     */
    private Wa20$HandshakeMessage$ServerHello(boolean bl) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public Wa20$HandshakeMessage$ServerHello getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getServerHelloFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$HandshakeMessage$ServerHello.class, Wa20$HandshakeMessage$ServerHello$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // Returns the cached answer once it is computed. No field is required, so the first call
        // caches 1 and returns true.
        byte by = this.memoizedIsInitialized;
        if (by != -1) {
            return by == 1;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream eP2) {
        // Called for its side effect of caching the size before any bytes are written.
        this.getSerializedSize();
        // Only present fields are written, in field-number order, followed by the unknown fields
        // kept from parsing.
        if ((1 & this.bitField0_) == 1) {
            eP2.writeBytes(1, this.ephemeral_);
        }
        if ((2 & this.bitField0_) == 2) {
            eP2.writeBytes(2, this.static_);
        }
        if ((4 & this.bitField0_) == 4) {
            eP2.writeBytes(3, this.payload_);
        }
        this.getUnknownFields().writeTo(eP2);
    }

    @Override
    public int getSerializedSize() {
        int n = this.memoizedSerializedSize;
        if (n != -1) {
            return n;
        }
        // Example: with only a 32-byte ephemeral present, computeBytesSize gives 1 tag byte + 1
        // length byte + 32 = 34, to which the unknown fields' size is added.
        n = 0;
        if ((1 & this.bitField0_) == 1) {
            n += CodedOutputStream.computeBytesSize(1, this.ephemeral_);
        }
        if ((2 & this.bitField0_) == 2) {
            n += CodedOutputStream.computeBytesSize(2, this.static_);
        }
        if ((4 & this.bitField0_) == 4) {
            n += CodedOutputStream.computeBytesSize(3, this.payload_);
        }
        this.memoizedSerializedSize = n += this.getUnknownFields().getSerializedSize();
        return n;
    }

    @Override
    protected Object writeReplace() {
        // Java serialization hook that delegates to GeneratedMessage's replacement object.
        return super.writeReplace();
    }

    /**
     * Each parseFrom overload forwards to PARSER and casts the result to ServerHello.
     */
    public static Wa20$HandshakeMessage$ServerHello parseFrom(ByteString data) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseFrom(data);
    }

    public static Wa20$HandshakeMessage$ServerHello parseFrom(ByteString data, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseFrom(data, extensionRegistryLite);
    }

    public static Wa20$HandshakeMessage$ServerHello parseFrom(byte[] byArray) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseFrom(byArray);
    }

    public static Wa20$HandshakeMessage$ServerHello parseFrom(byte[] byArray, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseFrom(byArray, extensionRegistryLite);
    }

    public static Wa20$HandshakeMessage$ServerHello parseFrom(InputStream inputStream) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseFrom(inputStream);
    }

    public static Wa20$HandshakeMessage$ServerHello parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseFrom(inputStream, extensionRegistryLite);
    }

    /**
     * Reads a varint length prefix first, so several messages can follow one another in the same
     * stream.
     */
    public static Wa20$HandshakeMessage$ServerHello parseDelimitedFrom(InputStream inputStream) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseDelimitedFrom(inputStream);
    }

    public static Wa20$HandshakeMessage$ServerHello parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
    }

    public static Wa20$HandshakeMessage$ServerHello parseFrom(CodedInputStream codedInputStream) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseFrom(codedInputStream);
    }

    public static Wa20$HandshakeMessage$ServerHello parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$HandshakeMessage$ServerHello)PARSER.parseFrom(codedInputStream, extensionRegistryLite);
    }

    public static Wa20$HandshakeMessage$ServerHello$Builder newBuilder() {
        return Wa20$HandshakeMessage$ServerHello$Builder.createBuilder();
    }

    public static Wa20$HandshakeMessage$ServerHello$Builder newBuilder(Wa20$HandshakeMessage$ServerHello serverHello) {
        // Starts from an empty builder and copies only the fields that are present in serverHello.
        return Wa20$HandshakeMessage$ServerHello.newBuilder().mergeFrom(serverHello);
    }

    @Override
    public Wa20$HandshakeMessage$ServerHello$Builder toBuilder() {
        return Wa20$HandshakeMessage$ServerHello.newBuilder(this);
    }

    @Override
    public Wa20$HandshakeMessage$ServerHello$Builder newBuilderForType() {
        return Wa20$HandshakeMessage$ServerHello.newBuilder();
    }

    @Override
    protected Wa20$HandshakeMessage$ServerHello$Builder newBuilderForType(BuilderParent builderParent) {
        // The builder is attached to builderParent so that its changes notify the enclosing
        // builder. The second constructor argument is unused.
        Wa20$HandshakeMessage$ServerHello$Builder builder = new Wa20$HandshakeMessage$ServerHello$Builder(builderParent, null);
        return builder;
    }

}
