/*
 * Builds the six-field URL message from strings and a thumbnail byte string, tracking which fields
 * were set in one bit mask. Setters, merges from another message and stream parsing all feed the
 * same fields and bits, and buildPartial copies them into a new message. Each change calls
 * onChanged.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.ByteString;
import com.google.CodedInputStream;
import com.google.Descriptor;
import com.google.ExtensionRegistryLite;
import com.google.FieldAccessorTable;
import com.google.InvalidProtocolBufferException;
import com.google.Message;
import com.google.GeneratedMessage$Builder;
import java.io.IOException;

public final class E2E$Message$UrlMessage$Builder extends GeneratedMessage$Builder implements E2E$Message$UrlMessageOrBuilder {
    /**
     * Presence bits: 1 text, 2 matchedText, 4 canonicalUrl, 8 description, 16 title, 32
     * jpegThumbnail; a value can be stored without its bit meaning it was set.
     */
    private int bitField0_;
    private Object canonicalUrl_;
    private Object description_;
    private ByteString jpegThumbnail_;
    private Object matchedText_;
    private Object text_;
    private Object title_;

    @Override
    public final boolean isInitialized() {
        return true;
    }

    /**
     * Uses the parentless constructor, so field defaults are empty strings and an empty byte
     * string.
     */
    static E2E$Message$UrlMessage$Builder create() {
        return new E2E$Message$UrlMessage$Builder();
    }

    @Override
    public E2E$Message$UrlMessage$Builder clone() {
        // Snapshots the current state and merges it into a fresh builder; the merge copies only
        // fields whose presence bit was carried into the snapshot.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptor getDescriptorForType() {
        return E2E.urlMessageDescriptor;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.urlMessageFieldAccessorTable.ensureFieldAccessorsInitialized(E2E$Message$UrlMessage.class, E2E$Message$UrlMessage$Builder.class);
    }

    @Override
    public E2E$Message$UrlMessage getDefaultInstanceForType() {
        return E2E$Message$UrlMessage.getDefaultInstance();
    }

    @Override
    public E2E$Message$UrlMessage build() {
        // Throws instead of returning when the partial message reports itself uninitialized;
        // otherwise it equals buildPartial.
        E2E$Message$UrlMessage buildPartial = buildPartial();
        if (buildPartial.isInitialized()) {
            return buildPartial;
        }
        throw newUninitializedMessageException(buildPartial);
    }

    @Override
    public E2E$Message$UrlMessage buildPartial() {
        E2E$Message$UrlMessage message = new E2E$Message$UrlMessage(this);
        // Every field value is copied, set or not, but only set bits pass into the message mask;
        // for example bitField0_ = 5 (text and canonicalUrl) yields i = 1 | 4 = 5, so the message
        // reports only those two as present.
        int i = (this.bitField0_ & 1) == 1 ? 0 | 1 : 0;
        message.text_ = this.text_;
        if ((this.bitField0_ & 2) == 2) {
            i |= 2;
        }
        message.matchedText_ = this.matchedText_;
        if ((this.bitField0_ & 4) == 4) {
            i |= 4;
        }
        message.canonicalUrl_ = this.canonicalUrl_;
        if ((this.bitField0_ & 8) == 8) {
            i |= 8;
        }
        message.description_ = this.description_;
        if ((this.bitField0_ & 16) == 16) {
            i |= 16;
        }
        message.title_ = this.title_;
        if ((this.bitField0_ & 32) == 32) {
            i |= 32;
        }
        message.jpegThumbnail_ = this.jpegThumbnail_;
        message.bitField0_ = i;
        // Called after the message is filled, with the builder itself left unchanged.
        onBuilt();
        return message;
    }

    @Override
    public E2E$Message$UrlMessage$Builder mergeFrom(Message other) {
        // A message of this exact type takes the field-by-field path below; any other message goes
        // through the generic descriptor-based merge.
        if (other instanceof E2E$Message$UrlMessage) {
            return mergeFrom((E2E$Message$UrlMessage) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public E2E$Message$UrlMessage$Builder mergeFrom(E2E$Message$UrlMessage message) {
        // The shared default instance is skipped by identity, since it carries no set fields or
        // unknown fields to merge.
        if (message != E2E$Message$UrlMessage.getDefaultInstance()) {
            // Only fields present in the source overwrite this builder, so values set here survive
            // a merge from a sparser message.
            if (message.hasText()) {
                this.bitField0_ |= 1;
                this.text_ = message.text_;
                onChanged();
            }
            if (message.hasMatchedText()) {
                this.bitField0_ |= 2;
                this.matchedText_ = message.matchedText_;
                onChanged();
            }
            if (message.hasCanonicalUrl()) {
                this.bitField0_ |= 4;
                this.canonicalUrl_ = message.canonicalUrl_;
                onChanged();
            }
            if (message.hasDescription()) {
                this.bitField0_ |= 8;
                this.description_ = message.description_;
                onChanged();
            }
            if (message.hasTitle()) {
                this.bitField0_ |= 16;
                this.title_ = message.title_;
                onChanged();
            }
            if (message.hasJpegThumbnail()) {
                // Goes through the setter, which sets bit 32 and calls onChanged like the branches
                // above.
                setJpegThumbnail(message.getJpegThumbnail());
            }
            // Keeps fields this builder does not know so they are not dropped on the next build.
            mergeUnknownFields(message.getUnknownFields());
        }
        return this;
    }

    @Override
    public E2E$Message$UrlMessage$Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        E2E$Message$UrlMessage parsedMessage = null;
        try {
            parsedMessage = E2E$Message$UrlMessage.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
        } catch (InvalidProtocolBufferException e) {
            // Keep whatever was parsed before the failure
            parsedMessage = (E2E$Message$UrlMessage) e.getUnfinishedMessage();
            // The finally block still merges the partial message before this exception leaves the
            // method.
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    public E2E$Message$UrlMessage$Builder setText(String str) {
        // A null argument throws NullPointerException and leaves the bit and the field unchanged;
        // the same rule holds for each setter below.
        if (str != null) {
            this.bitField0_ |= 1;
            this.text_ = str;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    public E2E$Message$UrlMessage$Builder setMatchedText(String str) {
        if (str != null) {
            this.bitField0_ |= 2;
            this.matchedText_ = str;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    public E2E$Message$UrlMessage$Builder setCanonicalUrl(String str) {
        if (str != null) {
            this.bitField0_ |= 4;
            this.canonicalUrl_ = str;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    public E2E$Message$UrlMessage$Builder setDescription(String str) {
        if (str != null) {
            this.bitField0_ |= 8;
            this.description_ = str;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    public E2E$Message$UrlMessage$Builder setTitle(String str) {
        if (str != null) {
            this.bitField0_ |= 16;
            this.title_ = str;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    public E2E$Message$UrlMessage$Builder setJpegThumbnail(ByteString byteString) {
        if (byteString != null) {
            this.bitField0_ |= 32;
            this.jpegThumbnail_ = byteString;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    private E2E$Message$UrlMessage$Builder() {
        // Start from empty values rather than null so buildPartial and getters return "" and
        // ByteString.EMPTY for fields never set.
        this.text_ = "";
        this.matchedText_ = "";
        this.canonicalUrl_ = "";
        this.description_ = "";
        this.title_ = "";
        this.jpegThumbnail_ = ByteString.EMPTY;
        maybeForceBuilderInitialization();
    }

    E2E$Message$UrlMessage$Builder(BuilderParent builderParent) {
        // Hands the parent to the base builder so changes made here can be reported to the
        // enclosing builder through onChanged.
        super(builderParent);
        this.text_ = "";
        this.matchedText_ = "";
        this.canonicalUrl_ = "";
        this.description_ = "";
        this.title_ = "";
        this.jpegThumbnail_ = ByteString.EMPTY;
        maybeForceBuilderInitialization();
    }

    private void maybeForceBuilderInitialization() {
        // No message-typed fields here, so there are no field builders to create
        if (E2E$Message$UrlMessage.alwaysUseFieldBuilders) {
        }
    }
}
