/*
 * Collects the reference token, version and nested web payload of a WebInfo message, then copies
 * them into a new message in buildPartial. Presence is tracked in bitField0_ as 0x1 for the token,
 * 0x2 for the version and 0x4 for the payload, and buildPartial hands the mask over unchanged, so
 * the message's has-methods agree with what was set or merged. The payload lives either in
 * webdPayload_ or, once getWebdPayloadBuilder has been called, in a nested field builder, and
 * every read or merge checks which of the two is live. Stream input is parsed by the message's
 * PARSER and then merged, so stream input and message input share one merge path.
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
 * Builder of Wa20$ClientPayload$WebInfo; bitField0_ has the same presence bits as the message.
 */
public final class Wa20$ClientPayload$WebInfo$Builder extends GeneratedMessage$Builder implements Wa20$ClientPayload$WebInfoOrBuilder {
    private int bitField0_;
    /**
     * Holds either a String from a setter or whatever form the merged message held, copied as is;
     * it is the empty string until set.
     */
    private Object refToken_ = "";
    private Object version_ = "";
    private Wa20$ClientPayload$WebInfo$WebdPayload webdPayload_ = Wa20$ClientPayload$WebInfo$WebdPayload.getDefaultInstance();
    /**
     * Null until a nested builder is requested; from then on it owns the payload and webdPayload_
     * is set to null.
     */
    private SingleFieldBuilder webdPayloadBuilder_;

    private Wa20$ClientPayload$WebInfo$Builder() {
    }

    Wa20$ClientPayload$WebInfo$Builder(BuilderParent parent) {
        super(parent);
    }

    static Wa20$ClientPayload$WebInfo$Builder create() {
        return new Wa20$ClientPayload$WebInfo$Builder();
    }

    @Override
    public Wa20$ClientPayload$WebInfo$Builder clone() {
        // Snapshots the current state through buildPartial, which also calls onBuilt, and merges
        // that snapshot into a fresh builder that has no parent.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptor getDescriptorForType() {
        return Wa20.getWebInfoDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getWebInfoFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload$WebInfo.class, Wa20$ClientPayload$WebInfo$Builder.class);
    }

    @Override
    public Wa20$ClientPayload$WebInfo getDefaultInstanceForType() {
        return Wa20$ClientPayload$WebInfo.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public Wa20$ClientPayload$WebInfo build() {
        Wa20$ClientPayload$WebInfo result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Wa20$ClientPayload$WebInfo buildPartial() {
        Wa20$ClientPayload$WebInfo result = new Wa20$ClientPayload$WebInfo(this);
        result.refToken_ = refToken_;
        result.version_ = version_;
        // Reads from the nested builder when one exists, because webdPayload_ is null in that
        // case.
        result.webdPayload_ = webdPayloadBuilder_ == null ? webdPayload_ : (Wa20$ClientPayload$WebInfo$WebdPayload) webdPayloadBuilder_.build();
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    @Override
    public Wa20$ClientPayload$WebInfo$Builder mergeFrom(Message other) {
        if (other instanceof Wa20$ClientPayload$WebInfo) {
            return mergeFrom((Wa20$ClientPayload$WebInfo) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public Wa20$ClientPayload$WebInfo$Builder mergeFrom(Wa20$ClientPayload$WebInfo other) {
        // Identity check: merging the shared empty instance changes nothing, so even onChanged is
        // skipped.
        if (other == Wa20$ClientPayload$WebInfo.getDefaultInstance()) {
            return this;
        }
        if (other.hasRefToken()) {
            bitField0_ |= 0x1;
            // Copies the stored object as is, with no conversion between String and ByteString.
            refToken_ = other.refToken_;
            onChanged();
        }
        if (other.hasVersion()) {
            bitField0_ |= 0x2;
            version_ = other.version_;
            onChanged();
        }
        if (other.hasWebdPayload()) {
            // Merges rather than replaces, so payload flags already set here survive unless the
            // other message sets them too.
            mergeWebdPayload(other.getWebdPayload());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public Wa20$ClientPayload$WebInfo$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        Wa20$ClientPayload$WebInfo parsed = null;
        try {
            // On a parse error, the finally block still merges the partly read message before the
            // exception propagates, so this builder keeps the fields read up to the failure.
            parsed = (Wa20$ClientPayload$WebInfo) Wa20$ClientPayload$WebInfo.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            parsed = (Wa20$ClientPayload$WebInfo) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    public Wa20$ClientPayload$WebInfo$Builder setRefToken(String value) {
        // Null is rejected before the mask or the field changes, which leaves the builder as it
        // was.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        refToken_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$WebInfo$Builder setVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        version_ = value;
        onChanged();
        return this;
    }

    private SingleFieldBuilder webdPayloadFieldBuilder() {
        if (webdPayloadBuilder_ == null) {
            // Seeds the nested builder with the current payload and drops webdPayload_, so the two
            // never hold different values.
            webdPayloadBuilder_ = new SingleFieldBuilder(webdPayload_, getParentForChildren(), isClean());
            webdPayload_ = null;
        }
        return webdPayloadBuilder_;
    }

    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder getWebdPayloadBuilder() {
        // Marks the payload present even if the caller never changes the returned builder, so the
        // built message will write field 3, even if it is empty.
        bitField0_ |= 0x4;
        onChanged();
        return (Wa20$ClientPayload$WebInfo$WebdPayload$Builder) webdPayloadFieldBuilder().getBuilder();
    }

    public Wa20$ClientPayload$WebInfo$Builder mergeWebdPayload(Wa20$ClientPayload$WebInfo$WebdPayload value) {
        if (webdPayloadBuilder_ == null) {
            // Merges field by field only when a non-default payload is already present. For
            // example, an existing payload with supportsE2EImage true, merged with one that has
            // supportsE2EVideo true, yields both set. Otherwise the new value simply replaces the
            // old one.
            if ((bitField0_ & 0x4) != 0 && webdPayload_ != Wa20$ClientPayload$WebInfo$WebdPayload.getDefaultInstance()) {
                webdPayload_ = Wa20$ClientPayload$WebInfo$WebdPayload.newBuilder(webdPayload_).mergeFrom(value).buildPartial();
            } else {
                webdPayload_ = value;
            }
            onChanged();
        } else {
            webdPayloadBuilder_.mergeFrom(value);
        }
        // Set on both paths, so merging even the default payload marks the field present.
        bitField0_ |= 0x4;
        return this;
    }
}
