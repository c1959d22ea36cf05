package com.dalmelin.proto;

import com.google.bv;
import com.google.c5;
import com.google.cF;
import com.google.d_;
import com.google.em;
import com.google.fX;
import com.google.fq;
import com.google.fs;
import com.google.hf;
import com.google.y;

/**
 * Mutable builder for AppVersion. It holds the four int values and the presence bits, and is
 * turned into an immutable message by build_2 or buildPartial_2.
 */
public final class Wa20$ClientPayload$UserAgent$AppVersion$Builder extends fX
        implements Wa20$ClientPayload$UserAgent$AppVersionOrBuilder {
    /**
     * Presence bits: 1 primary, 2 secondary, 4 tertiary, 8 quaternary. A field counts as set only
     * when its bit is on, even if its value is 0.
     */
    private int bitField0_;
    private int primary_;
    private int quaternary_;
    private int secondary_;
    private int tertiary_;

    private Wa20$ClientPayload$UserAgent$AppVersion$Builder() {
        maybeForceBuilderInitialization();
    }

    private Wa20$ClientPayload$UserAgent$AppVersion$Builder(bv parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    Wa20$ClientPayload$UserAgent$AppVersion$Builder(bv parent, Wa20$1 marker) {
        this(parent);
    }

    static Wa20$ClientPayload$UserAgent$AppVersion$Builder _access$7500() {
        return create();
    }

    private static Wa20$ClientPayload$UserAgent$AppVersion$Builder create() {
        return new Wa20$ClientPayload$UserAgent$AppVersion$Builder();
    }

    private void maybeForceBuilderInitialization() {
        // No nested field builders to create for this message.
        if (Wa20$ClientPayload$UserAgent$AppVersion._access$7700()) {
        }
    }

    @Override
    public d_ build() {
        return build_2();
    }

    /**
     * Same as buildPartial_2, but the result must pass isInitialized before it is returned.
     */
    public Wa20$ClientPayload$UserAgent$AppVersion build_2() {
        Wa20$ClientPayload$UserAgent$AppVersion version = buildPartial_2();
        if (version.isInitialized()) {
            return version;
        }
        throw a(version);
    }

    @Override
    public d_ buildPartial() {
        return buildPartial_2();
    }

    /**
     * All four values are copied whether set or not, but only the copied bits decide what the
     * message reports and writes. Example: after setSecondary(7) alone, the bits are 2, primary_
     * is 0 and hasPrimary is false.
     */
    public Wa20$ClientPayload$UserAgent$AppVersion buildPartial_2() {
        Wa20$ClientPayload$UserAgent$AppVersion version = new Wa20$ClientPayload$UserAgent$AppVersion(this, (Wa20$1) null);
        int bitField0_ = this.bitField0_;
        int i = 0;
        if ((bitField0_ & 1) == 1) {
            i = 1;
        }
        Wa20$ClientPayload$UserAgent$AppVersion._access$7902(version, this.primary_);
        if ((bitField0_ & 2) == 2) {
            i |= 2;
        }
        Wa20$ClientPayload$UserAgent$AppVersion._access$8002(version, this.secondary_);
        if ((bitField0_ & 4) == 4) {
            i |= 4;
        }
        Wa20$ClientPayload$UserAgent$AppVersion._access$8102(version, this.tertiary_);
        if ((bitField0_ & 8) == 8) {
            i |= 8;
        }
        Wa20$ClientPayload$UserAgent$AppVersion._access$8202(version, this.quaternary_);
        // The presence bits go in last, after all four values are stored.
        Wa20$ClientPayload$UserAgent$AppVersion._access$8302(version, i);
        e();
        return version;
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
    public Wa20$ClientPayload$UserAgent$AppVersion$Builder clone_2() {
        // The copy is made through buildPartial_2 and a builder made by create(), so it has the
        // same values and bits but no parent.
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

    public Wa20$ClientPayload$UserAgent$AppVersion getDefaultInstanceForType_2() {
        return Wa20$ClientPayload$UserAgent$AppVersion.getDefaultInstance();
    }

    @Override
    public hf getDescriptorForType() {
        return Wa20._access$7200();
    }

    @Override
    protected em internalGetFieldAccessorTable() {
        return Wa20._access$7300().a(Wa20$ClientPayload$UserAgent$AppVersion.class, Wa20$ClientPayload$UserAgent$AppVersion$Builder.class);
    }

    /**
     * Always true, because no field has to be set before building.
     */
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
    public Wa20$ClientPayload$UserAgent$AppVersion$Builder mergeFrom(c5 input, cF extensionRegistry) {
        try {
            Wa20$ClientPayload$UserAgent$AppVersion version = null;
            Wa20$ClientPayload$UserAgent$AppVersion version2;
            try {
                try {
                    version2 = (Wa20$ClientPayload$UserAgent$AppVersion) Wa20$ClientPayload$UserAgent$AppVersion.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (y e) {
                    // Keep whatever was parsed before the failure.
                    version = (Wa20$ClientPayload$UserAgent$AppVersion) e.g();
                    throw e;
                }
            } catch (Throwable th) {
                // This stays null for any throwable other than y, so only that kind adds partial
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
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Wa20$ClientPayload$UserAgent$AppVersion$Builder mergeFrom(d_ other) {
        // A message of any other type goes to the superclass path instead of the field-by-field
        // merge below.
        if (other instanceof Wa20$ClientPayload$UserAgent$AppVersion) {
            return mergeFrom((Wa20$ClientPayload$UserAgent$AppVersion) other);
        }
        super.mergeFrom_4(other);
        return this;
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder mergeFrom(Wa20$ClientPayload$UserAgent$AppVersion other) {
        // Merging the default instance changes nothing. The comparison is by identity, so a
        // distinct empty message still runs through the checks below.
        if (other == Wa20$ClientPayload$UserAgent$AppVersion.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other overwrite this builder, and absent ones keep their values
        // and bits. Example: this has primary 2, other has only secondary 5, giving primary 2 and
        // secondary 5.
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
        b(other.getUnknownFields());
        return this;
    }

    /**
     * The bit is set even for 0, so setPrimary(0) makes hasPrimary true and field 1 is written.
     */
    public Wa20$ClientPayload$UserAgent$AppVersion$Builder setPrimary(int value) {
        this.bitField0_ |= 1;
        this.primary_ = value;
        a();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder setQuaternary(int value) {
        this.bitField0_ |= 8;
        this.quaternary_ = value;
        a();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder setSecondary(int value) {
        this.bitField0_ |= 2;
        this.secondary_ = value;
        a();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder setTertiary(int value) {
        this.bitField0_ |= 4;
        this.tertiary_ = value;
        a();
        return this;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
