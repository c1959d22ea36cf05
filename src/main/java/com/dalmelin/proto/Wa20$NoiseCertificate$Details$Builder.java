/*
 * Collects field values for a NoiseCertificate Details message and turns them into a Details
 * message. Setters and the merge methods record each field in bitField0_ with the bit the message
 * uses (0x2 issuer, 0x4 expires, 0x10 key). buildPartial copies values and bits over unchanged, so
 * has* on the result is true exactly for the fields that were set. Merging from a stream first
 * parses a whole Details through PARSER and then merges it, so a parse failure still merges what
 * was read before the exception is rethrown.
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
 * Builder of Wa20$NoiseCertificate$Details; bitField0_ has the same presence bits as the message.
 */
public final class Wa20$NoiseCertificate$Details$Builder extends GeneratedMessage$Builder implements MessageOrBuilder {
    private int bitField0_;
    /**
     * Object because mergeFrom copies the message's raw issuer_, which after parsing holds the
     * ByteString from readBytes, while setIssuer stores a String.
     */
    private Object issuer_ = "";
    private long expires_ = 0L;
    private ByteString key_ = ByteString.EMPTY;

    private Wa20$NoiseCertificate$Details$Builder() {
    }

    /**
     * Used by the message's newBuilderForType(BuilderParent) for a builder that reports to a
     * parent.
     */
    Wa20$NoiseCertificate$Details$Builder(BuilderParent parent) {
        super(parent);
    }

    static Wa20$NoiseCertificate$Details$Builder create() {
        return new Wa20$NoiseCertificate$Details$Builder();
    }

    @Override
    public Wa20$NoiseCertificate$Details$Builder clone() {
        // Builds a snapshot and merges it into a fresh builder, so only fields whose presence bits
        // are set carry over, together with the unknown fields.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptor getDescriptorForType() {
        return Wa20.getDetailsDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getDetailsFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$NoiseCertificate$Details.class, Wa20$NoiseCertificate$Details$Builder.class);
    }

    @Override
    public Wa20$NoiseCertificate$Details getDefaultInstanceForType() {
        return Wa20$NoiseCertificate$Details.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public Wa20$NoiseCertificate$Details build() {
        Wa20$NoiseCertificate$Details result = buildPartial();
        // Details.isInitialized always returns true, so this branch is never taken and build gives
        // the same result as buildPartial.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Wa20$NoiseCertificate$Details buildPartial() {
        // Each call makes a new message and leaves the builder's values in place, so the builder
        // can go on being changed and built again.
        Wa20$NoiseCertificate$Details result = new Wa20$NoiseCertificate$Details(this);
        result.issuer_ = issuer_;
        result.expires_ = expires_;
        result.key_ = key_;
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    @Override
    public Wa20$NoiseCertificate$Details$Builder mergeFrom(Message other) {
        if (other instanceof Wa20$NoiseCertificate$Details) {
            return mergeFrom((Wa20$NoiseCertificate$Details) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public Wa20$NoiseCertificate$Details$Builder mergeFrom(Wa20$NoiseCertificate$Details other) {
        // Identity check: merging the shared default instance is skipped.
        if (other == Wa20$NoiseCertificate$Details.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other overwrite this builder; absent ones keep their current
        // values. Issuer is copied as the raw stored object instead of through setIssuer, so a
        // parsed value keeps its bytes form.
        if (other.hasIssuer()) {
            bitField0_ |= 0x2;
            issuer_ = other.issuer_;
            onChanged();
        }
        if (other.hasExpires()) {
            setExpires(other.getExpires());
        }
        if (other.hasKey()) {
            setKey(other.getKey());
        }
        // Unknown fields of other are merged as well, so fields this type does not know survive a
        // copy.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public Wa20$NoiseCertificate$Details$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        Wa20$NoiseCertificate$Details parsed = null;
        try {
            parsed = (Wa20$NoiseCertificate$Details) Wa20$NoiseCertificate$Details.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // On a parse error the partly filled message attached to the exception is merged in
            // the finally block before the exception propagates, so the builder keeps every field
            // read before the fault.
            parsed = (Wa20$NoiseCertificate$Details) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    public Wa20$NoiseCertificate$Details$Builder setIssuer(String value) {
        // Null is refused before any state changes, so a failed call leaves the builder as it was.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        issuer_ = value;
        onChanged();
        return this;
    }

    public Wa20$NoiseCertificate$Details$Builder setExpires(long value) {
        // Any long is accepted, including 0 and negatives; the bit is set even for 0, so
        // setExpires(0) makes hasExpires true and writeTo then emits field 3.
        bitField0_ |= 0x4;
        expires_ = value;
        onChanged();
        return this;
    }

    public Wa20$NoiseCertificate$Details$Builder setKey(ByteString value) {
        // As in setIssuer, null is refused before the bit or value changes.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10;
        key_ = value;
        onChanged();
        return this;
    }
}
