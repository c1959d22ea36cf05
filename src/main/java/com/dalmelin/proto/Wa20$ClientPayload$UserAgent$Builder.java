/*
 * Collects UserAgent fields in mutable state and turns them into a message. Setters and merges
 * store a value, OR that field's bit into bitField0_ and call onChanged. buildPartial then copies
 * every field and the bit mask into a new message through the message's static set*Field helpers.
 * The appVersion sub-message lives either as a plain value in appVersion_ or, once a nested
 * builder is requested, inside appVersionBuilder_, which then owns it while appVersion_ is null.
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
import com.google.SingleFieldBuilder;

/**
 * Builder of Wa20$ClientPayload$UserAgent; bitField0_ has the same presence bits as the message.
 */
public final class Wa20$ClientPayload$UserAgent$Builder extends GeneratedMessage$Builder implements Wa20$ClientPayload$UserAgentOrBuilder {
    /**
     * Presence mask: 0x1 platform, 0x2 appVersion, 0x4 mcc, 0x8 mnc, 0x10 osVersion, 0x20
     * manufacturer, 0x40 device, 0x80 osBuildNumber, 0x100 phoneId, 0x200 releaseChannel, 0x400
     * locale language, 0x800 locale country. Defaults are copied by buildPartial too, so only the
     * bit tells whether a field was set.
     */
    private int bitField0_;
    private Wa20$ClientPayload$UserAgent$Platform platform_ = Wa20$ClientPayload$UserAgent$Platform.ANDROID;
    private Wa20$ClientPayload$UserAgent$AppVersion appVersion_ = Wa20$ClientPayload$UserAgent$AppVersion.getDefaultInstance();
    private SingleFieldBuilder appVersionBuilder_;
    /**
     * Typed Object because mergeFrom copies the message's raw stored value through get*Field
     * rather than a String getter; the setters here store only Strings.
     */
    private Object mcc_ = "";
    private Object mnc_ = "";
    private Object osVersion_ = "";
    private Object manufacturer_ = "";
    private Object device_ = "";
    private Object osBuildNumber_ = "";
    private Object phoneId_ = "";
    private Wa20$ClientPayload$UserAgent$ReleaseChannel releaseChannel_ = Wa20$ClientPayload$UserAgent$ReleaseChannel.RELEASE;
    private Object localeLanguageIso6391_ = "";
    private Object localeCountryIso31661Alpha2_ = "";

    private Wa20$ClientPayload$UserAgent$Builder() {
    }

    Wa20$ClientPayload$UserAgent$Builder(BuilderParent parent) {
        super(parent);
    }

    /**
     * The second argument is ignored; this constructor only delegates to the one that takes the
     * parent.
     */
    Wa20$ClientPayload$UserAgent$Builder(BuilderParent parent, DescriptorAssigner marker) {
        this(parent);
    }

    static Wa20$ClientPayload$UserAgent$Builder createBuilder() {
        return new Wa20$ClientPayload$UserAgent$Builder();
    }

    @Override
    public Wa20$ClientPayload$UserAgent$Builder clone() {
        // Builds a partial message from the current state and merges it into a fresh builder. The
        // clone therefore gets the same present fields, but holds appVersion as a plain value
        // rather than a nested builder.
        return createBuilder().mergeFrom(buildPartial());
    }

    @Override
    public Descriptor getDescriptorForType() {
        return Wa20.getUserAgentDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the shared UserAgent table to the message and builder classes before its
        // reflective accessors are used.
        return Wa20.getUserAgentFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload$UserAgent.class, Wa20$ClientPayload$UserAgent$Builder.class);
    }

    @Override
    public Wa20$ClientPayload$UserAgent getDefaultInstanceForType() {
        return Wa20$ClientPayload$UserAgent.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        // Returns true unconditionally, whatever fields are set.
        return true;
    }

    @Override
    public Wa20$ClientPayload$UserAgent build() {
        // build differs from buildPartial only by the message's own isInitialized check. When that
        // check fails, it throws through newUninitializedMessageException.
        Wa20$ClientPayload$UserAgent result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Wa20$ClientPayload$UserAgent buildPartial() {
        // Every field is copied whether it is set or not, defaults included.
        Wa20$ClientPayload$UserAgent result = new Wa20$ClientPayload$UserAgent(this, null);
        Wa20$ClientPayload$UserAgent.setPlatformField(result, platform_);
        // When a nested builder exists, it holds the current value, so its build() result is used
        // and appVersion_, which is null at that point, is ignored.
        Wa20$ClientPayload$UserAgent.setAppVersionField(result, appVersionBuilder_ == null ? appVersion_ : (Wa20$ClientPayload$UserAgent$AppVersion) appVersionBuilder_.build());
        Wa20$ClientPayload$UserAgent.setMccField(result, mcc_);
        Wa20$ClientPayload$UserAgent.setMncField(result, mnc_);
        Wa20$ClientPayload$UserAgent.setOsVersionField(result, osVersion_);
        Wa20$ClientPayload$UserAgent.setManufacturerField(result, manufacturer_);
        Wa20$ClientPayload$UserAgent.setDeviceField(result, device_);
        Wa20$ClientPayload$UserAgent.setOsBuildNumberField(result, osBuildNumber_);
        Wa20$ClientPayload$UserAgent.setPhoneIdField(result, phoneId_);
        Wa20$ClientPayload$UserAgent.setReleaseChannelField(result, releaseChannel_);
        Wa20$ClientPayload$UserAgent.setLocaleLanguageIso6391Field(result, localeLanguageIso6391_);
        Wa20$ClientPayload$UserAgent.setLocaleCountryIso31661Alpha2Field(result, localeCountryIso31661Alpha2_);
        // The mask is copied so the message knows which values were actually set. For example,
        // after only setMcc and setDevice the mask is 0x4 | 0x40 = 0x44.
        Wa20$ClientPayload$UserAgent.setPresenceBitsField(result, bitField0_);
        onBuilt();
        return result;
    }

    @Override
    public Wa20$ClientPayload$UserAgent$Builder mergeFrom(Message other) {
        // Messages of the same type take the typed merge below; any other message goes to the
        // superclass's generic merge.
        if (other instanceof Wa20$ClientPayload$UserAgent) {
            return mergeFrom((Wa20$ClientPayload$UserAgent) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder mergeFrom(Wa20$ClientPayload$UserAgent other) {
        // Merging the default instance returns early, so its unknown fields are not merged either.
        if (other == Wa20$ClientPayload$UserAgent.getDefaultInstance()) {
            return this;
        }
        // Only fields present in other overwrite this builder; absent fields leave the current
        // values and bits alone. Enums go through their setters, appVersion is merged field by
        // field, and strings copy the stored object.
        if (other.hasPlatform()) {
            setPlatform(other.getPlatform());
        }
        if (other.hasAppVersion()) {
            mergeAppVersion(other.getAppVersion());
        }
        if (other.hasMcc()) {
            bitField0_ |= 0x4;
            mcc_ = Wa20$ClientPayload$UserAgent.getMccField(other);
            onChanged();
        }
        if (other.hasMnc()) {
            bitField0_ |= 0x8;
            mnc_ = Wa20$ClientPayload$UserAgent.getMncField(other);
            onChanged();
        }
        if (other.hasOsVersion()) {
            bitField0_ |= 0x10;
            osVersion_ = Wa20$ClientPayload$UserAgent.getOsVersionField(other);
            onChanged();
        }
        if (other.hasManufacturer()) {
            bitField0_ |= 0x20;
            manufacturer_ = Wa20$ClientPayload$UserAgent.getManufacturerField(other);
            onChanged();
        }
        if (other.hasDevice()) {
            bitField0_ |= 0x40;
            device_ = Wa20$ClientPayload$UserAgent.getDeviceField(other);
            onChanged();
        }
        if (other.hasOsBuildNumber()) {
            bitField0_ |= 0x80;
            osBuildNumber_ = Wa20$ClientPayload$UserAgent.getOsBuildNumberField(other);
            onChanged();
        }
        if (other.hasPhoneId()) {
            bitField0_ |= 0x100;
            phoneId_ = Wa20$ClientPayload$UserAgent.getPhoneIdField(other);
            onChanged();
        }
        if (other.hasReleaseChannel()) {
            setReleaseChannel(other.getReleaseChannel());
        }
        if (other.hasLocaleLanguageIso6391()) {
            bitField0_ |= 0x400;
            localeLanguageIso6391_ = Wa20$ClientPayload$UserAgent.getLocaleLanguageIso6391Field(other);
            onChanged();
        }
        if (other.hasLocaleCountryIso31661Alpha2()) {
            bitField0_ |= 0x800;
            localeCountryIso31661Alpha2_ = Wa20$ClientPayload$UserAgent.getLocaleCountryIso31661Alpha2Field(other);
            onChanged();
        }
        // Unknown fields are merged last, after all the known fields.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public Wa20$ClientPayload$UserAgent$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        Wa20$ClientPayload$UserAgent parsed = null;
        try {
            // On InvalidProtocolBufferException, the finally block still merges the partly read
            // message before the exception propagates, so a failed parse can leave this builder
            // changed.
            parsed = (Wa20$ClientPayload$UserAgent) Wa20$ClientPayload$UserAgent.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // If no unfinished message is attached, parsed stays null and nothing is merged.
            parsed = (Wa20$ClientPayload$UserAgent) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setPlatform(Wa20$ClientPayload$UserAgent$Platform value) {
        // Null is rejected before any state changes, so a failed call leaves the value and its bit
        // untouched; every setter below follows this pattern.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        platform_ = value;
        onChanged();
        return this;
    }

    /**
     * Created on first use from the current appVersion_, which then becomes null. From then on
     * appVersionBuilder_ alone holds the value, which is why buildPartial and mergeAppVersion
     * check it first.
     */
    private SingleFieldBuilder appVersionFieldBuilder() {
        if (appVersionBuilder_ == null) {
            appVersionBuilder_ = new SingleFieldBuilder(appVersion_, getParentForChildren(), isClean());
            appVersion_ = null;
        }
        return appVersionBuilder_;
    }

    public Wa20$ClientPayload$UserAgent$AppVersion$Builder getAppVersionBuilder() {
        // Requesting the nested builder marks appVersion as present, even if nothing is ever
        // changed through it.
        bitField0_ |= 0x2;
        onChanged();
        return (Wa20$ClientPayload$UserAgent$AppVersion$Builder) appVersionFieldBuilder().getBuilder();
    }

    public Wa20$ClientPayload$UserAgent$Builder mergeAppVersion(Wa20$ClientPayload$UserAgent$AppVersion value) {
        if (appVersionBuilder_ == null) {
            // With no nested builder and a present, non-default value already stored, the new
            // value is merged into it field by field. Otherwise, with the bit clear or the default
            // stored, the new value replaces the old one as it is.
            if ((bitField0_ & 0x2) != 0 && appVersion_ != Wa20$ClientPayload$UserAgent$AppVersion.getDefaultInstance()) {
                appVersion_ = Wa20$ClientPayload$UserAgent$AppVersion.newBuilder(appVersion_).mergeFrom(value).buildPartial_2();
            } else {
                appVersion_ = value;
            }
            onChanged();
        } else {
            // The nested builder receives the merge; this branch does not call onChanged.
            appVersionBuilder_.mergeFrom(value);
        }
        // Presence is set on both paths, even when value is the default instance.
        bitField0_ |= 0x2;
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setMcc(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x4;
        mcc_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setMnc(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x8;
        mnc_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setOsVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x10;
        osVersion_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setManufacturer(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x20;
        manufacturer_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setDevice(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x40;
        device_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setOsBuildNumber(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x80;
        osBuildNumber_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setPhoneId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x100;
        phoneId_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setReleaseChannel(Wa20$ClientPayload$UserAgent$ReleaseChannel value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x200;
        releaseChannel_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setLocaleLanguageIso6391(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x400;
        localeLanguageIso6391_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$UserAgent$Builder setLocaleCountryIso31661Alpha2(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // 0x800 is the highest bit this builder uses, so every bit above it in bitField0_ stays
        // clear.
        bitField0_ |= 0x800;
        localeCountryIso31661Alpha2_ = value;
        onChanged();
        return this;
    }
}
