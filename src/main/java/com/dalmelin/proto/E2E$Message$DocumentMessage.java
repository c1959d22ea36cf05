/*
 * Immutable document record with nine optional fields and its wire encoding. The private stream
 * constructor, reached through the nested Parser_ held in PARSER, reads tags into fields and
 * presence bits and keeps unrecognised tags. The builder constructor takes only unknown fields,
 * and the builder then writes the package-private fields itself. writeTo and getSerializedSize
 * walk the presence bits in field order 1 to 9, and newBuilder, toBuilder and newBuilderForType
 * hand out builders.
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
 * A document sent end to end, with its title, file name, page count and first-page thumbnail.
 */
public final class E2E$Message$DocumentMessage extends GeneratedMessage implements MessageOrBuilder {
    /**
     * Typed as Parser_, which the builder's stream merge calls directly; getParserForType returns
     * the same object.
     */
    public static final Parser_ PARSER = new Parser_();
    /**
     * Built with all fields empty and every bit clear; the builder's mergeFrom compares against it
     * by identity to skip merging.
     */
    private static final E2E$Message$DocumentMessage defaultInstance = new E2E$Message$DocumentMessage();

    /**
     * Uses the same bit layout as the builder, 0x1 through 0x100 for fields 1 through 9 in order;
     * for example, 0x110 means pageCount and jpegThumbnail are present.
     */
    int bitField0_;
    /**
     * String fields hold either a parsed ByteString or a String set through the builder, and the
     * getters convert them via stringValue and bytesValue.
     */
    Object url_;
    Object mimetype_;
    Object title_;
    Object fileName_;
    int pageCount_;
    ByteString fileSha256_;
    long fileLength_;
    ByteString mediaKey_;
    ByteString jpegThumbnail_;
    private final UnknownFieldSet unknownFields;
    /**
     * A value of -1 marks the size as not yet computed; getSerializedSize caches its first result
     * here.
     */
    private int memoizedSerializedSize = -1;

    private E2E$Message$DocumentMessage() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    /**
     * Leaves the declared fields null or zero; the builder's buildPartial assigns every field and
     * bitField0_ right after this call.
     */
    E2E$Message$DocumentMessage(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * Reads until tag 0 or an end-group tag. Tags are field << 3 | wire type: the length-delimited
     * fields 1-4, 6, 8 and 9 use wire type 2, so 74 = 9 << 3 | 2, while pageCount (40) and
     * fileLength (56) are varints with wire type 0.
     */
    private E2E$Message$DocumentMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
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
                    title_ = input.readBytes();
                    break;
                case 34:
                    bitField0_ |= 0x8;
                    fileName_ = input.readBytes();
                    break;
                case 40:
                    bitField0_ |= 0x10;
                    // readUInt32 returns the raw 32 bits, so counts above Integer.MAX_VALUE show
                    // up as negative ints.
                    pageCount_ = input.readUInt32();
                    break;
                case 50:
                    bitField0_ |= 0x20;
                    fileSha256_ = input.readBytes();
                    break;
                case 56:
                    bitField0_ |= 0x40;
                    fileLength_ = input.readInt64();
                    break;
                case 66:
                    bitField0_ |= 0x80;
                    mediaKey_ = input.readBytes();
                    break;
                case 74:
                    bitField0_ |= 0x100;
                    jpegThumbnail_ = input.readBytes();
                    break;
                default:
                    // Unknown tags are saved so writeTo can emit them again; false signals an
                    // end-group tag and ends the loop.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The exception carries this half-built message so a builder merge can keep the fields
            // read so far.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs whether parsing succeeded or threw, so any message handed out, partial or not,
            // has its unknownFields set.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * Absent fields read back as these values: empty strings and ByteStrings, and zero counts and
     * lengths.
     */
    private void initFields() {
        url_ = "";
        mimetype_ = "";
        title_ = "";
        fileName_ = "";
        pageCount_ = 0;
        fileSha256_ = ByteString.EMPTY;
        fileLength_ = 0L;
        mediaKey_ = ByteString.EMPTY;
        jpegThumbnail_ = ByteString.EMPTY;
    }

    public static E2E$Message$DocumentMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public E2E$Message$DocumentMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return E2E.documentMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.documentMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$DocumentMessage.class, E2E$Message$DocumentMessage$Builder.class);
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

    public boolean hasTitle() {
        return (bitField0_ & 0x4) != 0;
    }

    public String getTitle() {
        return stringValue(title_);
    }

    public ByteString getTitleBytes() {
        return bytesValue(title_);
    }

    public boolean hasFileName() {
        return (bitField0_ & 0x8) != 0;
    }

    public String getFileName() {
        return stringValue(fileName_);
    }

    public ByteString getFileNameBytes() {
        return bytesValue(fileName_);
    }

    /**
     * hasPageCount tells an explicit 0 from an absent count; getPageCount returns 0 in both cases.
     */
    public boolean hasPageCount() {
        return (bitField0_ & 0x10) != 0;
    }

    public int getPageCount() {
        return pageCount_;
    }

    public boolean hasFileSha256() {
        return (bitField0_ & 0x20) != 0;
    }

    public ByteString getFileSha256() {
        return fileSha256_;
    }

    public boolean hasFileLength() {
        return (bitField0_ & 0x40) != 0;
    }

    public long getFileLength() {
        return fileLength_;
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
     * Nothing is checked, so every instance, even one with no bits set, counts as initialized.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Emits the present fields numbered 1 to 9 with the same tags the constructor reads, then the
     * unknown fields, so a parse-and-write round trip keeps tags this class does not handle.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeBytes(1, getUrlBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeBytes(2, getMimetypeBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeBytes(3, getTitleBytes());
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeBytes(4, getFileNameBytes());
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeUInt32(5, pageCount_);
        }
        if ((bitField0_ & 0x20) != 0) {
            output.writeBytes(6, fileSha256_);
        }
        if ((bitField0_ & 0x40) != 0) {
            output.writeInt64(7, fileLength_);
        }
        if ((bitField0_ & 0x80) != 0) {
            output.writeBytes(8, mediaKey_);
        }
        if ((bitField0_ & 0x100) != 0) {
            output.writeBytes(9, jpegThumbnail_);
        }
        unknownFields.writeTo(output);
    }

    /**
     * Computed once and memoized; for example, a message holding only pageCount = 3 gives 1 tag
     * byte + 1 varint byte = 2, and a 10-byte url adds 1 + 1 + 10 = 12.
     */
    @Override
    public int getSerializedSize() {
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
            size += CodedOutputStream.computeBytesSize(3, getTitleBytes());
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputStream.computeBytesSize(4, getFileNameBytes());
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputStream.computeUInt32Size(5, pageCount_);
        }
        if ((bitField0_ & 0x20) != 0) {
            size += CodedOutputStream.computeBytesSize(6, fileSha256_);
        }
        if ((bitField0_ & 0x40) != 0) {
            size += CodedOutputStream.computeInt64Size(7, fileLength_);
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

    public static E2E$Message$DocumentMessage$Builder newBuilder() {
        return E2E$Message$DocumentMessage$Builder.create();
    }

    public static E2E$Message$DocumentMessage$Builder newBuilder(E2E$Message$DocumentMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public E2E$Message$DocumentMessage$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public E2E$Message$DocumentMessage$Builder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Unlike newBuilder, this ties the builder to parent through its one-argument constructor.
     */
    @Override
    protected E2E$Message$DocumentMessage$Builder newBuilderForType(BuilderParent parent) {
        return new E2E$Message$DocumentMessage$Builder(parent);
    }

    /**
     * Every parse goes through the private stream constructor; no isInitialized check is made
     * here, and that check always passes for this type anyway.
     */
    static final class Parser_ extends AbstractParser {
        @Override
        public E2E$Message$DocumentMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            return new E2E$Message$DocumentMessage(input, extensionRegistry);
        }
    }
}
