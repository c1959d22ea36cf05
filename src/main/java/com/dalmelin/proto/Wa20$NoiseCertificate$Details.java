/*
 * Holds one NoiseCertificate Details message and converts it to and from the protocol buffer wire
 * format. A message comes from one of three places: the shared default instance, a builder's
 * buildPartial, or the stream constructor that PARSER calls. That constructor reads tags until the
 * end and sets a presence bit in bitField0_ for each known field it meets. writeTo and
 * getSerializedSize emit only fields whose bit is set, followed by the unknown fields kept from
 * parsing, so a parsed message writes back the same known and unknown content. The fields are
 * package-visible so the builder can fill them directly.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.ByteString;
import com.google.CodedInputStream;
import com.google.CodedOutputStream;
import com.google.Descriptor;
import com.google.ExtensionRegistryLite;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage;
import com.google.GeneratedMessage$Builder;
import com.google.InvalidProtocolBufferException;
import com.google.MessageOrBuilder;
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.UnknownFieldSet$Builder;

import java.io.IOException;

/**
 * The signed part of the server's certificate: who issued it, the server's static key and when it
 * expires (seconds since 1970).
 */
public final class Wa20$NoiseCertificate$Details extends GeneratedMessage implements MessageOrBuilder {
    public static final Parser PARSER = new Wa20$NoiseCertificate$Details$MessageParser();
    private static final Wa20$NoiseCertificate$Details defaultInstance = new Wa20$NoiseCertificate$Details();

    /**
     * Presence bits: 0x2 issuer (field 2), 0x4 expires (field 3), 0x10 key (field 5); a field
     * absent from the input or never set has its bit clear.
     */
    int bitField0_;
    /**
     * A String from initFields or a builder, or the ByteString that parsing stores; getIssuer and
     * getIssuerBytes convert between the two forms.
     */
    Object issuer_;
    long expires_;
    ByteString key_;
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet computed; getSerializedSize caches its first result here, and later changes
     * to the fields would not be reflected.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Only used for defaultInstance: no unknown fields, all fields at their defaults and
     * bitField0_ zero, so every has* method returns false.
     */
    private Wa20$NoiseCertificate$Details() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    /**
     * Takes only the unknown fields from the builder; field values and presence bits are assigned
     * right afterwards by the builder's buildPartial.
     */
    Wa20$NoiseCertificate$Details(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private Wa20$NoiseCertificate$Details(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Defaults are set first, so fields missing from the input have the same values as in the
        // default instance.
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is the field number shifted left three bits plus the wire type: 18 =
                // 2<<3|2 (issuer, length-delimited), 24 = 3<<3|0 (expires, varint), 42 = 5<<3|2
                // (key, length-delimited); readTag gives 0 at the end of input.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    done = true;
                    break;
                case 18:
                    bitField0_ |= 0x2;
                    // When a field occurs more than once, each occurrence replaces the earlier
                    // one, so the last in the stream wins.
                    issuer_ = input.readBytes();
                    break;
                case 24:
                    bitField0_ |= 0x4;
                    expires_ = input.readInt64();
                    break;
                case 42:
                    bitField0_ |= 0x10;
                    key_ = input.readBytes();
                    break;
                default:
                    // Any other tag, including a known field number with an unexpected wire type,
                    // goes into the unknown-field set; a false return stops reading.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Both failure paths attach this partly filled message, so Builder.mergeFrom can still
            // merge the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message has its unknown
            // fields set.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * The third argument is ignored; it only gives PARSER a package-visible overload of the
     * private stream constructor.
     */
    Wa20$NoiseCertificate$Details(CodedInputStream input, ExtensionRegistryLite extensionRegistry, DescriptorAssigner marker) {
        this(input, extensionRegistry);
    }

    private void initFields() {
        issuer_ = "";
        expires_ = 0L;
        key_ = ByteString.EMPTY;
    }

    public static Wa20$NoiseCertificate$Details getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Wa20$NoiseCertificate$Details getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return Wa20.getDetailsDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getDetailsFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$NoiseCertificate$Details.class, Wa20$NoiseCertificate$Details$Builder.class);
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasIssuer() {
        return (bitField0_ & 0x2) != 0;
    }

    public String getIssuer() {
        return stringValue(issuer_);
    }

    public ByteString getIssuerBytes() {
        return bytesValue(issuer_);
    }

    public boolean hasExpires() {
        return (bitField0_ & 0x4) != 0;
    }

    public long getExpires() {
        return expires_;
    }

    public boolean hasKey() {
        return (bitField0_ & 0x10) != 0;
    }

    public ByteString getKey() {
        return key_;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Issuer is written through getIssuerBytes, whichever form issuer_ currently holds.
        if ((bitField0_ & 0x2) != 0) {
            output.writeBytes(2, getIssuerBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeInt64(3, expires_);
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeBytes(5, key_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Example: a message with only expires = 1 costs 1 tag byte plus 1 varint byte, 2 in all;
        // a negative expires takes a 10-byte varint, 11 in all.
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeBytesSize(2, getIssuerBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputStream.computeInt64Size(3, expires_);
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputStream.computeBytesSize(5, key_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Wa20$NoiseCertificate$Details parseFrom(byte[] data) {
        // PARSER has the raw Parser type, whose parseFrom returns Object, hence the cast.
        return (Wa20$NoiseCertificate$Details) PARSER.parseFrom(data);
    }

    public static Wa20$NoiseCertificate$Details$Builder newBuilder() {
        return Wa20$NoiseCertificate$Details$Builder.create();
    }

    public static Wa20$NoiseCertificate$Details$Builder newBuilder(Wa20$NoiseCertificate$Details prototype) {
        // The new builder starts with the prototype's set fields and unknown fields; the prototype
        // is only read.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Wa20$NoiseCertificate$Details$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Wa20$NoiseCertificate$Details$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Wa20$NoiseCertificate$Details$Builder newBuilderForType(BuilderParent parent) {
        return new Wa20$NoiseCertificate$Details$Builder(parent);
    }
}
