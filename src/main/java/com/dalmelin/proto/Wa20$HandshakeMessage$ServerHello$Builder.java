/*
 * Collects the three byte-string fields of a ServerHello handshake message and turns them into an
 * immutable message. Each setter stores a value and sets one bit of bitField0_: 1 for ephemeral, 2
 * for static and 4 for payload. buildPartial copies all three values and the set bits into a new
 * message, and build adds an initialization check on top. The mergeFrom overloads take another
 * ServerHello, a generic Message, or bytes parsed from a CodedInputStream, and overwrite only the
 * fields the source marks present.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.Message;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

import java.io.IOException;

final public class Wa20$HandshakeMessage$ServerHello$Builder
extends GeneratedMessage$Builder
implements Wa20$HandshakeMessage$ServerHelloOrBuilder {
    /**
     * Presence mask with bit 1 for ephemeral, bit 2 for static and bit 4 for payload. A field
     * holds EMPTY and reads as absent until its setter runs.
     */
    private int bitField0_;
    private ByteString ephemeral_ = ByteString.EMPTY;
    private ByteString static_ = ByteString.EMPTY;
    private ByteString payload_ = ByteString.EMPTY;

    private Wa20$HandshakeMessage$ServerHello$Builder() {
        this.maybeForceBuilderInitialization();
    }

    private Wa20$HandshakeMessage$ServerHello$Builder(BuilderParent builderParent) {
        super(builderParent);
        this.maybeForceBuilderInitialization();
    }

    /**
     * The second argument is unused. This package-visible overload lets the message class create
     * child builders attached to a parent.
     */
    Wa20$HandshakeMessage$ServerHello$Builder(BuilderParent builderParent, DescriptorAssigner ignored) {
        this(builderParent);
    }

    static Wa20$HandshakeMessage$ServerHello$Builder createBuilder() {
        return Wa20$HandshakeMessage$ServerHello$Builder.create();
    }

    private static Wa20$HandshakeMessage$ServerHello$Builder create() {
        return new Wa20$HandshakeMessage$ServerHello$Builder();
    }

    /**
     * Has no effect because the body of the check is empty, and every field here is a plain
     * ByteString with no nested builder.
     */
    private void maybeForceBuilderInitialization() {
        if (Wa20$HandshakeMessage$ServerHello.useFieldBuilders()) {
        }
    }

    @Override
    public Wa20$HandshakeMessage$ServerHello build() {
        Wa20$HandshakeMessage$ServerHello serverHello = this.buildPartial();
        // The message's isInitialized always returns true, so this throw does not fire for
        // ServerHello.
        if (!serverHello.isInitialized()) {
            throw newUninitializedMessageException(serverHello);
        }
        return serverHello;
    }

    @Override
    public Wa20$HandshakeMessage$ServerHello buildPartial() {
        Wa20$HandshakeMessage$ServerHello serverHello = new Wa20$HandshakeMessage$ServerHello(this, null);
        // Values are copied whether they are present or not, but only the set bits carry over. For
        // bitField0_ = 5 (ephemeral and payload set), toBits is 5, and static_ is copied as EMPTY
        // while hasStatic() stays false.
        int fromBits = this.bitField0_;
        int toBits = 0;
        if ((fromBits & 1) == 1) {
            toBits |= 1;
        }
        Wa20$HandshakeMessage$ServerHello.setEphemeralField(serverHello, this.ephemeral_);
        if ((fromBits & 2) == 2) {
            toBits |= 2;
        }
        Wa20$HandshakeMessage$ServerHello.setStaticField(serverHello, this.static_);
        if ((fromBits & 4) == 4) {
            toBits |= 4;
        }
        Wa20$HandshakeMessage$ServerHello.setPayloadField(serverHello, this.payload_);
        Wa20$HandshakeMessage$ServerHello.setBitField0Field(serverHello, toBits);
        this.onBuilt();
        return serverHello;
    }

    @Override
    public Wa20$HandshakeMessage$ServerHello$Builder clone() {
        // Goes through buildPartial so the copy gets the same values and presence bits as this
        // builder.
        return Wa20$HandshakeMessage$ServerHello$Builder.create().mergeFrom(this.buildPartial());
    }

    @Override
    public Wa20$HandshakeMessage$ServerHello getDefaultInstanceForType() {
        return Wa20$HandshakeMessage$ServerHello.getDefaultInstance();
    }

    @Override
    public Descriptor getDescriptorForType() {
        return Wa20.getServerHelloDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getServerHelloFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$HandshakeMessage$ServerHello.class, Wa20$HandshakeMessage$ServerHello$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public Wa20$HandshakeMessage$ServerHello$Builder mergeFrom(Message message) {
        // A ServerHello takes the typed path below. Any other Message falls back to the base
        // class's descriptor-driven merge.
        if (message instanceof Wa20$HandshakeMessage$ServerHello) {
            return this.mergeFrom((Wa20$HandshakeMessage$ServerHello)message);
        }
        super.mergeFrom(message);
        return this;
    }

    public Wa20$HandshakeMessage$ServerHello$Builder mergeFrom(Wa20$HandshakeMessage$ServerHello serverHello) {
        // The default instance has no presence bits set, so merging it would change nothing and
        // returns at once.
        if (serverHello == Wa20$HandshakeMessage$ServerHello.getDefaultInstance()) {
            return this;
        }
        // Only present fields overwrite this builder's values. Absent fields leave earlier values
        // and bits as they were.
        if (serverHello.hasEphemeral()) {
            this.setEphemeral(serverHello.getEphemeral());
        }
        if (serverHello.hasStatic()) {
            this.setStatic(serverHello.getStatic());
        }
        if (serverHello.hasPayload()) {
            this.setPayload(serverHello.getPayload());
        }
        this.mergeUnknownFields(serverHello.getUnknownFields());
        return this;
    }

    @Override
    public Wa20$HandshakeMessage$ServerHello$Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        Wa20$HandshakeMessage$ServerHello serverHello = null;
        try {
            // parsePartialFrom skips the initialization check. The result is merged in the finally
            // block rather than here.
            serverHello = (Wa20$HandshakeMessage$ServerHello)Wa20$HandshakeMessage$ServerHello.PARSER.parsePartialFrom(codedInputStream, extensionRegistryLite);
            return this;
        }
        catch (InvalidProtocolBufferException e) {
            // keep whatever was parsed before the failure
            serverHello = (Wa20$HandshakeMessage$ServerHello)e.getUnfinishedMessage();
            throw e;
        }
        finally {
            // Runs on success and on failure, so fields read before a parse error still reach this
            // builder before the exception propagates.
            if (serverHello != null) {
                this.mergeFrom(serverHello);
            }
        }
    }

    /**
     * Rejects null before any state changes. An empty ByteString is accepted and still marks the
     * field present.
     */
    public Wa20$HandshakeMessage$ServerHello$Builder setEphemeral(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ = 1 | this.bitField0_;
        this.ephemeral_ = value;
        this.onChanged();
        return this;
    }

    /**
     * Sets bit 4, so hasPayload on the built message becomes true even for an empty value.
     */
    public Wa20$HandshakeMessage$ServerHello$Builder setPayload(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ = 4 | this.bitField0_;
        this.payload_ = value;
        this.onChanged();
        return this;
    }

    /**
     * Sets bit 2 and returns this builder so calls can be chained.
     */
    public Wa20$HandshakeMessage$ServerHello$Builder setStatic(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ = 2 | this.bitField0_;
        this.static_ = value;
        this.onChanged();
        return this;
    }
}
