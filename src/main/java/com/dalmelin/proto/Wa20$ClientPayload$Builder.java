/*
 * Mutable builder for the ClientPayload message. Setters and merge methods fill private fields and
 * record which ones are present in bitField0_. buildPartial copies those values into a new message
 * and translates the builder's presence bits into the message's own bit layout. The nested
 * UserAgent and WebInfo values are held either as plain messages or, once a nested builder is
 * requested, inside a SingleFieldBuilder that then owns the value. The clientFeatures list is
 * shared with built messages and copied on the first write after a build.
 */
package com.dalmelin.proto;

import com.google.ByteString;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.InvalidProtocolBufferException;
import com.google.Message;
import com.google.BuilderParent;
import com.google.SingleFieldBuilder;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Wa20$ClientPayload$Builder
extends GeneratedMessage$Builder
implements Wa20$ClientPayloadOrBuilder {
    /**
     * Bits: 1 username, 2 legacyPassword, 4 passive, 8 clientFeatures is a private mutable copy,
     * 16 userAgent, 32 webInfo, 64 pushName.
     */
    private int bitField0_;
    /**
     * Starts as the shared empty list and may be an unmodifiable list shared with a built or
     * merged message until ensureClientFeaturesIsMutable copies it.
     */
    private List clientFeatures_;
    private ByteString legacyPassword_;
    private boolean passive_;
    /**
     * Declared as Object: setPushName stores a String here, and mergeFrom stores the value read
     * from the source message as it is.
     */
    private Object pushName_;
    /**
     * Null until getUserAgentFieldBuilder runs; after that this holds the nested value and
     * userAgent_ is null, so every read must check this field first.
     */
    private SingleFieldBuilder userAgentBuilder_;
    private Wa20$ClientPayload$UserAgent userAgent_;
    private long username_;
    private SingleFieldBuilder webInfoBuilder_;
    private Wa20$ClientPayload$WebInfo webInfo_;

    /**
     * Defaults match an unset message, so getters return empty values rather than null before any
     * setter runs.
     */
    private Wa20$ClientPayload$Builder() {
        this.legacyPassword_ = ByteString.EMPTY;
        this.clientFeatures_ = Collections.emptyList();
        this.userAgent_ = Wa20$ClientPayload$UserAgent.getDefaultInstance();
        this.webInfo_ = Wa20$ClientPayload$WebInfo.getDefaultInstance();
        this.pushName_ = "";
        this.maybeForceBuilderInitialization();
    }

    /**
     * Uses the same defaults as the no-arg constructor, and also registers builderParent so that
     * changes are reported to the enclosing builder.
     */
    private Wa20$ClientPayload$Builder(BuilderParent builderParent) {
        super(builderParent);
        this.legacyPassword_ = ByteString.EMPTY;
        this.clientFeatures_ = Collections.emptyList();
        this.userAgent_ = Wa20$ClientPayload$UserAgent.getDefaultInstance();
        this.webInfo_ = Wa20$ClientPayload$WebInfo.getDefaultInstance();
        this.pushName_ = "";
        this.maybeForceBuilderInitialization();
    }

    Wa20$ClientPayload$Builder(BuilderParent builderParent, DescriptorAssigner ignored) {
        this(builderParent);
    }

    static Wa20$ClientPayload$Builder createBuilder() {
        return create();
    }

    private static Wa20$ClientPayload$Builder create() {
        return new Wa20$ClientPayload$Builder();
    }

    /**
     * Copy-on-write: while bit 8 is clear the list may be shared or immutable, so it is copied
     * into a new ArrayList, and bit 8 marks the copy as owned by this builder.
     */
    private void ensureClientFeaturesIsMutable() {
        if ((this.bitField0_ & 8) != 8) {
            this.clientFeatures_ = new ArrayList(this.clientFeatures_);
            this.bitField0_ = 8 | this.bitField0_;
        }
    }

    /**
     * Moves the user agent into a SingleFieldBuilder seeded with the current value. Nulling
     * userAgent_ afterwards leaves the field builder as the only holder of the value, which
     * getUserAgent and buildPartial rely on.
     */
    private SingleFieldBuilder getUserAgentFieldBuilder() {
        if (this.userAgentBuilder_ == null) {
            this.userAgentBuilder_ = new SingleFieldBuilder(this.getUserAgent(), this.getParentForChildren(), this.isClean());
            this.userAgent_ = null;
        }
        return this.userAgentBuilder_;
    }

    /**
     * Does the same hand-off as getUserAgentFieldBuilder, for webInfo.
     */
    private SingleFieldBuilder getWebInfoFieldBuilder() {
        if (this.webInfoBuilder_ == null) {
            this.webInfoBuilder_ = new SingleFieldBuilder(this.getWebInfo(), this.getParentForChildren(), this.isClean());
            this.webInfo_ = null;
        }
        return this.webInfoBuilder_;
    }

    /**
     * When the message class asks for field builders everywhere, both nested builders are created
     * up front, so userAgent_ and webInfo_ are null from the start.
     */
    private void maybeForceBuilderInitialization() {
        if (Wa20$ClientPayload.alwaysUseFieldBuilders()) {
            this.getUserAgentFieldBuilder();
            this.getWebInfoFieldBuilder();
        }
    }

    @Override
    public Wa20$ClientPayload build() {
        // Unlike buildPartial, this rejects a result whose isInitialized is false by throwing the
        // runtime's uninitialized-message exception.
        Wa20$ClientPayload clientPayload = this.buildPartial();
        if (!clientPayload.isInitialized()) {
            throw newUninitializedMessageException(clientPayload);
        }
        return clientPayload;
    }

    @Override
    public Wa20$ClientPayload buildPartial() {
        // when set, the field-builder branches run as well
        boolean fallThrough = E2E.fallThrough;
        Wa20$ClientPayload clientPayload = new Wa20$ClientPayload(this, null);
        // Example: builder bits 81 (1 username + 16 userAgent + 64 pushName) become payload bits 1
        // | 8 | 0x20 = 41. clientFeatures (builder bit 8) has no presence bit in the message, so
        // the later fields shift down one place.
        int builderBits = this.bitField0_;
        int payloadBits = 0;
        if ((builderBits & 1) == 1) {
            payloadBits |= 1;
        }
        // Values are copied whether or not they were set; the message uses payloadBits, not the
        // value, to report presence.
        Wa20$ClientPayload.setPayloadUsername(clientPayload, this.username_);
        if ((builderBits & 2) == 2) {
            payloadBits |= 2;
        }
        Wa20$ClientPayload.setPayloadLegacyPassword(clientPayload, this.legacyPassword_);
        if ((builderBits & 4) == 4) {
            payloadBits |= 4;
        }
        Wa20$ClientPayload.setPayloadPassive(clientPayload, this.passive_);
        // Freezes the list and clears bit 8, so the message and the builder share one unmodifiable
        // list and the builder's next edit copies it instead of changing the built message.
        if ((this.bitField0_ & 8) == 8) {
            this.clientFeatures_ = Collections.unmodifiableList(this.clientFeatures_);
            this.bitField0_ = -9 & this.bitField0_;
        }
        Wa20$ClientPayload.setPayloadClientFeatures(clientPayload, this.clientFeatures_);
        if ((builderBits & 16) == 16) {
            payloadBits |= 8;
        }
        // Without a field builder the stored value goes in directly; with one, the nested message
        // is built from it.
        if (this.userAgentBuilder_ == null) {
            Wa20$ClientPayload.setPayloadUserAgent(clientPayload, this.userAgent_);
            if (fallThrough) {
                Wa20$ClientPayload.setPayloadUserAgent(clientPayload, (Wa20$ClientPayload$UserAgent)this.userAgentBuilder_.build());
            }
        } else {
            Wa20$ClientPayload.setPayloadUserAgent(clientPayload, (Wa20$ClientPayload$UserAgent)this.userAgentBuilder_.build());
        }
        if ((builderBits & 32) == 32) {
            payloadBits |= 0x10;
        }
        if (this.webInfoBuilder_ == null) {
            Wa20$ClientPayload.setPayloadWebInfo(clientPayload, this.webInfo_);
            if (fallThrough) {
                Wa20$ClientPayload.setPayloadWebInfo(clientPayload, (Wa20$ClientPayload$WebInfo)this.webInfoBuilder_.build());
            }
        } else {
            Wa20$ClientPayload.setPayloadWebInfo(clientPayload, (Wa20$ClientPayload$WebInfo)this.webInfoBuilder_.build());
        }
        if ((builderBits & 64) == 64) {
            payloadBits |= 0x20;
        }
        Wa20$ClientPayload.setPayloadPushName(clientPayload, this.pushName_);
        // Presence bits are written once, after all the values, so the message's has-checks
        // reflect only the fields the builder marked as set.
        Wa20$ClientPayload.setPayloadBitField(clientPayload, payloadBits);
        // Marks the builder clean, so a later change notifies the parent builder again.
        this.onBuilt();
        return clientPayload;
    }

    @Override
    public Wa20$ClientPayload$Builder clone() {
        // Copies through a partial build, so the clone shares the frozen clientFeatures list with
        // this builder until either side edits it; this builder's own list is frozen as a side
        // effect.
        return Wa20$ClientPayload$Builder.create().mergeFrom(this.buildPartial());
    }

    @Override
    public Wa20$ClientPayload getDefaultInstanceForType() {
        return Wa20$ClientPayload.getDefaultInstance();
    }

    @Override
    public Descriptor getDescriptorForType() {
        return Wa20.getClientPayloadDescriptor();
    }

    /**
     * Reads from whichever holder currently owns the value: the plain field before a field builder
     * exists, and the field builder's message after.
     */
    public Wa20$ClientPayload$UserAgent getUserAgent() {
        if (this.userAgentBuilder_ == null) {
            return this.userAgent_;
        }
        return (Wa20$ClientPayload$UserAgent)this.userAgentBuilder_.getMessage();
    }

    /**
     * Marks userAgent present and reports a change before handing out the nested builder, so the
     * field counts as set even if the caller never edits it; this also forces the switch to a
     * field builder.
     */
    public Wa20$ClientPayload$UserAgent$Builder getUserAgentBuilder() {
        this.bitField0_ = 16 | this.bitField0_;
        this.onChanged();
        return (Wa20$ClientPayload$UserAgent$Builder)this.getUserAgentFieldBuilder().getBuilder();
    }

    public Wa20$ClientPayload$WebInfo getWebInfo() {
        if (this.webInfoBuilder_ == null) {
            return this.webInfo_;
        }
        return (Wa20$ClientPayload$WebInfo)this.webInfoBuilder_.getMessage();
    }

    public Wa20$ClientPayload$WebInfo$Builder getWebInfoBuilder() {
        this.bitField0_ = 32 | this.bitField0_;
        this.onChanged();
        return (Wa20$ClientPayload$WebInfo$Builder)this.getWebInfoFieldBuilder().getBuilder();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload.class, Wa20$ClientPayload$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public Wa20$ClientPayload$Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        Wa20$ClientPayload clientPayload = null;
        try {
            clientPayload = (Wa20$ClientPayload)Wa20$ClientPayload.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
        }
        catch (Throwable throwable) {
            // keep whatever was parsed before the failure
            if (throwable instanceof InvalidProtocolBufferException) {
                clientPayload = (Wa20$ClientPayload)((InvalidProtocolBufferException)throwable).getUnfinishedMessage();
            }
            // rethrow lets the caught Throwable leave as it is, checked or not, without wrapping.
            throw Wa20$ClientPayload$Builder.<RuntimeException>rethrow(throwable);
        }
        finally {
            if (clientPayload != null) {
                // Runs on success and on failure alike; after any other kind of failure
                // clientPayload is still null, so nothing is merged.
                this.mergeFrom(clientPayload);
            }
        }
        return this;
    }

    @Override
    public Wa20$ClientPayload$Builder mergeFrom(Message message) {
        try {
            if (message instanceof Wa20$ClientPayload) {
                return this.mergeFrom((Wa20$ClientPayload)message);
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        super.mergeFrom(message);
        return this;
    }

    /**
     * Merges field by field: scalars set in the source overwrite this builder's values, features
     * are appended, nested messages are merged recursively, and unknown fields are combined last.
     */
    public Wa20$ClientPayload$Builder mergeFrom(Wa20$ClientPayload clientPayload) {
        boolean fallThrough;
        boolean isDefault;
        try {
            isDefault = clientPayload == Wa20$ClientPayload.getDefaultInstance();
            fallThrough = E2E.fallThrough;
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        // The default instance has no fields set, so merging it would change nothing and the
        // method returns early.
        if (isDefault) return this;
        try {
            if (clientPayload.hasUsername()) {
                this.setUsername(clientPayload.getUsername());
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        try {
            if (clientPayload.hasLegacyPassword()) {
                this.setLegacyPassword(clientPayload.getLegacyPassword());
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        try {
            if (clientPayload.hasPassive()) {
                this.setPassive(clientPayload.getPassive());
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        try {
            if (!Wa20$ClientPayload.getPayloadClientFeatures(clientPayload).isEmpty()) {
                // If this builder's list is empty, the source's list is adopted without copying
                // and bit 8 is cleared, so a later edit copies it first. Otherwise the source
                // items are appended: [A] merged with [B, C] gives [A, B, C].
                if (this.clientFeatures_.isEmpty()) {
                    this.clientFeatures_ = Wa20$ClientPayload.getPayloadClientFeatures(clientPayload);
                    this.bitField0_ = -9 & this.bitField0_;
                    if (fallThrough) {
                        this.ensureClientFeaturesIsMutable();
                        this.clientFeatures_.addAll(Wa20$ClientPayload.getPayloadClientFeatures(clientPayload));
                    }
                } else {
                    this.ensureClientFeaturesIsMutable();
                    this.clientFeatures_.addAll(Wa20$ClientPayload.getPayloadClientFeatures(clientPayload));
                }
                this.onChanged();
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        try {
            if (clientPayload.hasUserAgent()) {
                this.mergeUserAgent(clientPayload.getUserAgent());
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        try {
            if (clientPayload.hasWebInfo()) {
                this.mergeWebInfo(clientPayload.getWebInfo());
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        try {
            if (clientPayload.hasPushName()) {
                // Sets the presence bit and raw value directly rather than through setPushName, so
                // the value is not checked for null again.
                this.bitField0_ = 64 | this.bitField0_;
                this.pushName_ = Wa20$ClientPayload.getPayloadPushName(clientPayload);
                this.onChanged();
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        // Unknown fields are merged last, through the base builder.
        this.mergeUnknownFields(clientPayload.getUnknownFields());
        return this;
    }

    /**
     * If userAgent is already set to a non-default value, the two messages are merged into a fresh
     * one; otherwise the incoming message replaces the stored one. When a field builder exists,
     * the merge goes to it instead. Either way bit 16 ends up set.
     */
    public Wa20$ClientPayload$Builder mergeUserAgent(Wa20$ClientPayload$UserAgent userAgent) {
        try {
            boolean fallThrough = E2E.fallThrough;
            if (this.userAgentBuilder_ == null) {
                // Example: the stored agent has only field x and the incoming one has only field
                // y, so the result has both, with incoming values winning where both are set.
                if ((this.bitField0_ & 16) == 16 && this.userAgent_ != Wa20$ClientPayload$UserAgent.getDefaultInstance()) {
                    this.userAgent_ = Wa20$ClientPayload$UserAgent.newBuilder(this.userAgent_).mergeFrom(userAgent).buildPartial();
                    if (fallThrough) {
                        this.userAgent_ = userAgent;
                    }
                } else {
                    this.userAgent_ = userAgent;
                }
                this.onChanged();
                if (fallThrough) {
                    this.userAgentBuilder_.mergeFrom(userAgent);
                }
            } else {
                this.userAgentBuilder_.mergeFrom(userAgent);
            }
            this.bitField0_ = 16 | this.bitField0_;
            return this;
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
    }

    /**
     * Follows the same rules as mergeUserAgent, applied to webInfo with presence bit 32.
     */
    public Wa20$ClientPayload$Builder mergeWebInfo(Wa20$ClientPayload$WebInfo webInfo) {
        try {
            boolean fallThrough = E2E.fallThrough;
            if (this.webInfoBuilder_ == null) {
                if ((this.bitField0_ & 32) == 32 && this.webInfo_ != Wa20$ClientPayload$WebInfo.getDefaultInstance()) {
                    this.webInfo_ = Wa20$ClientPayload$WebInfo.newBuilder(this.webInfo_).mergeFrom(webInfo).buildPartial();
                    if (fallThrough) {
                        this.webInfo_ = webInfo;
                    }
                } else {
                    this.webInfo_ = webInfo;
                }
                this.onChanged();
                if (fallThrough) {
                    this.webInfoBuilder_.mergeFrom(webInfo);
                }
            } else {
                this.webInfoBuilder_.mergeFrom(webInfo);
            }
            this.bitField0_ = 32 | this.bitField0_;
            return this;
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
    }

    /**
     * Null is rejected before any state changes, so bit 2 and the old value stay as they were.
     */
    public Wa20$ClientPayload$Builder setLegacyPassword(ByteString legacyPassword) {
        try {
            if (legacyPassword == null) {
                throw new NullPointerException();
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        this.bitField0_ = 2 | this.bitField0_;
        this.legacyPassword_ = legacyPassword;
        this.onChanged();
        return this;
    }

    /**
     * Setting false still marks the field present through bit 4, so the built message can tell an
     * explicit false from an unset field.
     */
    public Wa20$ClientPayload$Builder setPassive(boolean passive) {
        this.bitField0_ = 4 | this.bitField0_;
        this.passive_ = passive;
        this.onChanged();
        return this;
    }

    /**
     * Null is rejected before any state changes, so bit 64 and the old name stay as they were.
     */
    public Wa20$ClientPayload$Builder setPushName(String pushName) {
        try {
            if (pushName == null) {
                throw new NullPointerException();
            }
        }
        catch (NullPointerException nullPointerException) {
            throw nullPointerException;
        }
        this.bitField0_ = 64 | this.bitField0_;
        this.pushName_ = pushName;
        this.onChanged();
        return this;
    }

    /**
     * Any long, including 0, marks username present through bit 1.
     */
    public Wa20$ClientPayload$Builder setUsername(long username) {
        this.bitField0_ = 1 | this.bitField0_;
        this.username_ = username;
        this.onChanged();
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
