/*
 * Collects the two optional byte-string fields of a ClientFinish message and turns them into
 * immutable ClientFinish instances. Values arrive through setStatic and setPayload, through
 * merging another message, or through parsing a CodedInputStream, which yields a partial message
 * that is then merged in. Each setter records presence in bitField0_, and buildPartial_2 passes
 * the values and those presence bits to the new message through its package-level static setters.
 * Cloning builds a partial message and merges it into a fresh builder, so the copy keeps the same
 * set fields.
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

/**
 * Builder for ClientFinish. Bit 1 of bitField0_ marks static_ as set and bit 2 marks payload_;
 * both fields start as ByteString.a until a setter or merge runs.
 */
public final class Wa20$HandshakeMessage$ClientFinish$Builder extends GeneratedMessage$Builder implements Wa20$HandshakeMessage$ClientFinishOrBuilder {
    private int bitField0_;
    private ByteString static_ = ByteString.EMPTY;
    private ByteString payload_ = ByteString.EMPTY;

    private Wa20$HandshakeMessage$ClientFinish$Builder() {
        maybeForceBuilderInitialization();
    }

    private Wa20$HandshakeMessage$ClientFinish$Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    /**
     * The second argument is ignored; this package-visible overload is how the message's
     * newBuilderForType_3 creates a builder attached to a parent.
     */
    Wa20$HandshakeMessage$ClientFinish$Builder(BuilderParent parent, DescriptorAssigner accessTag) {
        this(parent);
    }

    /**
     * Package-visible entry point used by ClientFinish.newBuilder.
     */
    static Wa20$HandshakeMessage$ClientFinish$Builder createBuilder() {
        return create();
    }

    private static Wa20$HandshakeMessage$ClientFinish$Builder create() {
        return new Wa20$HandshakeMessage$ClientFinish$Builder();
    }

    private void maybeForceBuilderInitialization() {
        // this message has no nested field builders to create
        if (Wa20$HandshakeMessage$ClientFinish.useFieldBuilders()) {
        }
    }

    @Override
    public Message build() {
        return build_2();
    }

    /**
     * Same as buildPartial_2, but checks isInitialized on the result and throws the superclass's
     * uninitialized-message exception if that check fails.
     */
    public Wa20$HandshakeMessage$ClientFinish build_2() {
        Wa20$HandshakeMessage$ClientFinish result = buildPartial_2();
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
     * Both values are always copied, even when unset, but only the set bits carry over. An unset
     * field therefore reads as ByteString.a while its has-method returns false.
     */
    public Wa20$HandshakeMessage$ClientFinish buildPartial_2() {
        // Passing this builder lets the message constructor take the builder's unknown fields; the
        // field values are filled in afterwards.
        Wa20$HandshakeMessage$ClientFinish result = new Wa20$HandshakeMessage$ClientFinish(this, null);
        int bitField0_ = this.bitField0_;
        int from_bitField0_ = bitField0_;
        // Builds the presence mask bit by bit: with both fields set (bitField0_ = 3) the message
        // gets 3, and with only payload set it gets 2.
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ |= 1;
        }
        Wa20$HandshakeMessage$ClientFinish.setStaticField(result, this.static_);
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ |= 2;
        }
        Wa20$HandshakeMessage$ClientFinish.setPayloadField(result, this.payload_);
        Wa20$HandshakeMessage$ClientFinish.setBitField0Field(result, to_bitField0_);
        onBuilt();
        return result;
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
    public Wa20$HandshakeMessage$ClientFinish$Builder clone_2() {
        // The fresh builder receives only the set fields through mergeFrom, so unset fields stay
        // at ByteString.EMPTY in the copy.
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

    public Wa20$HandshakeMessage$ClientFinish getDefaultInstanceForType_2() {
        return Wa20$HandshakeMessage$ClientFinish.getDefaultInstance();
    }

    @Override
    public Descriptor getDescriptorForType() {
        return Wa20.getClientFinishDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getClientFinishFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$HandshakeMessage$ClientFinish.class, Wa20$HandshakeMessage$ClientFinish$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        // ClientFinish has no required fields to check here, so the builder always reports itself
        // initialized.
        return true;
    }

    /**
     * These three overrides only forward to the typed mergeFrom overloads below.
     */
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
    public Wa20$HandshakeMessage$ClientFinish$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // The outer try turns any checked exception into an undeclared throw through sneakyThrow,
        // since this override declares none.
        try {
            Wa20$HandshakeMessage$ClientFinish parsedMessage = null;
            try {
                parsedMessage = (Wa20$HandshakeMessage$ClientFinish) Wa20$HandshakeMessage$ClientFinish.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // keep whatever was read before the failure
                parsedMessage = (Wa20$HandshakeMessage$ClientFinish) e.getUnfinishedMessage();
                throw e;
            } finally {
                // Runs on success and failure alike, so fields read before a parse error are
                // merged into this builder before the exception propagates.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public Wa20$HandshakeMessage$ClientFinish$Builder mergeFrom(Message other) {
        if (other instanceof Wa20$HandshakeMessage$ClientFinish) {
            return mergeFrom((Wa20$HandshakeMessage$ClientFinish) other);
        }
        // Messages of another type fall back to the superclass's generic merge.
        super.mergeFrom_4(other);
        return this;
    }

    public Wa20$HandshakeMessage$ClientFinish$Builder mergeFrom(Wa20$HandshakeMessage$ClientFinish other) {
        // Merging the shared default instance is skipped by identity, since it has no set fields
        // and an empty unknown-field set.
        if (other != Wa20$HandshakeMessage$ClientFinish.getDefaultInstance()) {
            // Only set fields overwrite: if this builder holds static A and other has only payload
            // P, the result keeps A and takes P.
            if (other.hasStatic()) {
                setStatic(other.getStatic());
            }
            if (other.hasPayload()) {
                setPayload(other.getPayload());
            }
            // Unknown fields from other are merged into this builder's, not substituted for them.
            mergeUnknownFields(other.getUnknownFields());
        }
        return this;
    }

    public Wa20$HandshakeMessage$ClientFinish$Builder setStatic(ByteString value) {
        // A null value throws NullPointerException and leaves the builder unchanged; otherwise bit
        // 1 is set and onChanged is called.
        if (value != null) {
            this.bitField0_ |= 1;
            this.static_ = value;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    public Wa20$HandshakeMessage$ClientFinish$Builder setPayload(ByteString value) {
        // Same contract as setStatic, using presence bit 2.
        if (value != null) {
            this.bitField0_ |= 2;
            this.payload_ = value;
            onChanged();
            return this;
        }
        throw new NullPointerException();
    }

    /**
     * The cast to the type parameter T is unchecked, which lets a checked Throwable escape without
     * a throws clause; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
