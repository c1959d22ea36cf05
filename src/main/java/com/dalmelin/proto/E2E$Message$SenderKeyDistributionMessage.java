/*
 * Holds two optional length-delimited fields, groupId and axolotlSenderKeyDistributionMessage, and
 * converts them to and from the protobuf wire format. Each field has a presence bit in bitField0_.
 * The stream constructor, reached through PARSER, fills the fields and keeps unrecognised tags in
 * unknownFields. writeTo and getSerializedSize emit only the fields whose bits are set, then those
 * unknown fields, so a parse followed by a rewrite keeps data this class does not model. Instances
 * are not changed here; edits go through a builder from newBuilder or toBuilder.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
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
import com.google.MessageOrBuilder;
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.UnknownFieldSet$Builder;

import java.io.IOException;

/**
 * The sender key of a group, sent to each member so that it can read the group's messages.
 */
public final class E2E$Message$SenderKeyDistributionMessage extends GeneratedMessage implements MessageOrBuilder {
    /**
     * Shared parser whose parsePartialFrom runs the stream constructor below; E2E$Message uses it
     * to read its field 2.
     */
    public static final Parser_ PARSER = new Parser_();
    /**
     * Built by the no-argument constructor, so both fields hold their empty defaults and
     * bitField0_ is 0, which makes both has methods return false.
     */
    private static final E2E$Message$SenderKeyDistributionMessage defaultInstance = new E2E$Message$SenderKeyDistributionMessage();

    /**
     * Presence bits: 0x1 marks groupId (field 1) and 0x2 marks axolotlSenderKeyDistributionMessage
     * (field 2).
     */
    int bitField0_;
    /**
     * Holds a String while at the default and a ByteString once parsed; getGroupId and
     * getGroupIdBytes go through stringValue and bytesValue, so either form works.
     */
    Object groupId_;
    ByteString axolotlSenderKeyDistributionMessage_;
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means the size has not been computed yet.
     */
    private int memoizedSerializedSize = -1;

    private E2E$Message$SenderKeyDistributionMessage() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    E2E$Message$SenderKeyDistributionMessage(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private E2E$Message$SenderKeyDistributionMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Defaults are set first, so fields missing from the input still read as empty.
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
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), the length-delimited form that
                // writeTo produces with writeBytes(1, ...); if the tag repeats, the later value
                // replaces the earlier one.
                case 10:
                    bitField0_ |= 0x1;
                    groupId_ = input.readBytes();
                    break;
                case 18:
                    bitField0_ |= 0x2;
                    axolotlSenderKeyDistributionMessage_ = input.readBytes();
                    break;
                default:
                    // Any other tag is kept in the unknown-field builder, and a false result from
                    // parseUnknownField ends the loop just as tag 0 does.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The exception carries this partly filled message, which holds every field read
            // before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are rewrapped, so callers of the parser handle a single exception
            // type.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so even the unfinished message gets its
            // unknown fields.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    private void initFields() {
        groupId_ = "";
        axolotlSenderKeyDistributionMessage_ = ByteString.EMPTY;
    }

    public static E2E$Message$SenderKeyDistributionMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public E2E$Message$SenderKeyDistributionMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return E2E.senderKeyDistributionMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.senderKeyDistributionMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$SenderKeyDistributionMessage.class, E2E$Message$SenderKeyDistributionMessage$Builder.class);
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasGroupId() {
        return (bitField0_ & 0x1) != 0;
    }

    public String getGroupId() {
        return stringValue(groupId_);
    }

    public ByteString getGroupIdBytes() {
        return bytesValue(groupId_);
    }

    public boolean hasAxolotlSenderKeyDistributionMessage() {
        return (bitField0_ & 0x2) != 0;
    }

    public ByteString getAxolotlSenderKeyDistributionMessage() {
        return axolotlSenderKeyDistributionMessage_;
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so every instance counts as complete, including a partial parse.
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeBytes(1, getGroupIdBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeBytes(2, axolotlSenderKeyDistributionMessage_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Nothing here resets the cached value, so it stays correct only while the fields keep the
        // values they had on the first call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x1) != 0) {
            // Example: a 5-byte groupId costs 1 tag byte, 1 length byte and the 5 data bytes, for
            // 7 in total.
            size += CodedOutputStream.computeBytesSize(1, getGroupIdBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeBytesSize(2, axolotlSenderKeyDistributionMessage_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static E2E$Message$SenderKeyDistributionMessage$Builder newBuilder() {
        return E2E$Message$SenderKeyDistributionMessage$Builder.create();
    }

    public static E2E$Message$SenderKeyDistributionMessage$Builder newBuilder(E2E$Message$SenderKeyDistributionMessage prototype) {
        // Copies the prototype's set fields into a fresh builder and leaves the prototype
        // unchanged; toBuilder relies on this.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public E2E$Message$SenderKeyDistributionMessage$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public E2E$Message$SenderKeyDistributionMessage$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected E2E$Message$SenderKeyDistributionMessage$Builder newBuilderForType(BuilderParent parent) {
        return new E2E$Message$SenderKeyDistributionMessage$Builder(parent);
    }

    static final class Parser_ extends AbstractParser {
        @Override
        public E2E$Message$SenderKeyDistributionMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            return new E2E$Message$SenderKeyDistributionMessage(input, extensionRegistry);
        }
    }
}
