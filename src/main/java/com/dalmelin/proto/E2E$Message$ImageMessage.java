/*
 * Holds one image message's nine fields and converts it to and from the protobuf wire format.
 * PARSER calls the parsing constructor, which reads tags until the input ends. For each known
 * field it stores the value and sets that field's bit in bitField0_; any other field goes into
 * unknownFields. writeTo and getSerializedSize check the same bits in field-number order, so a
 * field is sent only when its bit is set, and the two methods must stay in step. The static assign
 * and raw helpers give package code direct field access; other instances come from a builder.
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
 * A picture sent end to end: where to fetch it, its type, caption, hash, size, dimensions, key and
 * thumbnail.
 */
public final class E2E$Message$ImageMessage extends GeneratedMessage implements E2E$Message$ImageMessageOrBuilder {
    public static final Parser_ PARSER = new Parser_();
    /**
     * Built by the private constructor with every field at its default and no presence bits set;
     * both getDefaultInstance methods return it.
     */
    private static final E2E$Message$ImageMessage defaultInstance = new E2E$Message$ImageMessage();

    /**
     * Presence bits, one per field in field-number order, from 0x1 for url_ to 0x100 for
     * jpegThumbnail_. Each has method tests only its own bit, so a field holding its default value
     * is still reported and written when its bit is set.
     */
    int bitField0_;
    /**
     * Typed Object because it holds either a String (the "" default or an assigned value) or the
     * ByteString stored by the parsing constructor; the same holds for mimetype_ and caption_.
     */
    Object url_;
    Object mimetype_;
    Object caption_;
    ByteString fileSha256_;
    long fileLength_;
    /**
     * height_ and width_ are read as unsigned 32-bit values into a signed int, so a wire value
     * above 2147483647 reads back here as a negative number.
     */
    int height_;
    int width_;
    ByteString mediaKey_;
    ByteString jpegThumbnail_;
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means the size has not been computed yet; getSerializedSize stores its total here on the
     * first call.
     */
    private int memoizedSerializedSize = -1;

    private E2E$Message$ImageMessage() {
        // The default instance has no unknown fields and takes its values from initFields.
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    /**
     * Copies only the unknown fields from the builder; initFields is not called, so every field
     * and bitField0_ keep Java defaults (null or 0) until the caller assigns them.
     */
    E2E$Message$ImageMessage(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * The second argument is not used; the call goes straight to the one-argument constructor.
     */
    E2E$Message$ImageMessage(GeneratedMessage$Builder builder, E2EDescriptorAssigner marker) {
        this(builder);
    }

    private E2E$Message$ImageMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Defaults go in first, so any field absent from the input reads as "", empty bytes or
        // zero rather than null.
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag packs field number and wire type as (number << 3) | type; for example 10
                // is field 1 with type 2 (length-delimited) and 40 is field 5 with type 0
                // (varint).
                int tag = input.readTag();
                switch (tag) {
                // A zero tag is what readTag gives at the end of input, which ends the loop.
                case 0:
                    done = true;
                    break;
                case 10:
                    bitField0_ |= 0x1;
                    // Text fields are stored as the raw bytes read; they are not decoded to String
                    // here.
                    url_ = input.readBytes();
                    break;
                case 18:
                    bitField0_ |= 0x2;
                    mimetype_ = input.readBytes();
                    break;
                case 26:
                    bitField0_ |= 0x4;
                    caption_ = input.readBytes();
                    break;
                case 34:
                    bitField0_ |= 0x8;
                    fileSha256_ = input.readBytes();
                    break;
                case 40:
                    bitField0_ |= 0x10;
                    fileLength_ = input.readInt64();
                    break;
                case 48:
                    bitField0_ |= 0x20;
                    height_ = input.readUInt32();
                    break;
                case 56:
                    bitField0_ |= 0x40;
                    width_ = input.readUInt32();
                    break;
                case 66:
                    bitField0_ |= 0x80;
                    mediaKey_ = input.readBytes();
                    break;
                case 74:
                    bitField0_ |= 0x100;
                    jpegThumbnail_ = input.readBytes();
                    break;
                // Any other tag, including a listed field number that arrives with a different
                // wire type, goes to parseUnknownField and is kept in unknownFieldsBuilder; a
                // false return stops the loop.
                default:
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, so a caller can still
            // recover the fields read so far.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rewrapped with the same text, so callers only have to handle
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even a message attached to an exception has
            // its unknown fields set.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Sets the protobuf defaults; the default and parsing constructors call it, the builder
     * constructor does not.
     */
    private void initFields() {
        url_ = "";
        mimetype_ = "";
        caption_ = "";
        fileSha256_ = ByteString.EMPTY;
        fileLength_ = 0L;
        height_ = 0;
        width_ = 0;
        mediaKey_ = ByteString.EMPTY;
        jpegThumbnail_ = ByteString.EMPTY;
    }

    static boolean shouldForceBuilderInitialization() {
        return alwaysUseFieldBuilders;
    }

    /**
     * The assign helpers write a field without touching bitField0_, so writeTo skips a value set
     * this way until assignBitField also sets the matching bit. Each returns the value it stored.
     */
    static Object assignUrl(E2E$Message$ImageMessage message, Object value) {
        message.url_ = value;
        return value;
    }

    /**
     * Returns the stored Object unchanged, whether it is a String or a ByteString.
     */
    static Object rawUrl(E2E$Message$ImageMessage message) {
        return message.url_;
    }

    static Object assignMimetype(E2E$Message$ImageMessage message, Object value) {
        message.mimetype_ = value;
        return value;
    }

    static Object rawMimetype(E2E$Message$ImageMessage message) {
        return message.mimetype_;
    }

    static Object assignCaption(E2E$Message$ImageMessage message, Object value) {
        message.caption_ = value;
        return value;
    }

    static Object rawCaption(E2E$Message$ImageMessage message) {
        return message.caption_;
    }

    static ByteString assignFileSha256(E2E$Message$ImageMessage message, ByteString value) {
        message.fileSha256_ = value;
        return value;
    }

    static long assignFileLength(E2E$Message$ImageMessage message, long value) {
        message.fileLength_ = value;
        return value;
    }

    static int assignHeight(E2E$Message$ImageMessage message, int value) {
        message.height_ = value;
        return value;
    }

    static int assignWidth(E2E$Message$ImageMessage message, int value) {
        message.width_ = value;
        return value;
    }

    static ByteString assignMediaKey(E2E$Message$ImageMessage message, ByteString value) {
        message.mediaKey_ = value;
        return value;
    }

    static ByteString assignJpegThumbnail(E2E$Message$ImageMessage message, ByteString value) {
        message.jpegThumbnail_ = value;
        return value;
    }

    static int assignBitField(E2E$Message$ImageMessage message, int bits) {
        message.bitField0_ = bits;
        return bits;
    }

    public static E2E$Message$ImageMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public E2E$Message$ImageMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return E2E.imageMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Ties this class and its builder to the reflection table held by E2E.
        return E2E.imageMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$ImageMessage.class, E2E$Message$ImageMessage$Builder.class);
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasUrl() {
        return (bitField0_ & 0x1) != 0;
    }

    /**
     * Both url getters pass the stored Object through a helper, so the field can be read in either
     * form, whichever one is stored.
     */
    public String getUrl() {
        return stringValue(url_);
    }

    public ByteString getUrlBytes() {
        return bytesValue(url_);
    }

    public boolean hasMimetype() {
        return (bitField0_ & 0x2) != 0;
    }

    public String getMimetype() {
        return stringValue(mimetype_);
    }

    public ByteString getMimetypeBytes() {
        return bytesValue(mimetype_);
    }

    public boolean hasCaption() {
        return (bitField0_ & 0x4) != 0;
    }

    public String getCaption() {
        return stringValue(caption_);
    }

    public ByteString getCaptionBytes() {
        return bytesValue(caption_);
    }

    public boolean hasFileSha256() {
        return (bitField0_ & 0x8) != 0;
    }

    public ByteString getFileSha256() {
        return fileSha256_;
    }

    public boolean hasFileLength() {
        return (bitField0_ & 0x10) != 0;
    }

    public long getFileLength() {
        return fileLength_;
    }

    public boolean hasHeight() {
        return (bitField0_ & 0x20) != 0;
    }

    public int getHeight() {
        return height_;
    }

    public boolean hasWidth() {
        return (bitField0_ & 0x40) != 0;
    }

    public int getWidth() {
        return width_;
    }

    public boolean hasMediaKey() {
        return (bitField0_ & 0x80) != 0;
    }

    public ByteString getMediaKey() {
        return mediaKey_;
    }

    public boolean hasJpegThumbnail() {
        return (bitField0_ & 0x100) != 0;
    }

    public ByteString getJpegThumbnail() {
        return jpegThumbnail_;
    }

    /**
     * No field is required, so every instance, including one from a partial parse, counts as
     * initialized.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in ascending field-number order, each only if its presence bit is
        // set; text fields go out as bytes.
        if ((bitField0_ & 0x1) != 0) {
            output.writeBytes(1, getUrlBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeBytes(2, getMimetypeBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeBytes(3, getCaptionBytes());
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeBytes(4, fileSha256_);
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeInt64(5, fileLength_);
        }
        if ((bitField0_ & 0x20) != 0) {
            output.writeUInt32(6, height_);
        }
        if ((bitField0_ & 0x40) != 0) {
            output.writeUInt32(7, width_);
        }
        if ((bitField0_ & 0x80) != 0) {
            output.writeBytes(8, mediaKey_);
        }
        if ((bitField0_ & 0x100) != 0) {
            output.writeBytes(9, jpegThumbnail_);
        }
        // Unknown fields kept at parse time are written after the known ones, so fields this class
        // does not list survive a round trip.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A stored total is returned without looking at the fields again, so it stays accurate
        // only while they are unchanged.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        // Each term must match the corresponding write in writeTo; for example, a 20-byte url adds
        // 1 tag byte, 1 length byte and 20 data bytes, 22 in all.
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputStream.computeBytesSize(1, getUrlBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeBytesSize(2, getMimetypeBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputStream.computeBytesSize(3, getCaptionBytes());
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputStream.computeBytesSize(4, fileSha256_);
        }
        if ((bitField0_ & 0x10) != 0) {
            // A negative fileLength_ takes the full 10-byte varint, because int64 values are not
            // zigzag encoded.
            size += CodedOutputStream.computeInt64Size(5, fileLength_);
        }
        if ((bitField0_ & 0x20) != 0) {
            size += CodedOutputStream.computeUInt32Size(6, height_);
        }
        if ((bitField0_ & 0x40) != 0) {
            size += CodedOutputStream.computeUInt32Size(7, width_);
        }
        if ((bitField0_ & 0x80) != 0) {
            size += CodedOutputStream.computeBytesSize(8, mediaKey_);
        }
        if ((bitField0_ & 0x100) != 0) {
            size += CodedOutputStream.computeBytesSize(9, jpegThumbnail_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static E2E$Message$ImageMessage$Builder newBuilder() {
        return E2E$Message$ImageMessage$Builder.createBuilder();
    }

    /**
     * Starts a fresh builder and merges the prototype into it; toBuilder does this with the
     * current message.
     */
    public static E2E$Message$ImageMessage$Builder newBuilder(E2E$Message$ImageMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public E2E$Message$ImageMessage$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public E2E$Message$ImageMessage$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected E2E$Message$ImageMessage$Builder newBuilderForType(BuilderParent parent) {
        // Creates a builder tied to a parent builder, passing null as the second constructor
        // argument.
        return new E2E$Message$ImageMessage$Builder(parent, null);
    }

    static final class Parser_ extends AbstractParser {
        @Override
        public E2E$Message$ImageMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            return new E2E$Message$ImageMessage(input, extensionRegistry);
        }
    }
}
