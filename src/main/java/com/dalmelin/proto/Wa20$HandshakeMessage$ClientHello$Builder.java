/*
 * Collects the three byte-string fields of a ClientHello and turns them into a message. Each
 * setter stores a value and sets a presence bit in bitField0_, and buildPartial copies the values
 * and the set bits into a new message through its package-level field setters. Merging from a
 * ClientHello, from any other Message or from a coded stream all ends in mergeFrom(ClientHello),
 * which copies only the fields the source reports as present.
 */
package com.dalmelin.proto;

import com.google.ByteString;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.InvalidProtocolBufferException;
import com.google.Message;
import com.google.BuilderParent;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;

import java.io.IOException;

public final class Wa20$HandshakeMessage$ClientHello$Builder extends GeneratedMessage$Builder
        implements Wa20$HandshakeMessage$ClientHelloOrBuilder {
    /**
     * Presence bits: 1 for ephemeral_, 2 for static_, 4 for payload_.
     */
    private int bitField0_;
    /**
     * Starts empty, so buildPartial always has a non-null value to copy even for a field that was
     * never set.
     */
    private ByteString ephemeral_ = ByteString.EMPTY;

    private ByteString static_ = ByteString.EMPTY;

    private ByteString payload_ = ByteString.EMPTY;

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getClientHelloFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$HandshakeMessage$ClientHello.class,
                Wa20$HandshakeMessage$ClientHello$Builder.class);
    }

    private void maybeForceBuilderInitialization() {
        if (Wa20$HandshakeMessage$ClientHello.useFieldBuilders()) {
        }
    }

    private Wa20$HandshakeMessage$ClientHello$Builder() {
        maybeForceBuilderInitialization();
    }

    private Wa20$HandshakeMessage$ClientHello$Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
    }

    /**
     * Package-level overload that ignores marker and creates a builder attached to parent.
     */
    Wa20$HandshakeMessage$ClientHello$Builder(BuilderParent parent, DescriptorAssigner marker) {
        this(parent);
    }

    // Lets the message class reach the private factory.
    static Wa20$HandshakeMessage$ClientHello$Builder createBuilder() {
        return create();
    }

    private static Wa20$HandshakeMessage$ClientHello$Builder create() {
        return new Wa20$HandshakeMessage$ClientHello$Builder();
    }

    /**
     * Goes through a built message, so the clone gets the same values and presence bits.
     */
    public Wa20$HandshakeMessage$ClientHello$Builder clone() {
        return create().mergeFrom(buildPartial());
    }

    public Descriptor getDescriptorForType() {
        return Wa20.getClientHelloDescriptor();
    }

    public Wa20$HandshakeMessage$ClientHello getDefaultInstanceForType() {
        return Wa20$HandshakeMessage$ClientHello.getDefaultInstance();
    }

    /**
     * ClientHello has no required fields, and its isInitialized returns true unless its memo holds
     * 0, which the shown code never writes, so this returns the same result as buildPartial.
     */
    public Wa20$HandshakeMessage$ClientHello build() {
        Wa20$HandshakeMessage$ClientHello result = buildPartial();
        if (result.isInitialized()) {
            return result;
        }
        throw newUninitializedMessageException(result);
    }

    public Wa20$HandshakeMessage$ClientHello buildPartial() {
        // Values are copied unconditionally, but a presence bit is carried over only if set here;
        // starting from 0, ^= acts as a set. For example, bitField0_ 5 gives a message with
        // ephemeral and payload present and static_ empty but absent.
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 1) == 1) {
            to_bitField0_ ^= 1;
        }
        Wa20$HandshakeMessage$ClientHello result = new Wa20$HandshakeMessage$ClientHello(this, null);
        Wa20$HandshakeMessage$ClientHello.setEphemeralField(result, this.ephemeral_);
        if ((from_bitField0_ & 2) == 2) {
            to_bitField0_ ^= 2;
        }
        Wa20$HandshakeMessage$ClientHello.setStaticField(result, this.static_);
        if ((from_bitField0_ & 4) == 4) {
            to_bitField0_ ^= 4;
        }
        Wa20$HandshakeMessage$ClientHello.setPayloadField(result, this.payload_);
        Wa20$HandshakeMessage$ClientHello.setBitField0Field(result, to_bitField0_);
        onBuilt();
        return result;
    }

    /**
     * A ClientHello goes to the typed merge; any other Message falls into the following block and
     * the base class's reflection-based merge.
     */
    public Wa20$HandshakeMessage$ClientHello$Builder mergeFrom(Message other) {
        if (other instanceof Wa20$HandshakeMessage$ClientHello) {
            return mergeFrom((Wa20$HandshakeMessage$ClientHello) other);
        } {
            super.mergeFrom(other);
            return this;
        }
    }

    public Wa20$HandshakeMessage$ClientHello$Builder mergeFrom(Wa20$HandshakeMessage$ClientHello other) {
        // Merging the shared default instance changes nothing, so an identity check returns early.
        if (other == Wa20$HandshakeMessage$ClientHello.getDefaultInstance()) {
            return this;
        }
        // Present fields replace the builder's values and are not appended: merging {ephemeral=A}
        // into {ephemeral=B, static=C} leaves {ephemeral=A, static=C}.
        if (other.hasEphemeral()) {
            setEphemeral(other.getEphemeral());
        }
        if (other.hasStatic()) {
            setStatic(other.getStatic());
        }
        if (other.hasPayload()) {
            setPayload(other.getPayload());
        }
        mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    public final boolean isInitialized() {
        return true;
    }

    public Wa20$HandshakeMessage$ClientHello$Builder mergeFrom(CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) throws IOException {
        Wa20$HandshakeMessage$ClientHello parsedMessage = null;
        try {
            parsedMessage = (Wa20$HandshakeMessage$ClientHello) Wa20$HandshakeMessage$ClientHello.PARSER
                    .parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // The partly read message is taken from the exception, and the finally block merges it
            // before the exception propagates, so fields parsed before the error stay in this
            // builder.
            parsedMessage = (Wa20$HandshakeMessage$ClientHello) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    /**
     * Rejects null, sets bit 1 and calls onChanged; an empty ByteString is accepted and still
     * counts as present.
     */
    public Wa20$HandshakeMessage$ClientHello$Builder setEphemeral(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.ephemeral_ = value;
        onChanged();
        return this;
    }

    /**
     * Same rules as setEphemeral, with bit 2.
     */
    public Wa20$HandshakeMessage$ClientHello$Builder setStatic(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.static_ = value;
        onChanged();
        return this;
    }

    /**
     * Same rules as setEphemeral, with bit 4.
     */
    public Wa20$HandshakeMessage$ClientHello$Builder setPayload(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 4;
        this.payload_ = value;
        onChanged();
        return this;
    }
}
