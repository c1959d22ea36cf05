/*
 * Holds an immutable pair of optional text fields, displayName (field 1) and vcard (field 2), and
 * handles their wire encoding. Parsing fills the fields and presence bits from tags 10 and 18 and
 * keeps anything else in unknownFields. writeTo and getSerializedSize emit only the present
 * fields, followed by the unknown ones. Static assign, raw and assignBitField helpers give package
 * code direct access to the state that the builder constructor leaves unset.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.ByteString;
import com.google.CodedInputStream;
import com.google.CodedOutputStream;
import com.google.Descriptor;
import com.google.ExtensionRegistryLite;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage;
import com.google.GeneratedMessage$Builder;
import com.google.InvalidProtocolBufferException;
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.UnknownFieldSet$Builder;

import java.io.IOException;

/**
 * A contact card (vCard) sent end to end, with the name to show for it.
 */
public final class E2E$Message$ContactMessage extends GeneratedMessage implements E2E$Message$ContactMessageOrBuilder {
    public static final Parser PARSER = new E2E$Message$ContactMessage$MessageParser();
    private static final E2E$Message$ContactMessage defaultInstance = new E2E$Message$ContactMessage();

    /**
     * 0x1 marks displayName present and 0x2 marks vcard; the parser only ORs bits in, while
     * assignBitField replaces the mask wholesale.
     */
    int bitField0_;
    /**
     * Held as Object: a ByteString after parsing, or whatever assignDisplayName stored;
     * getDisplayName and getDisplayNameBytes convert it through stringValue and bytesValue.
     */
    Object displayName_;
    Object vcard_;
    private final UnknownFieldSet unknownFields;
    /**
     * Stays -1 until getSerializedSize first runs; after that the cached total is returned
     * unchanged.
     */
    private int memoizedSerializedSize = -1;

    private E2E$Message$ContactMessage() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    /**
     * Only unknown fields come from the builder here; displayName_, vcard_ and bitField0_ stay
     * null or zero until they are set afterwards.
     */
    E2E$Message$ContactMessage(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    E2E$Message$ContactMessage(GeneratedMessage$Builder builder, E2EDescriptorAssigner marker) {
        this(builder);
    }

    /**
     * Loops over tags: 10 is field 1 and 18 is field 2, both length-delimited (wire type 2); tag 0
     * ends the loop at end of input.
     */
    private E2E$Message$ContactMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    done = true;
                    break;
                case 10:
                    bitField0_ |= 0x1;
                    displayName_ = input.readBytes();
                    break;
                case 18:
                    bitField0_ |= 0x2;
                    vcard_ = input.readBytes();
                    break;
                default:
                    // Unrecognised tags go to the unknown-field builder; a false return, for an
                    // end-group tag, stops parsing.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // I/O failures that are not protobuf errors become InvalidProtocolBufferException with
            // the partial message attached, as in the branch above.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // In finally so that a partial message thrown above still gets its unknown fields.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    E2E$Message$ContactMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry, E2EDescriptorAssigner marker) {
        this(input, extensionRegistry);
    }

    /**
     * getDisplayName and getVcard return empty text, not null, when the field was never read.
     */
    private void initFields() {
        displayName_ = "";
        vcard_ = "";
    }

    static boolean shouldForceBuilderInitialization() {
        return alwaysUseFieldBuilders;
    }

    static Object assignDisplayName(E2E$Message$ContactMessage message, Object value) {
        message.displayName_ = value;
        return value;
    }

    static Object rawDisplayName(E2E$Message$ContactMessage message) {
        return message.displayName_;
    }

    static Object assignVcard(E2E$Message$ContactMessage message, Object value) {
        message.vcard_ = value;
        return value;
    }

    static Object rawVcard(E2E$Message$ContactMessage message) {
        return message.vcard_;
    }

    /**
     * Overwrites the mask rather than adding bits; the assign helpers alone leave a field
     * invisible to hasDisplayName, hasVcard and writeTo.
     */
    static int assignBitField(E2E$Message$ContactMessage message, int bits) {
        message.bitField0_ = bits;
        return bits;
    }

    public static E2E$Message$ContactMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public E2E$Message$ContactMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return E2E.contactMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.contactMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$ContactMessage.class, E2E$Message$ContactMessage$Builder.class);
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasDisplayName() {
        return (bitField0_ & 0x1) != 0;
    }

    public String getDisplayName() {
        return stringValue(displayName_);
    }

    public ByteString getDisplayNameBytes() {
        return bytesValue(displayName_);
    }

    public boolean hasVcard() {
        return (bitField0_ & 0x2) != 0;
    }

    public String getVcard() {
        return stringValue(vcard_);
    }

    public ByteString getVcardBytes() {
        return bytesValue(vcard_);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Field 1 goes before field 2, then the unknown fields; a message with no bits set and no
     * unknown fields writes zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeBytes(1, getDisplayNameBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeBytes(2, getVcardBytes());
        }
        unknownFields.writeTo(output);
    }

    /**
     * For example, a 5-byte displayName alone gives 1 tag byte + 1 length byte + 5 = 7 bytes, plus
     * the size of the unknown fields.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputStream.computeBytesSize(1, getDisplayNameBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeBytesSize(2, getVcardBytes());
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static E2E$Message$ContactMessage$Builder newBuilder() {
        return E2E$Message$ContactMessage$Builder.createBuilder();
    }

    public static E2E$Message$ContactMessage$Builder newBuilder(E2E$Message$ContactMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public E2E$Message$ContactMessage$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public E2E$Message$ContactMessage$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected E2E$Message$ContactMessage$Builder newBuilderForType(BuilderParent parent) {
        return new E2E$Message$ContactMessage$Builder(parent, null);
    }
}
