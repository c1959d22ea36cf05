/*
 * Builds image message records one field at a time. Each of the nine value fields has a has-bit in
 * bitField0_. Setters store a value and set its bit. The mergeFrom overloads copy only the fields
 * the source reports as present, and the stream overload parses a message first and then merges
 * it. buildPartial creates the message, copies every value whether set or not, and hands over a
 * bit field that mirrors the builder's has-bits; build adds the message's own initialization
 * check.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.Message;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

public final class E2E$Message$ImageMessage$Builder extends GeneratedMessage$Builder implements E2E$Message$ImageMessageOrBuilder {
    /**
     * Has-bits: 0x1 url, 0x2 mimetype, 0x4 caption, 0x8 fileSha256, 0x10 fileLength, 0x20 height,
     * 0x40 width, 0x80 mediaKey, 0x100 jpegThumbnail. A set bit means the field was assigned by a
     * setter or a merge; nothing here clears a bit.
     */
    private int bitField0_;
    private long fileLength_;
    private int height_;
    /**
     * Typed Object so mergeFrom can store whatever rawUrl, rawMimetype and rawCaption return
     * without converting it; the setters store a String.
     */
    private Object url_;
    private Object mimetype_;
    private Object caption_;
    private ByteString fileSha256_;
    private ByteString mediaKey_;
    private ByteString jpegThumbnail_;
    private int width_;
    
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.imageMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$ImageMessage.class, E2E$Message$ImageMessage$Builder.class);
    }
    
    /**
     * All has-bits start clear; the strings start empty and the byte fields start at ByteString.a, which
     * are the values buildPartial copies for any field left unset.
     */
    private E2E$Message$ImageMessage$Builder() {
        super();
        this.url_ = "";
        this.mimetype_ = "";
        this.caption_ = "";
        this.fileSha256_ = ByteString.EMPTY;
        this.mediaKey_ = ByteString.EMPTY;
        this.jpegThumbnail_ = ByteString.EMPTY;
        this.maybeForceBuilderInitialization();
    }
    
    private E2E$Message$ImageMessage$Builder(final BuilderParent parent) {
        super(parent);
        this.url_ = "";
        this.mimetype_ = "";
        this.caption_ = "";
        this.fileSha256_ = ByteString.EMPTY;
        this.mediaKey_ = ByteString.EMPTY;
        this.jpegThumbnail_ = ByteString.EMPTY;
        this.maybeForceBuilderInitialization();
    }
    
    // Package-level entry point used by the message class to create a builder with a parent.
    E2E$Message$ImageMessage$Builder(final BuilderParent parent, final E2EDescriptorAssigner marker) {
        this(parent);
    }
    
    // Package-level entry point used by the message class to create an empty builder.
    static E2E$Message$ImageMessage$Builder createBuilder() {
        return create();
    }
    
    private void maybeForceBuilderInitialization() {
        if (E2E$Message$ImageMessage.shouldForceBuilderInitialization()) {}
    }
    
    private static E2E$Message$ImageMessage$Builder create() {
        return new E2E$Message$ImageMessage$Builder();
    }
    
    /**
     * Snapshots this builder through buildPartial, which also calls onBuilt here, and merges the
     * snapshot into a fresh builder. The snapshot is a new object, so the default-instance
     * identity check in mergeFrom does not short-circuit the copy.
     */
    public E2E$Message$ImageMessage$Builder clone() {
        return create().mergeFrom(this.buildPartial());
    }
    
    public Descriptor getDescriptorForType() {
        return E2E.imageMessageDescriptor();
    }
    
    public E2E$Message$ImageMessage getDefaultInstanceForType() {
        return E2E$Message$ImageMessage.getDefaultInstance();
    }
    
    /**
     * Returns the same object buildPartial produced, or throws whatever
     * newUninitializedMessageException returns if that message reports itself uninitialized.
     */
    public E2E$Message$ImageMessage build() {
        final E2E$Message$ImageMessage buildPartial = this.buildPartial();
        if (!buildPartial.isInitialized()) {
            throw newUninitializedMessageException(buildPartial);
        }
        return buildPartial;
    }
    
    /**
     * Values are copied even when their bit is clear, so an unset field carries its constructor
     * default. Each bit of n matches the builder bit at the same position, for example builder
     * bits 0x21 (url, height) give n = 0x21. Only the nine low bits are carried over.
     */
    public E2E$Message$ImageMessage buildPartial() {
        final E2E$Message$ImageMessage message = new E2E$Message$ImageMessage(this, null);
        final int bitField0_ = this.bitField0_;
        int n = 0;
        if ((bitField0_ & 0x1) == 0x1) {
            n |= 0x1;
        }
        E2E$Message$ImageMessage.assignUrl(message, this.url_);
        if ((bitField0_ & 0x2) == 0x2) {
            n |= 0x2;
        }
        E2E$Message$ImageMessage.assignMimetype(message, this.mimetype_);
        if ((bitField0_ & 0x4) == 0x4) {
            n |= 0x4;
        }
        E2E$Message$ImageMessage.assignCaption(message, this.caption_);
        if ((bitField0_ & 0x8) == 0x8) {
            n |= 0x8;
        }
        E2E$Message$ImageMessage.assignFileSha256(message, this.fileSha256_);
        if ((bitField0_ & 0x10) == 0x10) {
            n |= 0x10;
        }
        E2E$Message$ImageMessage.assignFileLength(message, this.fileLength_);
        if ((bitField0_ & 0x20) == 0x20) {
            n |= 0x20;
        }
        E2E$Message$ImageMessage.assignHeight(message, this.height_);
        if ((bitField0_ & 0x40) == 0x40) {
            n |= 0x40;
        }
        E2E$Message$ImageMessage.assignWidth(message, this.width_);
        if ((bitField0_ & 0x80) == 0x80) {
            n |= 0x80;
        }
        E2E$Message$ImageMessage.assignMediaKey(message, this.mediaKey_);
        if ((bitField0_ & 0x100) == 0x100) {
            n |= 0x100;
        }
        E2E$Message$ImageMessage.assignJpegThumbnail(message, this.jpegThumbnail_);
        // The bit field is assigned after every value has been copied into the message.
        E2E$Message$ImageMessage.assignBitField(message, n);
        this.onBuilt();
        return message;
    }
    
    public E2E$Message$ImageMessage$Builder mergeFrom(final Message other) {
        if (other instanceof E2E$Message$ImageMessage) {
            return this.mergeFrom((E2E$Message$ImageMessage)other);
        }
        super.mergeFrom(other);
        return this;
    }
    
    public E2E$Message$ImageMessage$Builder mergeFrom(final E2E$Message$ImageMessage message) {
        // Identity comparison, not equality: merging the shared default instance changes nothing,
        // and its unknown fields are skipped too.
        if (message == E2E$Message$ImageMessage.getDefaultInstance()) {
            return this;
        }
        // The three string fields are copied raw and set their bits directly rather than through
        // setUrl and its siblings, so no null check runs. The other fields go through their
        // setters. A present field overwrites the current value: if this builder has url "a" and
        // the message has only a caption, url stays "a" and the caption is replaced.
        if (message.hasUrl()) {
            this.bitField0_ |= 0x1;
            this.url_ = E2E$Message$ImageMessage.rawUrl(message);
            this.onChanged();
        }
        if (message.hasMimetype()) {
            this.bitField0_ |= 0x2;
            this.mimetype_ = E2E$Message$ImageMessage.rawMimetype(message);
            this.onChanged();
        }
        if (message.hasCaption()) {
            this.bitField0_ |= 0x4;
            this.caption_ = E2E$Message$ImageMessage.rawCaption(message);
            this.onChanged();
        }
        if (message.hasFileSha256()) {
            this.setFileSha256(message.getFileSha256());
        }
        if (message.hasFileLength()) {
            this.setFileLength(message.getFileLength());
        }
        if (message.hasHeight()) {
            this.setHeight(message.getHeight());
        }
        if (message.hasWidth()) {
            this.setWidth(message.getWidth());
        }
        if (message.hasMediaKey()) {
            this.setMediaKey(message.getMediaKey());
        }
        if (message.hasJpegThumbnail()) {
            this.setJpegThumbnail(message.getJpegThumbnail());
        }
        // Unknown fields are merged last, after all known fields.
        this.mergeUnknownFields(message.getUnknownFields());
        return this;
    }
    
    /**
     * Always true: this builder checks no required fields.
     */
    public final boolean isInitialized() {
        return true;
    }
    
    /**
     * If parsing fails with InvalidProtocolBufferException, the message taken from e.getUnfinishedMessage() is merged in the finally block before
     * the exception leaves, so fields read before the failure stay in this builder.
     */
    public E2E$Message$ImageMessage$Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite registry) {
        try {
            E2E$Message$ImageMessage unfinished = null;
            try {
                try {
                    // Merges the parsed message only when the parser returns one; a null result
                    // leaves this builder unchanged.
                    final E2E$Message$ImageMessage parsed = (E2E$Message$ImageMessage)E2E$Message$ImageMessage.PARSER.parsePartialFrom(input, registry);
                    if (parsed != null) {
                        this.mergeFrom(parsed);
                    }
                }
                catch (InvalidProtocolBufferException e) {
                    // Keeps the partly parsed message so the finally block can merge it, then
                    // rethrows the same exception.
                    unfinished = (E2E$Message$ImageMessage)e.getUnfinishedMessage();
                    throw e;
                }
            }
            finally {
                // Runs on both success and failure; on success unfinished is still null, so
                // nothing is merged twice.
                if (unfinished != null) {
                    this.mergeFrom(unfinished);
                }
            }
            return this;
        }
        catch (Throwable thrown) {
            // Any throwable, including the checked parse exception, leaves unchanged through
            // rethrow, so this method needs no throws clause.
            throw rethrow(thrown);
        }
    }
    
    /**
     * A null argument throws NullPointerException before any field or bit changes. An empty string
     * is accepted and still sets the bit.
     */
    public E2E$Message$ImageMessage$Builder setUrl(final String s) {
        if (s != null) {
            this.bitField0_ |= 0x1;
            this.url_ = s;
            this.onChanged();
            return this;
        }
        throw new NullPointerException();
    }
    
    public E2E$Message$ImageMessage$Builder setMimetype(final String s) {
        if (s != null) {
            this.bitField0_ |= 0x2;
            this.mimetype_ = s;
            this.onChanged();
            return this;
        }
        throw new NullPointerException();
    }
    
    public E2E$Message$ImageMessage$Builder setCaption(final String s) {
        if (s != null) {
            this.bitField0_ |= 0x4;
            this.caption_ = s;
            this.onChanged();
            return this;
        }
        throw new NullPointerException();
    }
    
    /**
     * Same null rule as the string setters. An empty ByteString sets the bit, so presence differs
     * from the unset default.
     */
    public E2E$Message$ImageMessage$Builder setFileSha256(final ByteString fileSha256_) {
        if (fileSha256_ != null) {
            this.bitField0_ |= 0x8;
            this.fileSha256_ = fileSha256_;
            this.onChanged();
            return this;
        }
        throw new NullPointerException();
    }
    
    /**
     * Primitive setters accept any value, and zero still sets the bit, which lets an explicit zero
     * be told apart from an unset field.
     */
    public E2E$Message$ImageMessage$Builder setFileLength(final long fileLength_) {
        this.bitField0_ |= 0x10;
        this.fileLength_ = fileLength_;
        this.onChanged();
        return this;
    }
    
    public E2E$Message$ImageMessage$Builder setHeight(final int height_) {
        this.bitField0_ |= 0x20;
        this.height_ = height_;
        this.onChanged();
        return this;
    }
    
    public E2E$Message$ImageMessage$Builder setWidth(final int width_) {
        this.bitField0_ |= 0x40;
        this.width_ = width_;
        this.onChanged();
        return this;
    }
    
    public E2E$Message$ImageMessage$Builder setMediaKey(final ByteString mediaKey_) {
        if (mediaKey_ != null) {
            this.bitField0_ |= 0x80;
            this.mediaKey_ = mediaKey_;
            this.onChanged();
            return this;
        }
        throw new NullPointerException();
    }
    
    public E2E$Message$ImageMessage$Builder setJpegThumbnail(final ByteString jpegThumbnail_) {
        if (jpegThumbnail_ != null) {
            this.bitField0_ |= 0x100;
            this.jpegThumbnail_ = jpegThumbnail_;
            this.onChanged();
            return this;
        }
        throw new NullPointerException();
    }
    
    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is.
        // The method never returns; its RuntimeException return type lets callers write throw
        // rethrow(x) so the compiler sees the path end.
        throw (T) thrown;
    }
}
