/*
 * Carries six optional length-delimited fields (text, matchedText, canonicalUrl, description,
 * title, jpegThumbnail) and converts them to and from the protobuf wire format. Parsing through
 * PARSER runs the stream constructor, which sets one presence bit in bitField0_ for each field it
 * meets and keeps unknown tags. writeTo and getSerializedSize walk the same bits in field-number
 * order and then append the unknown fields. The five text fields are stored as Object so they can
 * hold either the String default or the parsed ByteString, and each getter converts on demand.
 * Instances are not edited directly; edits go through the builder.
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
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.UnknownFieldSet$Builder;

import java.io.IOException;

/**
 * A text with a link sent end to end, with the preview of the linked page.
 */
public final class E2E$Message$UrlMessage extends GeneratedMessage implements E2E$Message$UrlMessageOrBuilder {
    /**
     * E2E$Message uses this to read its field 6, and getParserForType returns it.
     */
    public static final Parser_ PARSER = new Parser_();
    /**
     * All six fields sit at their empty defaults and no bits are set, so every has method returns
     * false.
     */
    private static final E2E$Message$UrlMessage defaultInstance = new E2E$Message$UrlMessage();

    /**
     * Bit n-1 marks field n: 0x1 text, 0x2 matchedText, 0x4 canonicalUrl, 0x8 description, 0x10
     * title and 0x20 jpegThumbnail.
     */
    int bitField0_;
    /**
     * Like the next four fields, this holds either a String default or a parsed ByteString, and
     * nothing here converts the stored form in place.
     */
    Object text_;
    Object matchedText_;
    Object canonicalUrl_;
    Object description_;
    Object title_;
    ByteString jpegThumbnail_;
    private final UnknownFieldSet unknownFields;
    private int memoizedSerializedSize = -1;

    private E2E$Message$UrlMessage() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    E2E$Message$UrlMessage(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private E2E$Message$UrlMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Setting the defaults before reading is what lets an absent field read as an empty string
        // instead of null.
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Each tag is the field number shifted left by 3 plus wire type 2, so 10, 18, 26,
                // 34, 42 and 50 are fields 1 to 6; a repeated tag replaces the earlier value.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    done = true;
                    break;
                case 10:
                    bitField0_ |= 0x1;
                    text_ = input.readBytes();
                    break;
                case 18:
                    bitField0_ |= 0x2;
                    matchedText_ = input.readBytes();
                    break;
                case 26:
                    bitField0_ |= 0x4;
                    canonicalUrl_ = input.readBytes();
                    break;
                case 34:
                    bitField0_ |= 0x8;
                    description_ = input.readBytes();
                    break;
                case 42:
                    bitField0_ |= 0x10;
                    title_ = input.readBytes();
                    break;
                case 50:
                    bitField0_ |= 0x20;
                    // The thumbnail is kept as raw bytes and has no string view.
                    jpegThumbnail_ = input.readBytes();
                    break;
                default:
                    // Unrecognised tags go to the unknown-field builder so writeTo can write them
                    // back out; a false result from parseUnknownField stops the loop.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The exception carries this message with whatever fields were read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors are rewrapped, so the parser only ever throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even while an exception propagates, so the unfinished message still has its
            // unknown fields.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    private void initFields() {
        text_ = "";
        matchedText_ = "";
        canonicalUrl_ = "";
        description_ = "";
        title_ = "";
        jpegThumbnail_ = ByteString.EMPTY;
    }

    public static E2E$Message$UrlMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public E2E$Message$UrlMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return E2E.urlMessageDescriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Makes sure the shared accessor table is set up for this class and its builder before it
        // is handed out.
        return E2E.urlMessageFieldAccessorTable.ensureFieldAccessorsInitialized(E2E$Message$UrlMessage.class, E2E$Message$UrlMessage$Builder.class);
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasText() {
        return (bitField0_ & 0x1) != 0;
    }

    public String getText() {
        // Goes through stringValue, so the result is the same text whether text_ holds a String or
        // parsed bytes.
        return stringValue(text_);
    }

    public ByteString getTextBytes() {
        return bytesValue(text_);
    }

    public boolean hasMatchedText() {
        return (bitField0_ & 0x2) != 0;
    }

    public String getMatchedText() {
        return stringValue(matchedText_);
    }

    public ByteString getMatchedTextBytes() {
        return bytesValue(matchedText_);
    }

    public boolean hasCanonicalUrl() {
        return (bitField0_ & 0x4) != 0;
    }

    public String getCanonicalUrl() {
        return stringValue(canonicalUrl_);
    }

    public ByteString getCanonicalUrlBytes() {
        return bytesValue(canonicalUrl_);
    }

    public boolean hasDescription() {
        return (bitField0_ & 0x8) != 0;
    }

    public String getDescription() {
        return stringValue(description_);
    }

    public ByteString getDescriptionBytes() {
        return bytesValue(description_);
    }

    public boolean hasTitle() {
        return (bitField0_ & 0x10) != 0;
    }

    public String getTitle() {
        return stringValue(title_);
    }

    public ByteString getTitleBytes() {
        return bytesValue(title_);
    }

    public boolean hasJpegThumbnail() {
        return (bitField0_ & 0x20) != 0;
    }

    public ByteString getJpegThumbnail() {
        return jpegThumbnail_;
    }

    @Override
    public final boolean isInitialized() {
        // No field is required, so this never fails, even for a partial parse.
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order and then the unknown fields, the same order in
        // which getSerializedSize counts them.
        if ((bitField0_ & 0x1) != 0) {
            output.writeBytes(1, getTextBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeBytes(2, getMatchedTextBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeBytes(3, getCanonicalUrlBytes());
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeBytes(4, getDescriptionBytes());
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeBytes(5, getTitleBytes());
        }
        if ((bitField0_ & 0x20) != 0) {
            output.writeBytes(6, jpegThumbnail_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // The size is cached after the first call, with -1 marking it unset; nothing resets it, so
        // the fields must not change afterwards.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x1) != 0) {
            // Example: text "hi" adds 1 tag byte, 1 length byte and 2 data bytes, for 4. A field
            // whose bit is unset adds nothing, whatever value it holds.
            size += CodedOutputStream.computeBytesSize(1, getTextBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeBytesSize(2, getMatchedTextBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputStream.computeBytesSize(3, getCanonicalUrlBytes());
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputStream.computeBytesSize(4, getDescriptionBytes());
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputStream.computeBytesSize(5, getTitleBytes());
        }
        if ((bitField0_ & 0x20) != 0) {
            size += CodedOutputStream.computeBytesSize(6, jpegThumbnail_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static E2E$Message$UrlMessage$Builder newBuilder() {
        return E2E$Message$UrlMessage$Builder.create();
    }

    public static E2E$Message$UrlMessage$Builder newBuilder(E2E$Message$UrlMessage prototype) {
        // Copies the prototype's set fields into a new builder; toBuilder uses this to give an
        // editable copy while the message itself stays unchanged.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public E2E$Message$UrlMessage$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public E2E$Message$UrlMessage$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected E2E$Message$UrlMessage$Builder newBuilderForType(BuilderParent parent) {
        // Returns a builder tied to a parent, for editing this message in place as a nested field.
        return new E2E$Message$UrlMessage$Builder(parent);
    }

    static final class Parser_ extends AbstractParser {
        @Override
        public E2E$Message$UrlMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            // Each call builds a new message from the stream; malformed input surfaces as
            // InvalidProtocolBufferException thrown by the constructor.
            return new E2E$Message$UrlMessage(input, extensionRegistry);
        }
    }
}
