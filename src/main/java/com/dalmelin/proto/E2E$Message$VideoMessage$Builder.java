/*
 * Builds VideoMessage values field by field through chained setters, or by merging from another
 * VideoMessage or from a coded input stream, then produces the immutable message with build_2 or
 * buildPartial_2. Field values live in private fields, and bitField0_ records which of the eight
 * fields have been set. buildPartial_2 copies both the values and those presence bits into a new
 * message. Each setter and merge step calls onChanged, and a finished build calls onBuilt, so the
 * parent builder passed to the constructor can follow changes.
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
import com.google.AbstractMessageLite$Builder;
import com.google.AbstractMessage$Builder;

public final class E2E$Message$VideoMessage$Builder extends GeneratedMessage$Builder implements E2E$Message$VideoMessageOrBuilder {
    /**
     * Presence mask, one bit per field: 1 url, 2 mimetype, 4 fileSha256, 8 fileLength, 16 seconds,
     * 32 mediaKey, 64 caption, 128 jpegThumbnail; for example 9 means only url and fileLength are
     * set.
     */
    private int bitField0_;
    /**
     * Typed Object because it takes either the String from setCaption or the raw value copied by
     * mergeFrom through rawCaption; mimetype_ and url_ follow the same rule.
     */
    private Object caption_ = "";
    private long fileLength_;
    private ByteString fileSha256_ = ByteString.EMPTY;
    private ByteString jpegThumbnail_ = ByteString.EMPTY;
    private ByteString mediaKey_ = ByteString.EMPTY;
    private Object mimetype_ = "";
    private int seconds_;
    private Object url_ = "";

    private E2E$Message$VideoMessage$Builder() {
        maybeForceBuilderInitialization();
    }

    /**
     * Builders given a parent pass it to the superclass, which takes the onChanged and onBuilt
     * calls made by this class.
     */
    private E2E$Message$VideoMessage$Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    E2E$Message$VideoMessage$Builder(BuilderParent parent, E2EDescriptorAssigner unused) {
        this(parent);
    }

    static E2E$Message$VideoMessage$Builder createBuilder() {
        return create();
    }

    private static E2E$Message$VideoMessage$Builder create() {
        return new E2E$Message$VideoMessage$Builder();
    }

    private void maybeForceBuilderInitialization() {
        // this message has no nested field builders to set up
        if (E2E$Message$VideoMessage.shouldForceBuilderInitialization()) {
        }
    }

    @Override
    public Object clone() {
        return clone_2();
    }

    @Override
    public GeneratedMessage$Builder clone_4() {
        return clone_2();
    }

    @Override
    public AbstractMessage$Builder clone_3() {
        return clone_2();
    }

    /**
     * Copies by snapshotting the current state with buildPartial_2 and merging it into a fresh
     * builder, so only fields whose presence bit is set carry over.
     */
    @Override
    public E2E$Message$VideoMessage$Builder clone_2() {
        return create().mergeFrom(buildPartial_2());
    }

    @Override
    public Descriptor getDescriptorForType() {
        return E2E.videoMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.videoMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$VideoMessage.class, E2E$Message$VideoMessage$Builder.class);
    }

    @Override
    public Message getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public E2E$Message$VideoMessage getDefaultInstanceForType_2() {
        return E2E$Message$VideoMessage.getDefaultInstance();
    }

    @Override
    public Message build() {
        return build_2();
    }

    /**
     * Returns the partial result when its isInitialized check passes, and throws the
     * uninitialized-message exception otherwise.
     */
    public E2E$Message$VideoMessage build_2() {
        E2E$Message$VideoMessage result = buildPartial_2();
        if (result.isInitialized()) {
            return result;
        }
        throw newUninitializedMessageException(result);
    }

    @Override
    public Message buildPartial() {
        return buildPartial_2();
    }

    /**
     * Every field value is copied whether or not its bit is set, so unset fields carry their
     * defaults; only to_bitField0_ tells the message which ones count as present.
     */
    public E2E$Message$VideoMessage buildPartial_2() {
        E2E$Message$VideoMessage result = new E2E$Message$VideoMessage(this, null);
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            // Plain assignment is enough here because to_bitField0_ is still zero; the later bits
            // must be ORed in so they keep earlier ones.
            to_bitField0_ = 1;
        }
        E2E$Message$VideoMessage.assignUrl(result, this.url_);
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        E2E$Message$VideoMessage.assignMimetype(result, this.mimetype_);
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ |= 4;
        }
        E2E$Message$VideoMessage.assignFileSha256(result, this.fileSha256_);
        if ((from_bitField0_ & 8) == 8) {
            to_bitField0_ |= 8;
        }
        E2E$Message$VideoMessage.assignFileLength(result, this.fileLength_);
        if ((from_bitField0_ & 16) == 16) {
            to_bitField0_ |= 16;
        }
        E2E$Message$VideoMessage.assignSeconds(result, this.seconds_);
        if ((from_bitField0_ & 32) == 32) {
            to_bitField0_ |= 32;
        }
        E2E$Message$VideoMessage.assignMediaKey(result, this.mediaKey_);
        if ((from_bitField0_ & 64) == 64) {
            to_bitField0_ |= 64;
        }
        E2E$Message$VideoMessage.assignCaption(result, this.caption_);
        if ((from_bitField0_ & 128) == 128) {
            to_bitField0_ |= 128;
        }
        E2E$Message$VideoMessage.assignJpegThumbnail(result, this.jpegThumbnail_);
        // The mask is assigned after all values, so the message has a presence bit only for fields
        // flagged in this builder.
        E2E$Message$VideoMessage.assignBitField(result, to_bitField0_);
        onBuilt();
        return result;
    }

    @Override
    public AbstractMessage$Builder mergeFrom_4(Message other) {
        return mergeFrom(other);
    }

    @Override
    public E2E$Message$VideoMessage$Builder mergeFrom(Message other) {
        // A VideoMessage takes the typed field-by-field merge; any other Message falls back to the
        // superclass's generic merge.
        if (other instanceof E2E$Message$VideoMessage) {
            return mergeFrom((E2E$Message$VideoMessage) other);
        }
        super.mergeFrom_4(other);
        return this;
    }

    public E2E$Message$VideoMessage$Builder mergeFrom(E2E$Message$VideoMessage other) {
        // Merging the shared default instance would set nothing, so it returns at once without
        // calling onChanged.
        if (other == E2E$Message$VideoMessage.getDefaultInstance()) {
            return this;
        }
        if (other.hasUrl()) {
            this.bitField0_ |= 1;
            // The raw stored value is copied as is instead of going through getUrl, so no
            // conversion to String happens during the merge.
            this.url_ = E2E$Message$VideoMessage.rawUrl(other);
            onChanged();
        }
        if (other.hasMimetype()) {
            this.bitField0_ |= 2;
            this.mimetype_ = E2E$Message$VideoMessage.rawMimetype(other);
            onChanged();
        }
        if (other.hasFileSha256()) {
            // Non-string fields go through their setters, which set the same presence bit and call
            // onChanged.
            setFileSha256(other.getFileSha256());
        }
        if (other.hasFileLength()) {
            setFileLength(other.getFileLength());
        }
        if (other.hasSeconds()) {
            setSeconds(other.getSeconds());
        }
        if (other.hasMediaKey()) {
            setMediaKey(other.getMediaKey());
        }
        if (other.hasCaption()) {
            this.bitField0_ |= 64;
            this.caption_ = E2E$Message$VideoMessage.rawCaption(other);
            onChanged();
        }
        if (other.hasJpegThumbnail()) {
            setJpegThumbnail(other.getJpegThumbnail());
        }
        // Fields of other that this message type does not know are merged in as well, so they
        // survive into the next build.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public final boolean isInitialized() {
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
    public E2E$Message$VideoMessage$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        E2E$Message$VideoMessage parsedMessage = null;
        try {
            // Parsing is partial, so missing fields do not fail here; the parsed message is merged
            // only after parsing returns.
            parsedMessage = (E2E$Message$VideoMessage) E2E$Message$VideoMessage.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (Throwable th) {
            // keep whatever was parsed before the failure
            if (th instanceof InvalidProtocolBufferException) {
                // When parsing fails with a protocol buffer error, the message read up to the
                // failure is recovered from the exception.
                parsedMessage = (E2E$Message$VideoMessage) ((InvalidProtocolBufferException) th).getUnfinishedMessage();
            }
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
            // Fields parsed before the error have already been merged into this builder when the
            // original throwable is rethrown; the throw keyword only tells the compiler the method
            // ends here.
            throw rethrowUnchecked(th);
        }
        if (parsedMessage != null) {
            mergeFrom(parsedMessage);
        }
        return this;
    }

    /**
     * Null is rejected with NullPointerException before any state changes, so the presence bit is
     * never set for a null; setCaption, setMimetype and the ByteString setters follow the same
     * order.
     */
    public E2E$Message$VideoMessage$Builder setUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.url_ = value;
        onChanged();
        return this;
    }

    /**
     * Primitive setters take any value, zero and negatives included, and still mark the field
     * present, so explicitly setting 0 differs from never setting it.
     */
    public E2E$Message$VideoMessage$Builder setFileLength(long value) {
        this.bitField0_ |= 8;
        this.fileLength_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$VideoMessage$Builder setSeconds(int value) {
        this.bitField0_ |= 16;
        this.seconds_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$VideoMessage$Builder setCaption(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 64;
        this.caption_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$VideoMessage$Builder setMimetype(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.mimetype_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$VideoMessage$Builder setFileSha256(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 4;
        this.fileSha256_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$VideoMessage$Builder setMediaKey(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 32;
        this.mediaKey_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$VideoMessage$Builder setJpegThumbnail(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 128;
        this.jpegThumbnail_ = value;
        onChanged();
        return this;
    }

    // lets a checked exception pass through a method that declares none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so it cannot fail and the original
        // throwable leaves unchanged, checked or not.
        throw (T) thrown;
    }
}
