/*
 * Accumulates six boolean capability flags for a WebdPayload message and copies them, with their
 * presence mask, into a new message in buildPartial. Each setter stores the value, ORs its bit
 * into bitField0_ (0x1 through 0x20 in declaration order) and calls onChanged, so a parent builder
 * learns of the change. Merging from another message goes through those same setters, and stream
 * input is first parsed by the message's PARSER and then merged, so every path updates value and
 * mask together. No method here clears a bit, so once a flag is set on this builder it stays
 * present.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.Descriptor;
import com.google.ExtensionRegistryLite;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.InvalidProtocolBufferException;
import com.google.Message;
import com.google.MessageOrBuilder;

/**
 * Builder of Wa20$ClientPayload$WebInfo$WebdPayload; bitField0_ has the same presence bits as the message.
 */
public final class Wa20$ClientPayload$WebInfo$WebdPayload$Builder extends GeneratedMessage$Builder implements MessageOrBuilder {
    /**
     * Bit n set means the n-th flag below was set or merged; buildPartial copies the mask whole,
     * so the built message's has-methods read it directly.
     */
    private int bitField0_;
    /**
     * These defaults match the message's initFields, so an unset flag reads false on both sides.
     */
    private boolean supportsUrlMessages_ = false;
    private boolean supportsStarredMessages_ = false;
    private boolean supportsE2EImage_ = false;
    private boolean supportsE2EVideo_ = false;
    private boolean supportsE2EAudio_ = false;
    private boolean supportsE2EDocument_ = false;

    private Wa20$ClientPayload$WebInfo$WebdPayload$Builder() {
    }

    Wa20$ClientPayload$WebInfo$WebdPayload$Builder(BuilderParent parent) {
        super(parent);
    }

    static Wa20$ClientPayload$WebInfo$WebdPayload$Builder create() {
        return new Wa20$ClientPayload$WebInfo$WebdPayload$Builder();
    }

    @Override
    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder clone() {
        // Copies through buildPartial into a new builder with no parent; the mask carries over
        // because mergeFrom runs the setter for every present field, and each setter sets its bit.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptor getDescriptorForType() {
        return Wa20.getWebdPayloadDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getWebdPayloadFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload$WebInfo$WebdPayload.class, Wa20$ClientPayload$WebInfo$WebdPayload$Builder.class);
    }

    @Override
    public Wa20$ClientPayload$WebInfo$WebdPayload getDefaultInstanceForType() {
        return Wa20$ClientPayload$WebInfo$WebdPayload.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public Wa20$ClientPayload$WebInfo$WebdPayload build() {
        Wa20$ClientPayload$WebInfo$WebdPayload result = buildPartial();
        // The message's isInitialized returns true unconditionally, so this throw is never reached
        // and build returns the same result as buildPartial.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public Wa20$ClientPayload$WebInfo$WebdPayload buildPartial() {
        Wa20$ClientPayload$WebInfo$WebdPayload result = new Wa20$ClientPayload$WebInfo$WebdPayload(this);
        result.supportsUrlMessages_ = supportsUrlMessages_;
        result.supportsStarredMessages_ = supportsStarredMessages_;
        result.supportsE2EImage_ = supportsE2EImage_;
        result.supportsE2EVideo_ = supportsE2EVideo_;
        result.supportsE2EAudio_ = supportsE2EAudio_;
        result.supportsE2EDocument_ = supportsE2EDocument_;
        // Message has-methods test this mask, so a flag set to false still counts as present.
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    @Override
    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder mergeFrom(Message other) {
        // A message of the same concrete type goes through the typed merge; any other message
        // falls back to the generic merge in the superclass.
        if (other instanceof Wa20$ClientPayload$WebInfo$WebdPayload) {
            return mergeFrom((Wa20$ClientPayload$WebInfo$WebdPayload) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder mergeFrom(Wa20$ClientPayload$WebInfo$WebdPayload other) {
        // Merging the shared default instance is a no-op by identity; a different instance with no
        // fields set still reaches mergeUnknownFields.
        if (other == Wa20$ClientPayload$WebInfo$WebdPayload.getDefaultInstance()) {
            return this;
        }
        // Only present fields are copied, and a present false overwrites a true here: merging
        // {starred=false} into {starred=true} gives false, while a message without that field
        // leaves true.
        if (other.hasSupportsUrlMessages()) {
            setSupportsUrlMessages(other.getSupportsUrlMessages());
        }
        if (other.hasSupportsStarredMessages()) {
            setSupportsStarredMessages(other.getSupportsStarredMessages());
        }
        if (other.hasSupportsE2EImage()) {
            setSupportsE2EImage(other.getSupportsE2EImage());
        }
        if (other.hasSupportsE2EVideo()) {
            setSupportsE2EVideo(other.getSupportsE2EVideo());
        }
        if (other.hasSupportsE2EAudio()) {
            setSupportsE2EAudio(other.getSupportsE2EAudio());
        }
        if (other.hasSupportsE2EDocument()) {
            setSupportsE2EDocument(other.getSupportsE2EDocument());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        Wa20$ClientPayload$WebInfo$WebdPayload parsed = null;
        try {
            parsed = (Wa20$ClientPayload$WebInfo$WebdPayload) Wa20$ClientPayload$WebInfo$WebdPayload.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // The finally block merges the partly read message, so fields decoded before the error
            // end up in this builder even though the exception is rethrown.
            parsed = (Wa20$ClientPayload$WebInfo$WebdPayload) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder setSupportsUrlMessages(boolean value) {
        // The bit is set even when value is the default false, so presence reflects the call, not
        // the value.
        bitField0_ |= 0x1;
        supportsUrlMessages_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder setSupportsStarredMessages(boolean value) {
        bitField0_ |= 0x2;
        supportsStarredMessages_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder setSupportsE2EImage(boolean value) {
        bitField0_ |= 0x4;
        supportsE2EImage_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder setSupportsE2EVideo(boolean value) {
        bitField0_ |= 0x8;
        supportsE2EVideo_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder setSupportsE2EAudio(boolean value) {
        bitField0_ |= 0x10;
        supportsE2EAudio_ = value;
        onChanged();
        return this;
    }

    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder setSupportsE2EDocument(boolean value) {
        // 0x20 is the sixth bit, matching the mask that the message's hasSupportsE2EDocument
        // tests.
        bitField0_ |= 0x20;
        supportsE2EDocument_ = value;
        onChanged();
        return this;
    }
}
