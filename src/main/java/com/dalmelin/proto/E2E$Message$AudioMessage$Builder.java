package com.dalmelin.proto;

import com.google.bv;
import com.google.c5;
import com.google.cF;
import com.google.cf;
import com.google.d_;
import com.google.em;
import com.google.fX;
import com.google.fq;
import com.google.fs;
import com.google.hf;
import com.google.y;

/**
 * Mutable form of AudioMessage. Each field has a presence bit in bitField0_: 1 url, 2 mimetype, 4
 * fileSha256, 8 fileLength, 16 seconds, 32 ptt, 64 mediaKey.
 */
public final class E2E$Message$AudioMessage$Builder extends fX implements E2E$Message$AudioMessageOrBuilder {
    private int bitField0_;
    private long fileLength_;
    private boolean ptt_;
    private int seconds_;
    private Object url_ = "";
    private Object mimetype_ = "";
    private cf fileSha256_ = cf.a;
    private cf mediaKey_ = cf.a;

    private E2E$Message$AudioMessage$Builder() {
        maybeForceBuilderInitialization();
    }

    private E2E$Message$AudioMessage$Builder(bv parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    /**
     * The second parameter only selects this overload and is ignored.
     */
    E2E$Message$AudioMessage$Builder(bv parent, E2EDescriptorAssigner builderParent) {
        this(parent);
    }

    static E2E$Message$AudioMessage$Builder _access$8800() {
        return create();
    }

    private static E2E$Message$AudioMessage$Builder create() {
        return new E2E$Message$AudioMessage$Builder();
    }

    private void maybeForceBuilderInitialization() {
        if (E2E$Message$AudioMessage._access$9000()) {
            // no nested field builders to create
        }
    }

    @Override
    public d_ build() {
        return build_2();
    }

    /**
     * Unlike buildPartial_2, this rejects a message whose isInitialized is false.
     */
    public E2E$Message$AudioMessage build_2() {
        E2E$Message$AudioMessage message = buildPartial_2();
        if (!message.isInitialized()) {
            throw a(message);
        }
        return message;
    }

    @Override
    public d_ buildPartial() {
        return buildPartial_2();
    }

    public E2E$Message$AudioMessage buildPartial_2() {
        // All seven values are copied even when unset, and only the mask says which count as
        // present. Bit positions are kept, so 0b1000001 marks url and mediaKey.
        E2E$Message$AudioMessage message = new E2E$Message$AudioMessage(this, null);
        int fromBitField = this.bitField0_;
        // copy the presence bits of the set fields onto the message
        int toBitField = (fromBitField & 1) == 1 ? 1 : 0;
        E2E$Message$AudioMessage._access$9202(message, url_);
        if ((fromBitField & 2) == 2) {
            toBitField |= 2;
        }
        E2E$Message$AudioMessage._access$9302(message, mimetype_);
        if ((fromBitField & 4) == 4) {
            toBitField |= 4;
        }
        E2E$Message$AudioMessage._access$9402(message, fileSha256_);
        if ((fromBitField & 8) == 8) {
            toBitField |= 8;
        }
        E2E$Message$AudioMessage._access$9502(message, fileLength_);
        if ((fromBitField & 16) == 16) {
            toBitField |= 16;
        }
        E2E$Message$AudioMessage._access$9602(message, seconds_);
        if ((fromBitField & 32) == 32) {
            toBitField |= 32;
        }
        E2E$Message$AudioMessage._access$9702(message, ptt_);
        int resultBitField = (fromBitField & 64) == 64 ? toBitField | 64 : toBitField;
        E2E$Message$AudioMessage._access$9802(message, mediaKey_);
        E2E$Message$AudioMessage._access$9902(message, resultBitField);
        e();
        return message;
    }

    @Override
    public fX clone_4() {
        return clone_2();
    }

    @Override
    public fs clone_3() {
        return clone_2();
    }

    @Override
    public E2E$Message$AudioMessage$Builder clone_2() {
        // Copies by snapshotting into a message and merging that into a fresh builder, so only
        // fields with presence bits carry over.
        return create().mergeFrom(buildPartial_2());
    }

    @Override
    public Object clone() {
        return clone_2();
    }

    @Override
    public d_ getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public E2E$Message$AudioMessage getDefaultInstanceForType_2() {
        return E2E$Message$AudioMessage.getDefaultInstance();
    }

    @Override
    public hf getDescriptorForType() {
        return E2E._access$8500();
    }

    @Override
    protected em internalGetFieldAccessorTable() {
        return E2E._access$8600().a(E2E$Message$AudioMessage.class, E2E$Message$AudioMessage$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public fq mergeFrom_2(c5 input, cF extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public fs mergeFrom_3(c5 input, cF extensionRegistry) {
        return mergeFrom(input, extensionRegistry);
    }

    @Override
    public fs mergeFrom_4(d_ other) {
        return mergeFrom(other);
    }

    @Override
    public E2E$Message$AudioMessage$Builder mergeFrom(c5 input, cF extensionRegistry) {
        try {
            E2E$Message$AudioMessage parsedMessage = null;
            try {
                parsedMessage = (E2E$Message$AudioMessage) E2E$Message$AudioMessage.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (Throwable e) {
                if (e instanceof y) {
                    // keep whatever was parsed before the failure
                    parsedMessage = (E2E$Message$AudioMessage) ((y) e).g();
                }
                throw e;
            } finally {
                // Runs even when parsing failed, so a partly read message is merged into this
                // builder before the error propagates.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        } catch (Throwable t) {
            // Rethrows the original throwable unchanged, whether checked or not.
            throw sneakyThrow(t);
        }
    }

    @Override
    public E2E$Message$AudioMessage$Builder mergeFrom(d_ other) {
        if (other instanceof E2E$Message$AudioMessage) {
            return mergeFrom((E2E$Message$AudioMessage) other);
        }
        super.mergeFrom_4(other);
        return this;
    }

    /**
     * Only fields present on other overwrite this builder. Absent ones keep their current values.
     */
    public E2E$Message$AudioMessage$Builder mergeFrom(E2E$Message$AudioMessage other) {
        // Identity check: the shared default has no fields set, so merging it would change
        // nothing.
        if (other == E2E$Message$AudioMessage.getDefaultInstance()) {
            return this;
        }
        if (other.hasUrl()) {
            this.bitField0_ |= 1;
            // The stored object is copied as is, without setUrl's null check.
            this.url_ = E2E$Message$AudioMessage._access$9200(other);
            a();
        }
        if (other.hasMimetype()) {
            this.bitField0_ |= 2;
            this.mimetype_ = E2E$Message$AudioMessage._access$9300(other);
            a();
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
        b(other.getUnknownFields());
        return this;
    }

    public E2E$Message$AudioMessage$Builder setFileLength(long value) {
        this.bitField0_ |= 8;
        this.fileLength_ = value;
        a();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setFileSha256(cf value) {
        // Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 4;
        this.fileSha256_ = value;
        a();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setMediaKey(cf v) {
        if (v == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 64;
        this.mediaKey_ = v;
        a();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setMimetype(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.mimetype_ = value;
        a();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setPtt(boolean value) {
        this.bitField0_ |= 32;
        this.ptt_ = value;
        a();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setSeconds(int value) {
        this.bitField0_ |= 16;
        this.seconds_ = value;
        a();
        return this;
    }

    public E2E$Message$AudioMessage$Builder setUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.url_ = value;
        a();
        return this;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred at the call site and the cast is erased, so checked throwables pass
        // unconverted. The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
