/*
 * Accumulates the nine optional fields of a document message and turns them into an immutable
 * message. Setters and mergeFrom set a presence bit per field and call onChanged. buildPartial
 * copies every field and the whole mask into a new message, and build adds a completeness check
 * that cannot fail here. Stream merging parses a whole message with the message's PARSER and then
 * merges it, even when parsing stops with an error.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.ByteString;
import com.google.CodedInputStream;
import com.google.Descriptor;
import com.google.ExtensionRegistryLite;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.InvalidProtocolBufferException;
import com.google.Message;
import com.google.MessageOrBuilder;

/**
 * Builder of E2E$Message$DocumentMessage; bitField0_ has the same presence bits as the message.
 */
public final class E2E$Message$DocumentMessage$Builder extends GeneratedMessage$Builder implements MessageOrBuilder {
    /**
     * Bits are 0x1 url, 0x2 mimetype, 0x4 title, 0x8 fileName, 0x10 pageCount, 0x20 fileSha256,
     * 0x40 fileLength, 0x80 mediaKey and 0x100 jpegThumbnail.
     */
    private int bitField0_;
    /**
     * The string fields are Object so that mergeFrom can copy a parsed ByteString across without
     * converting it.
     */
    private Object url_ = "";
    private Object mimetype_ = "";
    private Object title_ = "";
    private Object fileName_ = "";
    private int pageCount_ = 0;
    private ByteString fileSha256_ = ByteString.EMPTY;
    private long fileLength_ = 0L;
    private ByteString mediaKey_ = ByteString.EMPTY;
    private ByteString jpegThumbnail_ = ByteString.EMPTY;

    private E2E$Message$DocumentMessage$Builder() {
    }

    E2E$Message$DocumentMessage$Builder(BuilderParent parent) {
        super(parent);
    }

    static E2E$Message$DocumentMessage$Builder create() {
        return new E2E$Message$DocumentMessage$Builder();
    }

    /**
     * Copies through a built message into a fresh builder, so the copy has no parent and later
     * setter calls on either builder leave the other unchanged.
     */
    @Override
    public E2E$Message$DocumentMessage$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptor getDescriptorForType() {
        return E2E.documentMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.documentMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$DocumentMessage.class, E2E$Message$DocumentMessage$Builder.class);
    }

    @Override
    public E2E$Message$DocumentMessage getDefaultInstanceForType() {
        return E2E$Message$DocumentMessage.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public E2E$Message$DocumentMessage build() {
        E2E$Message$DocumentMessage result = buildPartial();
        // The message's isInitialized always returns true, so this never throws.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public E2E$Message$DocumentMessage buildPartial() {
        // Field references are copied, not cloned; later setters on this builder replace the
        // builder's own reference and leave the built message as it was.
        E2E$Message$DocumentMessage result = new E2E$Message$DocumentMessage(this);
        result.url_ = url_;
        result.mimetype_ = mimetype_;
        result.title_ = title_;
        result.fileName_ = fileName_;
        result.pageCount_ = pageCount_;
        result.fileSha256_ = fileSha256_;
        result.fileLength_ = fileLength_;
        result.mediaKey_ = mediaKey_;
        result.jpegThumbnail_ = jpegThumbnail_;
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    /**
     * Messages of the same type take the field-by-field path below; any other message falls back
     * to the superclass's generic merge.
     */
    @Override
    public E2E$Message$DocumentMessage$Builder mergeFrom(Message other) {
        if (other instanceof E2E$Message$DocumentMessage) {
            return mergeFrom((E2E$Message$DocumentMessage) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public E2E$Message$DocumentMessage$Builder mergeFrom(E2E$Message$DocumentMessage other) {
        // The default instance has no bits set, so merging it would change nothing; the identity
        // comparison skips the work.
        if (other == E2E$Message$DocumentMessage.getDefaultInstance()) {
            return this;
        }
        if (other.hasUrl()) {
            // Text fields are copied raw with the bit set by hand, which keeps a ByteString as it
            // is; the String-only setters would not accept one.
            bitField0_ |= 0x1;
            url_ = other.url_;
            onChanged();
        }
        if (other.hasMimetype()) {
            bitField0_ |= 0x2;
            mimetype_ = other.mimetype_;
            onChanged();
        }
        if (other.hasTitle()) {
            bitField0_ |= 0x4;
            title_ = other.title_;
            onChanged();
        }
        if (other.hasFileName()) {
            bitField0_ |= 0x8;
            fileName_ = other.fileName_;
            onChanged();
        }
        // Only present fields overwrite; for example, a builder with title "A" merged with a
        // message holding only pageCount 3 keeps "A" and gains pageCount 3 with bit 0x10.
        if (other.hasPageCount()) {
            setPageCount(other.getPageCount());
        }
        if (other.hasFileSha256()) {
            setFileSha256(other.getFileSha256());
        }
        if (other.hasFileLength()) {
            setFileLength(other.getFileLength());
        }
        if (other.hasMediaKey()) {
            setMediaKey(other.getMediaKey());
        }
        if (other.hasJpegThumbnail()) {
            setJpegThumbnail(other.getJpegThumbnail());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public E2E$Message$DocumentMessage$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        E2E$Message$DocumentMessage parsed = null;
        try {
            parsed = (E2E$Message$DocumentMessage) E2E$Message$DocumentMessage.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // On failure the partly read message is taken from the exception so the finally block
            // can merge it before the exception propagates.
            parsed = (E2E$Message$DocumentMessage) e.getUnfinishedMessage();
            throw e;
        } finally {
            // When parsed is null nothing is merged and the builder is left unchanged.
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    public E2E$Message$DocumentMessage$Builder setUrl(String value) {
        // Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        url_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$DocumentMessage$Builder setMimetype(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        mimetype_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$DocumentMessage$Builder setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        title_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$DocumentMessage$Builder setFileName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        fileName_ = value;
        onChanged();
        return this;
    }

    /**
     * Any int is accepted; negative values are encoded in their unsigned 32-bit form when written.
     */
    public E2E$Message$DocumentMessage$Builder setPageCount(int value) {
        bitField0_ |= 0x10;
        pageCount_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$DocumentMessage$Builder setFileSha256(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x20;
        fileSha256_ = value;
        onChanged();
        return this;
    }

    /**
     * There is no range check; a negative length is kept and later written by writeInt64 as a
     * 10-byte varint.
     */
    public E2E$Message$DocumentMessage$Builder setFileLength(long value) {
        bitField0_ |= 0x40;
        fileLength_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$DocumentMessage$Builder setMediaKey(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x80;
        mediaKey_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$DocumentMessage$Builder setJpegThumbnail(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x100;
        jpegThumbnail_ = value;
        onChanged();
        return this;
    }
}
