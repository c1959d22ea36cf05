/*
 * Holds a video reference of eight optional fields (url, mimetype, fileSha256, fileLength,
 * seconds, mediaKey, caption, jpegThumbnail) and reads and writes them in the protobuf wire
 * format, with one presence bit per field in bitField0_. The stream constructor, reached via
 * PARSER, fills the fields and bits and keeps unknown tags. writeTo and getSerializedSize emit the
 * set fields in field-number order, followed by those unknown tags. Besides the read-only getters,
 * static assign and raw helpers let other code in the package write single fields and the whole
 * bit mask directly. All such writes must happen before the first size computation, because the
 * size is cached.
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
 * A video sent end to end.
 */
public final class E2E$Message$VideoMessage extends GeneratedMessage implements E2E$Message$VideoMessageOrBuilder {
    /**
     * E2E$Message uses this to read its field 9.
     */
    public static final Parser_ PARSER = new Parser_();
    private static final E2E$Message$VideoMessage defaultInstance = new E2E$Message$VideoMessage();

    /**
     * Bits 0x1 to 0x80 mark fields 1 to 8 in this order: url, mimetype, fileSha256, fileLength,
     * seconds, mediaKey, caption, jpegThumbnail.
     */
    int bitField0_;
    /**
     * url_, mimetype_ and caption_ hold either the String default or a parsed ByteString; the
     * getters convert through stringValue and bytesValue.
     */
    Object url_;
    Object mimetype_;
    ByteString fileSha256_;
    /**
     * Stored as a signed 64-bit value; a negative length still encodes, but as ten varint bytes.
     */
    long fileLength_;
    /**
     * Read and written as unsigned 32-bit but held in a signed int, so values above 2^31-1 come
     * out negative through getSeconds.
     */
    int seconds_;
    ByteString mediaKey_;
    Object caption_;
    ByteString jpegThumbnail_;
    private final UnknownFieldSet unknownFields;
    private int memoizedSerializedSize = -1;

    private E2E$Message$VideoMessage() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    E2E$Message$VideoMessage(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    E2E$Message$VideoMessage(GeneratedMessage$Builder builder, E2EDescriptorAssigner marker) {
        this(builder);
    }

    private E2E$Message$VideoMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Defaults are set first, so fields absent from the input keep their empty or zero values.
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
                    url_ = input.readBytes();
                    break;
                case 18:
                    bitField0_ |= 0x2;
                    mimetype_ = input.readBytes();
                    break;
                case 26:
                    bitField0_ |= 0x4;
                    fileSha256_ = input.readBytes();
                    break;
                // Tag 32 is field 4 with wire type 0 (4 << 3 | 0), a varint read as int64, unlike
                // the length-delimited tags 10, 18, 26, 50, 58 and 66.
                case 32:
                    bitField0_ |= 0x8;
                    fileLength_ = input.readInt64();
                    break;
                // Tag 40 is field 5 (5 << 3 | 0), also a varint, read with readUInt32.
                case 40:
                    bitField0_ |= 0x10;
                    seconds_ = input.readUInt32();
                    break;
                case 50:
                    bitField0_ |= 0x20;
                    mediaKey_ = input.readBytes();
                    break;
                case 58:
                    bitField0_ |= 0x40;
                    caption_ = input.readBytes();
                    break;
                case 66:
                    bitField0_ |= 0x80;
                    jpegThumbnail_ = input.readBytes();
                    break;
                default:
                    // Unknown tags are kept so writeTo can emit them again; a false result from
                    // parseUnknownField stops the loop.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches this partly filled message, which holds every field read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Gives callers a single exception type for both malformed data and I/O failures.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on failure too, so the unfinished message has its unknown fields set.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    private void initFields() {
        url_ = "";
        mimetype_ = "";
        fileSha256_ = ByteString.EMPTY;
        fileLength_ = 0L;
        seconds_ = 0;
        mediaKey_ = ByteString.EMPTY;
        caption_ = "";
        jpegThumbnail_ = ByteString.EMPTY;
    }

    /**
     * Reports the inherited alwaysUseFieldBuilders flag to code in this package.
     */
    static boolean shouldForceBuilderInitialization() {
        return alwaysUseFieldBuilders;
    }

    /**
     * Writes the field without touching bitField0_, so presence must be set separately, for
     * example with assignBitField. It returns the value so the call can be used as an expression.
     */
    static Object assignUrl(E2E$Message$VideoMessage message, Object value) {
        message.url_ = value;
        return value;
    }

    /**
     * Returns the stored form, which may be a String or a ByteString, without converting it.
     */
    static Object rawUrl(E2E$Message$VideoMessage message) {
        return message.url_;
    }

    static Object assignMimetype(E2E$Message$VideoMessage message, Object value) {
        message.mimetype_ = value;
        return value;
    }

    static Object rawMimetype(E2E$Message$VideoMessage message) {
        return message.mimetype_;
    }

    static ByteString assignFileSha256(E2E$Message$VideoMessage message, ByteString value) {
        message.fileSha256_ = value;
        return value;
    }

    static long assignFileLength(E2E$Message$VideoMessage message, long value) {
        message.fileLength_ = value;
        return value;
    }

    static int assignSeconds(E2E$Message$VideoMessage message, int value) {
        message.seconds_ = value;
        return value;
    }

    static ByteString assignMediaKey(E2E$Message$VideoMessage message, ByteString value) {
        message.mediaKey_ = value;
        return value;
    }

    static Object assignCaption(E2E$Message$VideoMessage message, Object value) {
        message.caption_ = value;
        return value;
    }

    static Object rawCaption(E2E$Message$VideoMessage message) {
        return message.caption_;
    }

    static ByteString assignJpegThumbnail(E2E$Message$VideoMessage message, ByteString value) {
        message.jpegThumbnail_ = value;
        return value;
    }

    /**
     * Replaces the whole mask rather than adding to it, so the caller must pass every presence bit
     * at once; for example, 0x41 marks url and caption only.
     */
    static int assignBitField(E2E$Message$VideoMessage message, int bits) {
        message.bitField0_ = bits;
        return bits;
    }

    public static E2E$Message$VideoMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public E2E$Message$VideoMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return E2E.videoMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.videoMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$VideoMessage.class, E2E$Message$VideoMessage$Builder.class);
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

    public String getUrl() {
        // Returns the same text whether url_ holds a String or bytes.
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

    public boolean hasFileSha256() {
        return (bitField0_ & 0x4) != 0;
    }

    public ByteString getFileSha256() {
        return fileSha256_;
    }

    public boolean hasFileLength() {
        return (bitField0_ & 0x8) != 0;
    }

    public long getFileLength() {
        return fileLength_;
    }

    public boolean hasSeconds() {
        return (bitField0_ & 0x10) != 0;
    }

    public int getSeconds() {
        return seconds_;
    }

    public boolean hasMediaKey() {
        return (bitField0_ & 0x20) != 0;
    }

    public ByteString getMediaKey() {
        return mediaKey_;
    }

    public boolean hasCaption() {
        return (bitField0_ & 0x40) != 0;
    }

    public String getCaption() {
        return stringValue(caption_);
    }

    public ByteString getCaptionBytes() {
        return bytesValue(caption_);
    }

    public boolean hasJpegThumbnail() {
        return (bitField0_ & 0x80) != 0;
    }

    public ByteString getJpegThumbnail() {
        return jpegThumbnail_;
    }

    @Override
    public final boolean isInitialized() {
        // No required fields, so any instance passes, even a partial parse.
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The order here (fields 1 to 8, then the unknown fields) must stay in step with
        // getSerializedSize for the computed size to be right.
        if ((bitField0_ & 0x1) != 0) {
            output.writeBytes(1, getUrlBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeBytes(2, getMimetypeBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeBytes(3, fileSha256_);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeInt64(4, fileLength_);
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeUInt32(5, seconds_);
        }
        if ((bitField0_ & 0x20) != 0) {
            output.writeBytes(6, mediaKey_);
        }
        if ((bitField0_ & 0x40) != 0) {
            output.writeBytes(7, getCaptionBytes());
        }
        if ((bitField0_ & 0x80) != 0) {
            output.writeBytes(8, jpegThumbnail_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // The size is cached after the first call, with -1 as the unset mark; nothing resets it,
        // so any assign helper must run before this.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputStream.computeBytesSize(1, getUrlBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeBytesSize(2, getMimetypeBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputStream.computeBytesSize(3, fileSha256_);
        }
        if ((bitField0_ & 0x8) != 0) {
            // Example: a fileLength of 300 is a 2-byte varint plus 1 tag byte, for 3; a negative
            // length takes 10 varint bytes, for 11.
            size += CodedOutputStream.computeInt64Size(4, fileLength_);
        }
        if ((bitField0_ & 0x10) != 0) {
            // Example: seconds of 30 fits in one varint byte, so the field costs 2 bytes with its
            // tag.
            size += CodedOutputStream.computeUInt32Size(5, seconds_);
        }
        if ((bitField0_ & 0x20) != 0) {
            size += CodedOutputStream.computeBytesSize(6, mediaKey_);
        }
        if ((bitField0_ & 0x40) != 0) {
            size += CodedOutputStream.computeBytesSize(7, getCaptionBytes());
        }
        if ((bitField0_ & 0x80) != 0) {
            size += CodedOutputStream.computeBytesSize(8, jpegThumbnail_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static E2E$Message$VideoMessage$Builder newBuilder() {
        return E2E$Message$VideoMessage$Builder.createBuilder();
    }

    public static E2E$Message$VideoMessage$Builder newBuilder(E2E$Message$VideoMessage prototype) {
        // Copies the prototype's set fields into a fresh builder; toBuilder goes through here and
        // leaves this message as it is.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public E2E$Message$VideoMessage$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public E2E$Message$VideoMessage$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected E2E$Message$VideoMessage$Builder newBuilderForType(BuilderParent parent) {
        // Returns a parent-linked builder, for editing this message while it is nested inside
        // another.
        return new E2E$Message$VideoMessage$Builder(parent, null);
    }

    static final class Parser_ extends AbstractParser {
        @Override
        public E2E$Message$VideoMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            return new E2E$Message$VideoMessage(input, extensionRegistry);
        }
    }
}
