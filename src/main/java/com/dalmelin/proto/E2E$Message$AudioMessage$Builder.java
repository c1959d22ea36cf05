/*
 * Mutable builder for an audio message that collects seven fields, each with its own presence bit
 * in bitField0_. Every setter and mergeFrom(E2E$Message$AudioMessage) set that bit and call
 * onChanged. buildPartial_2 copies every field value, and only the presence bits that are set,
 * into a new message. build_2 adds an initialization check on the result. Stream input is parsed
 * into a message and then merged field by field, and clone_2 copies the builder by building a
 * message and merging it into a fresh builder.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.Message;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.AbstractMessageLite$Builder;
import com.google.AbstractMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

public final class E2E$Message$AudioMessage$Builder extends GeneratedMessage$Builder implements E2E$Message$AudioMessageOrBuilder {
    /**
     * Presence bits: 1 url, 2 mimetype, 4 fileSha256, 8 fileLength, 16 seconds, 32 ptt, 64
     * mediaKey; a field counts as set only when its bit is on.
     */
    private int bitField0_;
    private long fileLength_;
    private boolean ptt_;
    private int seconds_;
    /**
     * Typed as Object so it can hold either a String from setUrl or whatever rawUrl returns during
     * a merge; the same holds for mimetype_.
     */
    private Object url_ = "";
    private Object mimetype_ = "";
    private ByteString fileSha256_ = ByteString.EMPTY;
    private ByteString mediaKey_ = ByteString.EMPTY;

    private E2E$Message$AudioMessage$Builder() {
        maybeForceBuilderInitialization();
    }

    private E2E$Message$AudioMessage$Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    E2E$Message$AudioMessage$Builder(BuilderParent parent, E2EDescriptorAssigner builderParent) {
        this(parent);
    }

    static E2E$Message$AudioMessage$Builder createBuilder() {
        return create();
    }

    private static E2E$Message$AudioMessage$Builder create() {
        return new E2E$Message$AudioMessage$Builder();
    }

    private void maybeForceBuilderInitialization() {
        if (E2E$Message$AudioMessage.shouldForceBuilderInitialization()) {
            // no nested field builders to create
        }
    }

    @Override
    public Message build() {
        return build_2();
    }

    public E2E$Message$AudioMessage build_2() {
        // The message's own isInitialized decides whether building fails, not the builder's, which
        // always returns true.
        E2E$Message$AudioMessage message = buildPartial_2();
        if (!message.isInitialized()) {
            throw newUninitializedMessageException(message);
        }
        return message;
    }

    @Override
    public Message buildPartial() {
        return buildPartial_2();
    }

    public E2E$Message$AudioMessage buildPartial_2() {
        E2E$Message$AudioMessage message = new E2E$Message$AudioMessage(this, null);
        // Field values are copied unconditionally, but only the presence bits that are set travel
        // to the message, e.g. url and ptt set gives 1|32 = 33, which is carried over as 33.
        int fromBitField = this.bitField0_;
        // copy the presence bits of the set fields onto the message
        int toBitField = (fromBitField & 1) == 1 ? 1 : 0;
        E2E$Message$AudioMessage.assignUrl(message, url_);
        if ((fromBitField & 2) == 2) {
            toBitField |= 2;
        }
        E2E$Message$AudioMessage.assignMimetype(message, mimetype_);
        if ((fromBitField & 4) == 4) {
            toBitField |= 4;
        }
        E2E$Message$AudioMessage.assignFileSha256(message, fileSha256_);
        if ((fromBitField & 8) == 8) {
            toBitField |= 8;
        }
        E2E$Message$AudioMessage.assignFileLength(message, fileLength_);
        if ((fromBitField & 16) == 16) {
            toBitField |= 16;
        }
        E2E$Message$AudioMessage.assignSeconds(message, seconds_);
        if ((fromBitField & 32) == 32) {
            toBitField |= 32;
        }
        E2E$Message$AudioMessage.assignPtt(message, ptt_);
        // The mediaKey bit is folded in last, so resultBitField rather than toBitField is what
        // gets assigned.
        int resultBitField = (fromBitField & 64) == 64 ? toBitField | 64 : toBitField;
        E2E$Message$AudioMessage.assignMediaKey(message, mediaKey_);
        E2E$Message$AudioMessage.assignBitField(message, resultBitField);
        onBuilt();
        return message;
    }

    @Override
    public GeneratedMessage$Builder clone_4() {
        return clone_2();
    }

    @Override
    public AbstractMessage$Builder clone_3() {
        return clone_2();
    }

    @Override
    public E2E$Message$AudioMessage$Builder clone_2() {
        // Only fields whose has-method is true are merged, so unset fields in the copy keep their
        // defaults rather than copies of unset values.
        return create().mergeFrom(buildPartial_2());
    }

    @Override
    public Object clone() {
        return clone_2();
    }

    @Override
    public Message getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public E2E$Message$AudioMessage getDefaultInstanceForType_2() {
        return E2E$Message$AudioMessage.getDefaultInstance();
    }

    @Override
    public Descriptor getDescriptorForType() {
        return E2E.audioMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.audioMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$AudioMessage.class, E2E$Message$AudioMessage$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // No field is required here, so the builder never reports itself incomplete.
        return true;
    }

    @Override
    public AbstractMessageLite$Builder mergeFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public AbstractMessage$Builder mergeFrom_3(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public AbstractMessage$Builder mergeFrom_4(Message other) {
        return mergeFrom(other);
    }

    @Override
    public E2E$Message$AudioMessage$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            E2E$Message$AudioMessage parsedMessage = null;
            try {
                // A successful parse yields a whole message that is merged in the finally block.
                parsedMessage = (E2E$Message$AudioMessage) E2E$Message$AudioMessage.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (Throwable e) {
                if (e instanceof InvalidProtocolBufferException) {
                    // keep whatever was parsed before the failure
                    parsedMessage = (E2E$Message$AudioMessage) ((InvalidProtocolBufferException) e).getUnfinishedMessage();
                }
                // The parse error still propagates after the partial message is captured; the
                // finally block merges that partial content first, so the builder keeps the fields
                // read before the failure.
                throw e;
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        } catch (Throwable t) {
            // Checked and unchecked throwables leave unchanged, since sneakyThrow only hides the
            // checked-exception declaration.
            throw sneakyThrow(t);
        }
    }

    @Override
    public E2E$Message$AudioMessage$Builder mergeFrom(Message other) {
        // Messages of another type go through the generic descriptor-based merge in the
        // superclass.
        if (other instanceof E2E$Message$AudioMessage) {
            return mergeFrom((E2E$Message$AudioMessage) other);
        }
        super.mergeFrom_4(other);
        return this;
    }

    public E2E$Message$AudioMessage$Builder mergeFrom(E2E$Message$AudioMessage other) {
        // Identity check against the shared default instance; merging it would change nothing, so
        // it returns early without calling onChanged.
        if (other == E2E$Message$AudioMessage.getDefaultInstance()) {
            return this;
        }
        if (other.hasUrl()) {
            this.bitField0_ |= 1;
            // url and mimetype are copied as their stored objects with bits set directly, while
            // the other fields go through setters that set the same bits.
            this.url_ = E2E$Message$AudioMessage.rawUrl(other);
            onChanged();
        }
        if (other.hasMimetype()) {
            this.bitField0_ |= 2;
            this.mimetype_ = E2E$Message$AudioMessage.rawMimetype(other);
            onChanged();
        }
        if (other.hasFileSha256()) {
            setFileSha256(other.getFileSha256());
        }
        if (other.hasFileLength()) {
            setFileLength(other.getFileLength());
        }
        if (other.hasSeconds()) {
            setSeconds(other.getSeconds());
        }
        if (other.hasPtt()) {
            setPtt(other.getPtt());
        }
        if (other.hasMediaKey()) {
            setMediaKey(other.getMediaKey());
        }
        // Unknown fields are merged after the known ones, regardless of which known fields were
        // present.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    public E2E$Message$AudioMessage$Builder setFileLength(long value) {
        this.bitField0_ |= 8;
        this.fileLength_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setFileSha256(ByteString value) {
        // Reference-typed fields reject null up front, so a null never reaches a stored field or
        // its presence bit; the primitive setters need no such check.
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 4;
        this.fileSha256_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setMediaKey(ByteString v) {
        if (v == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 64;
        this.mediaKey_ = v;
        onChanged();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setMimetype(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.mimetype_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setPtt(boolean value) {
        this.bitField0_ |= 32;
        this.ptt_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setSeconds(int value) {
        this.bitField0_ |= 16;
        this.seconds_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.url_ = value;
        onChanged();
        return this;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t) so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }
}
