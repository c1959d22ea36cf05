/*
 * Holds a protocol buffer message with two optional byte-string fields, details (field 1) and
 * signature (field 2), plus any fields the schema does not know. An instance comes from the
 * parsing constructor, which reads tags until the input ends and records each field it sees in
 * bitField0_, or from a builder together with static setters that write an instance's fields
 * directly. Serialization reads the same presence bits: getSerializedSize computes and caches the
 * size, and writeTo emits only the fields whose bit is set, then the unknown fields. Every static
 * parse method goes through the shared PARSER, and the shared default instance has both fields
 * empty.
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

public final class Wa20$NoiseCertificate extends GeneratedMessage
        implements Wa20$NoiseCertificateOrBuilder {
    public static final int DETAILS_FIELD_NUMBER = 1;
    public static final int SIGNATURE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Every static parseFrom and parseDelimitedFrom overload delegates to this parser and casts
     * its result.
     */
    public static Parser PARSER = new Wa20$NoiseCertificate$MessageParser();
    /**
     * Built with the noInit constructor, so its fields stay null until the static block calls
     * initFields.
     */
    private static final Wa20$NoiseCertificate defaultInstance = new Wa20$NoiseCertificate(true);
    /**
     * -1 means not yet computed, 1 means initialized and 0 means not; only 1 is ever stored here.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; the message does not change after construction, so the first
     * computed size stays valid.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence mask: 0x1 is set when details was read or set, and 0x2 when signature was.
     */
    private int bitField0_;
    private ByteString details_;
    private ByteString signature_;
    private final UnknownFieldSet unknownFields;

    static {
        defaultInstance.initFields();
    }

    // Reads the wire format: tag 10 holds the details, tag 18 the signature.
    private Wa20$NoiseCertificate(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Fields missing from the input then read as ByteString.EMPTY rather than null.
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which ends the loop.
                    case 0:
                        done = true;
                        break;
                    case 10:
                        // If the field occurs more than once, each read overwrites the last, so
                        // the last value wins.
                        bitField0_ |= 1;
                        details_ = input.readBytes();
                        break;
                    case 18:
                        bitField0_ |= 2;
                        signature_ = input.readBytes();
                        break;
                    default:
                        // Unrecognized tags are kept in unknownFieldsBuilder so they survive a
                        // round trip; a false return, as for an end-group tag, stops parsing.
                        if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly read message travels with the exception so a caller can see what was
            // parsed before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs in finally so the final unknownFields is assigned even when parsing throws.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Package-visible entry that forwards to the private parsing constructor; the marker argument
     * is not read.
     */
    Wa20$NoiseCertificate(CodedInputStream input, ExtensionRegistryLite extensionRegistry, DescriptorAssigner marker) throws InvalidProtocolBufferException {
        this(input, extensionRegistry);
    }

    private Wa20$NoiseCertificate(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    Wa20$NoiseCertificate(GeneratedMessage$Builder builder, DescriptorAssigner marker) {
        this(builder);
    }

    /**
     * Leaves details_ and signature_ null; the only shown caller is the defaultInstance
     * initializer, which relies on the static block to fill them.
     */
    private Wa20$NoiseCertificate(boolean noInit) {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    // Accessors used by the builder.
    static boolean useFieldBuilders() {
        return alwaysUseFieldBuilders;
    }

    /**
     * Writes the field without touching bitField0_, so presence has to be set separately through
     * setBitField0Field; the stored value is returned.
     */
    static ByteString setDetailsField(Wa20$NoiseCertificate certificate, ByteString details) {
        certificate.details_ = details;
        return details;
    }

    static ByteString setSignatureField(Wa20$NoiseCertificate certificate, ByteString signature) {
        certificate.signature_ = signature;
        return signature;
    }

    /**
     * Replaces the whole mask: 3 marks both fields present, 1 only details, 0 neither.
     */
    static int setBitField0Field(Wa20$NoiseCertificate certificate, int bitField0) {
        certificate.bitField0_ = bitField0;
        return bitField0;
    }

    public static Wa20$NoiseCertificate getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptor getDescriptor()

    {
        return Wa20.getNoiseCertificateDescriptor();
    }

    private void initFields() {
        details_ = ByteString.EMPTY;
        signature_ = ByteString.EMPTY;
    }

    public static Wa20$NoiseCertificate$Builder newBuilder() {
        return Wa20$NoiseCertificate$Builder.createBuilder();
    }

    public static Wa20$NoiseCertificate$Builder newBuilder(Wa20$NoiseCertificate prototype) {
        // Starts an empty builder and merges the prototype's fields into it, giving an editable
        // copy.
        return newBuilder().mergeFrom(prototype);
    }

    public static Wa20$NoiseCertificate parseDelimitedFrom(InputStream input) {
        return (Wa20$NoiseCertificate) PARSER.parseDelimitedFrom(input);
    }

    public static Wa20$NoiseCertificate parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$NoiseCertificate) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Wa20$NoiseCertificate parseFrom(CodedInputStream input) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(input);
    }

    public static Wa20$NoiseCertificate parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(input, extensionRegistry);
    }

    public static Wa20$NoiseCertificate parseFrom(ByteString data) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(data);
    }

    public static Wa20$NoiseCertificate parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(data, extensionRegistry);
    }

    public static Wa20$NoiseCertificate parseFrom(InputStream input) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(input);
    }

    public static Wa20$NoiseCertificate parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(input, extensionRegistry);
    }

    public static Wa20$NoiseCertificate parseFrom(byte[] data) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(data);
    }

    public static Wa20$NoiseCertificate parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public Wa20$NoiseCertificate getTypedDefaultInstance() {
        return defaultInstance;
    }

    public ByteString getDetails() {
        return details_;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        // Example: with a 5-byte details value and no signature, computeBytesSize(1, details_) is
        // 1 tag byte + 1 length byte + 5 = 7; with no unknown fields, 7 is cached and returned.
        int i = 0;
        int j = memoizedSerializedSize;
        if (j != -1) {
            return j;
        }
        j = i;
        // A field contributes only when its presence bit is set, so an absent field adds nothing
        // even though it holds EMPTY.
        if ((bitField0_ & 0x1) == 1) {
            j = 0 + CodedOutputStream.computeBytesSize(1, details_);
        }
        i = j;
        if ((bitField0_ & 0x2) == 2) {
            i = j + CodedOutputStream.computeBytesSize(2, signature_);
        }
        j = i + getUnknownFields().getSerializedSize();
        memoizedSerializedSize = j;
        return j;
    }

    public ByteString getSignature() {
        return signature_;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasDetails() {
        // Tells an absent field from one set to empty bytes; getDetails returns EMPTY in both
        // cases.
        return (bitField0_ & 0x1) == 1;
    }

    public boolean hasSignature() {
        return (bitField0_ & 0x2) == 2;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the reflection accessors in the outer Wa20 table to this class and its builder on
        // first use.
        return Wa20.getNoiseCertificateFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$NoiseCertificate.class, Wa20$NoiseCertificate$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte b1 = memoizedIsInitialized;
        if (b1 == 1) {
            return true;
        }
        if (b1 == 0) {
            return false;
        }
        // There are no required fields to check, so the first call caches 1 and every call returns
        // true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public Message$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Message$Builder newBuilderForType(BuilderParent parent) {
        return newBuilderWithParent(parent);
    }

    public Wa20$NoiseCertificate$Builder newBuilderInstance() {
        return newBuilder();
    }

    protected Wa20$NoiseCertificate$Builder newBuilderWithParent(BuilderParent parent) {
        // The builder is created under the given parent builder; the second argument is passed as
        // null.
        return new Wa20$NoiseCertificate$Builder(parent, null);
    }

    @Override
    public Message$Builder toBuilder() {
        return newBuilder(this);
    }

    public Wa20$NoiseCertificate$Builder toBuilderInstance() {
        return newBuilder(this);
    }

    @Override
    protected Object writeReplace() {
        // Defers to GeneratedMessage, which replaces the object with a serialized form for Java
        // serialization.
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream output) {
        // Called for its side effect of filling the size cache before anything is written.
        getSerializedSize();
        if ((bitField0_ & 0x1) == 1) {
            output.writeBytes(1, details_);
        }
        if ((bitField0_ & 0x2) == 2) {
            output.writeBytes(2, signature_);
        }
        // Unknown fields go last, after the known fields, so unrecognized data written by other
        // schema versions is passed on.
        getUnknownFields().writeTo(output);
    }
}
