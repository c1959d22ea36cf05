/*
 * Mutable builder that collects four unsigned 32-bit version parts, primary through quaternary,
 * and turns them into an immutable AppVersion message. Values arrive through the four setters,
 * through mergeFrom with another message, or through mergeFrom with a CodedInputStream, which
 * parses a temporary message and merges it in. Each setter records presence in bitField0_.
 * buildPartial_2 copies all four values plus those presence bits into a new message through that
 * class's static field setters. build_2 adds the initialization check, and clone_2 makes a copy by
 * merging a partial build into a fresh builder.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.Message;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.AbstractMessageLite$Builder;
import com.google.AbstractMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

public final class Wa20$ClientPayload$UserAgent$AppVersion$Builder extends GeneratedMessage$Builder
        implements Wa20$ClientPayload$UserAgent$AppVersionOrBuilder {
    /**
     * Presence bits: 1 primary, 2 secondary, 4 tertiary, 8 quaternary. Setters only add bits and
     * nothing in this builder removes one, so once a field is set it stays present for every later
     * build.
     */
    private int bitField0_;
    private int primary_;
    private int quaternary_;
    private int secondary_;
    private int tertiary_;

    private Wa20$ClientPayload$UserAgent$AppVersion$Builder() {
        maybeForceBuilderInitialization();
    }

    private Wa20$ClientPayload$UserAgent$AppVersion$Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    /**
     * The marker argument is ignored; this constructor lets the message's newBuilderForType_3
     * reach the private parent constructor.
     */
    Wa20$ClientPayload$UserAgent$AppVersion$Builder(BuilderParent parent, DescriptorAssigner marker) {
        this(parent);
    }

    static Wa20$ClientPayload$UserAgent$AppVersion$Builder createBuilder() {
        return create();
    }

    private static Wa20$ClientPayload$UserAgent$AppVersion$Builder create() {
        return new Wa20$ClientPayload$UserAgent$AppVersion$Builder();
    }

    private void maybeForceBuilderInitialization() {
        // No nested field builders to create for this message.
        if (Wa20$ClientPayload$UserAgent$AppVersion.useFieldBuilders()) {
        }
    }

    @Override
    public Message build() {
        return build_2();
    }

    /**
     * Builds a partial message, then checks it; the message's isInitialized, as shown, never
     * reaches its false branch, so this returns the partial build unchanged.
     */
    public Wa20$ClientPayload$UserAgent$AppVersion build_2() {
        Wa20$ClientPayload$UserAgent$AppVersion version = buildPartial_2();
        if (version.isInitialized()) {
            return version;
        }
        throw newUninitializedMessageException(version);
    }

    @Override
    public Message buildPartial() {
        return buildPartial_2();
    }

    /**
     * Values are copied whether or not their bit is set, while bits carry over only when set.
     * Example: after setPrimary(3) and setTertiary(7), bitField0_ is 1|4 = 5, so i becomes 5; the
     * message then reports hasPrimary and hasTertiary true and hasSecondary false, and
     * getSecondary returns 0.
     */
    public Wa20$ClientPayload$UserAgent$AppVersion buildPartial_2() {
        Wa20$ClientPayload$UserAgent$AppVersion version = new Wa20$ClientPayload$UserAgent$AppVersion(this, null);
        int bitField0_ = this.bitField0_;
        int i = 0;
        if ((bitField0_ & 1) == 1) {
            i = 1;
        }
        Wa20$ClientPayload$UserAgent$AppVersion.setPrimaryField(version, this.primary_);
        if ((bitField0_ & 2) == 2) {
            i |= 2;
        }
        Wa20$ClientPayload$UserAgent$AppVersion.setSecondaryField(version, this.secondary_);
        if ((bitField0_ & 4) == 4) {
            i |= 4;
        }
        Wa20$ClientPayload$UserAgent$AppVersion.setTertiaryField(version, this.tertiary_);
        if ((bitField0_ & 8) == 8) {
            i |= 8;
        }
        Wa20$ClientPayload$UserAgent$AppVersion.setQuaternaryField(version, this.quaternary_);
        Wa20$ClientPayload$UserAgent$AppVersion.setBitField0Field(version, i);
        // onBuilt marks the builder clean so the next setter's onChanged notifies the parent
        // again.
        onBuilt();
        return version;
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
    public Wa20$ClientPayload$UserAgent$AppVersion$Builder clone_2() {
        // Copies through a partial build, so only fields whose bit is set, plus unknown fields,
        // reach the new builder; an unset field stays at zero in the copy.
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

    public Wa20$ClientPayload$UserAgent$AppVersion getDefaultInstanceForType_2() {
        return Wa20$ClientPayload$UserAgent$AppVersion.getDefaultInstance();
    }

    @Override
    public Descriptor getDescriptorForType() {
        return Wa20.getAppVersionDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getAppVersionFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload$UserAgent$AppVersion.class, Wa20$ClientPayload$UserAgent$AppVersion$Builder.class);
    }

    /**
     * No field is checked, so any state of this builder counts as complete.
     */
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
    public AbstractMessage$Builder mergeFrom_4(Message other) {
        return mergeFrom(other);
    }

    @Override
    public Wa20$ClientPayload$UserAgent$AppVersion$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            Wa20$ClientPayload$UserAgent$AppVersion version = null;
            Wa20$ClientPayload$UserAgent$AppVersion version2;
            try {
                try {
                    version2 = (Wa20$ClientPayload$UserAgent$AppVersion) Wa20$ClientPayload$UserAgent$AppVersion.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Keep whatever was parsed before the failure.
                    version = (Wa20$ClientPayload$UserAgent$AppVersion) e.getUnfinishedMessage();
                    throw e;
                }
            } catch (Throwable th) {
                // This stays null for any throwable other than InvalidProtocolBufferException, so only that kind adds partial
                // data.
                if (version != null) {
                    mergeFrom(version);
                }
                throw th;
            }
            if (version2 != null) {
                mergeFrom(version2);
            }
            return this;
        } catch (Throwable thrown) {
            // sneakyThrow lets the IOException or InvalidProtocolBufferException escape although
            // this method declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Wa20$ClientPayload$UserAgent$AppVersion$Builder mergeFrom(Message other) {
        // An AppVersion is merged field by field below; any other Message type goes to the
        // library's descriptor-based merge in the superclass.
        if (other instanceof Wa20$ClientPayload$UserAgent$AppVersion) {
            return mergeFrom((Wa20$ClientPayload$UserAgent$AppVersion) other);
        }
        super.mergeFrom_4(other);
        return this;
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder mergeFrom(Wa20$ClientPayload$UserAgent$AppVersion other) {
        // The shared default instance has no bits set and no unknown fields, so merging it would
        // change nothing.
        if (other == Wa20$ClientPayload$UserAgent$AppVersion.getDefaultInstance()) {
            return this;
        }
        // Only set fields of other overwrite this builder; each goes through its setter, which
        // also raises the matching bit.
        if (other.hasPrimary()) {
            setPrimary(other.getPrimary());
        }
        if (other.hasSecondary()) {
            setSecondary(other.getSecondary());
        }
        if (other.hasTertiary()) {
            setTertiary(other.getTertiary());
        }
        if (other.hasQuaternary()) {
            setQuaternary(other.getQuaternary());
        }
        // Unknown fields are merged rather than replaced, keeping both sides' unrecognized data.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    /**
     * Each setter raises its bit before storing the value and calls onChanged so a parent builder,
     * if any, sees the change; returning this allows chaining.
     */
    public Wa20$ClientPayload$UserAgent$AppVersion$Builder setPrimary(int value) {
        this.bitField0_ |= 1;
        this.primary_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder setQuaternary(int value) {
        this.bitField0_ |= 8;
        this.quaternary_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder setSecondary(int value) {
        this.bitField0_ |= 2;
        this.secondary_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder setTertiary(int value) {
        this.bitField0_ |= 4;
        this.tertiary_ = value;
        onChanged();
        return this;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
