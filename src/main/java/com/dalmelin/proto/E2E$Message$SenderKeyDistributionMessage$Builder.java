/*
 * Collects a group id and a key distribution payload and turns them into an immutable
 * E2E$Message$SenderKeyDistributionMessage. Setters and mergeFrom fill the two fields and set
 * their bits in bitField0_. buildPartial copies the fields and bits into a new message, and build
 * adds the initialization check. mergeFrom from a stream parses a message with PARSER and merges
 * it, including a partly read one when parsing fails.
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
 * Builder of E2E$Message$SenderKeyDistributionMessage; bitField0_ has the same presence bits as the message.
 */
public final class E2E$Message$SenderKeyDistributionMessage$Builder extends GeneratedMessage$Builder implements MessageOrBuilder {
    private int bitField0_;
    /**
     * Holds a String when set through setGroupId, or whatever Object a merged message held, which
     * may be the ByteString its parser stored.
     */
    private Object groupId_ = "";
    private ByteString axolotlSenderKeyDistributionMessage_ = ByteString.EMPTY;

    private E2E$Message$SenderKeyDistributionMessage$Builder() {
    }

    /**
     * Used when this builder is nested in a parent builder.
     */
    E2E$Message$SenderKeyDistributionMessage$Builder(BuilderParent parent) {
        super(parent);
    }

    static E2E$Message$SenderKeyDistributionMessage$Builder create() {
        return new E2E$Message$SenderKeyDistributionMessage$Builder();
    }

    @Override
    public E2E$Message$SenderKeyDistributionMessage$Builder clone() {
        // Copies by building a partial message from the current state and merging it into a fresh
        // builder.
        return create().mergeFrom(buildPartial());
    }

    @Override
    public Descriptor getDescriptorForType() {
        return E2E.senderKeyDistributionMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.senderKeyDistributionMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$SenderKeyDistributionMessage.class, E2E$Message$SenderKeyDistributionMessage$Builder.class);
    }

    @Override
    public E2E$Message$SenderKeyDistributionMessage getDefaultInstanceForType() {
        return E2E$Message$SenderKeyDistributionMessage.getDefaultInstance();
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public E2E$Message$SenderKeyDistributionMessage build() {
        E2E$Message$SenderKeyDistributionMessage result = buildPartial();
        // Throws only if the built message reports itself uninitialized.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    @Override
    public E2E$Message$SenderKeyDistributionMessage buildPartial() {
        // The constructor takes only the unknown fields; both values and the presence bits are
        // copied right after, so a field never set keeps its default and its bit stays clear.
        E2E$Message$SenderKeyDistributionMessage result = new E2E$Message$SenderKeyDistributionMessage(this);
        result.groupId_ = groupId_;
        result.axolotlSenderKeyDistributionMessage_ = axolotlSenderKeyDistributionMessage_;
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    @Override
    public E2E$Message$SenderKeyDistributionMessage$Builder mergeFrom(Message other) {
        // A message of the same type takes the typed merge; any other Message goes to the generic
        // merge in the superclass.
        if (other instanceof E2E$Message$SenderKeyDistributionMessage) {
            return mergeFrom((E2E$Message$SenderKeyDistributionMessage) other);
        }
        super.mergeFrom(other);
        return this;
    }

    public E2E$Message$SenderKeyDistributionMessage$Builder mergeFrom(E2E$Message$SenderKeyDistributionMessage other) {
        // The default instance has no bits set, so merging it would change nothing.
        if (other == E2E$Message$SenderKeyDistributionMessage.getDefaultInstance()) {
            return this;
        }
        // A field set in other overwrites this builder's value. groupId_ is copied as the raw
        // Object, so a ByteString from parsing is kept without going through setGroupId, which
        // takes only a String.
        if (other.hasGroupId()) {
            bitField0_ |= 0x1;
            groupId_ = other.groupId_;
            onChanged();
        }
        if (other.hasAxolotlSenderKeyDistributionMessage()) {
            setAxolotlSenderKeyDistributionMessage(other.getAxolotlSenderKeyDistributionMessage());
        }
        // Unknown fields from other are merged in as well.
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    @Override
    public E2E$Message$SenderKeyDistributionMessage$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        E2E$Message$SenderKeyDistributionMessage parsed = null;
        try {
            parsed = (E2E$Message$SenderKeyDistributionMessage) E2E$Message$SenderKeyDistributionMessage.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // On a parse error the partial message is taken from the exception; the finally block
            // merges it before the exception propagates, so fields read before the error stay in
            // this builder.
            parsed = (E2E$Message$SenderKeyDistributionMessage) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }

    public E2E$Message$SenderKeyDistributionMessage$Builder setGroupId(String value) {
        // Null is rejected; an empty string is accepted and still sets bit 0x1.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x1;
        groupId_ = value;
        onChanged();
        return this;
    }

    public E2E$Message$SenderKeyDistributionMessage$Builder setAxolotlSenderKeyDistributionMessage(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x2;
        axolotlSenderKeyDistributionMessage_ = value;
        onChanged();
        return this;
    }
}
