package com.dalmelin.proto;

import com.google.GeneratedMessage;
import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.UnknownFieldSet$Builder;
import com.google.Message$Builder;
import com.google.Parser;
import com.google.Message;
import com.google.UnknownFieldSet;
import com.google.CodedOutputStream;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class Wa20$NoiseCertificate extends GeneratedMessage
        implements Wa20$NoiseCertificateOrBuilder {
    public static final int DETAILS_FIELD_NUMBER = 1;
    public static final int SIGNATURE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    public static Parser PARSER = new Wa20$NoiseCertificate$MessageParser();
    private static final Wa20$NoiseCertificate defaultInstance = new Wa20$NoiseCertificate(true);
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private int bitField0_;
    private ByteString details_;
    private ByteString signature_;
    private final UnknownFieldSet unknownFields;

    static {
        defaultInstance.initFields();
    }

    // Reads the wire format: tag 10 holds the details, tag 18 the signature.
    private Wa20$NoiseCertificate(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite) throws InvalidProtocolBufferException {
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = paramCodedInputStream.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        bitField0_ |= 1;
                        details_ = paramCodedInputStream.readBytes();
                        break;
                    case 18:
                        bitField0_ |= 2;
                        signature_ = paramCodedInputStream.readBytes();
                        break;
                    default:
                        if (!parseUnknownField(paramCodedInputStream, unknownFieldsBuilder, paramExtensionRegistryLite, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    Wa20$NoiseCertificate(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite, DescriptorAssigner paramUnused) throws InvalidProtocolBufferException {
        this(paramCodedInputStream, paramExtensionRegistryLite);
    }

    private Wa20$NoiseCertificate(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    Wa20$NoiseCertificate(GeneratedMessage$Builder builder, DescriptorAssigner paramUnused) {
        this(builder);
    }

    private Wa20$NoiseCertificate(boolean paramBoolean) {
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    // Accessors used by the builder.
    static boolean useFieldBuilders() {
        return alwaysUseFieldBuilders;
    }

    static ByteString setDetailsField(Wa20$NoiseCertificate certificate, ByteString details) {
        certificate.details_ = details;
        return details;
    }

    static ByteString setSignatureField(Wa20$NoiseCertificate certificate, ByteString signature) {
        certificate.signature_ = signature;
        return signature;
    }

    static int setBitField0Field(Wa20$NoiseCertificate certificate, int bitField0) {
        certificate.bitField0_ = bitField0;
        return bitField0;
    }

    public static Wa20$NoiseCertificate getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptor getDescriptor()

    {
        return Wa20.getNoiseCertificateDescriptor();
    }

    private void initFields() {
        details_ = ByteString.EMPTY;
        signature_ = ByteString.EMPTY;
    }

    public static Wa20$NoiseCertificate$Builder newBuilder() {
        return Wa20$NoiseCertificate$Builder.createBuilder();
    }

    public static Wa20$NoiseCertificate$Builder newBuilder(Wa20$NoiseCertificate paramNoiseCertificate) {
        return newBuilder().mergeFrom(paramNoiseCertificate);
    }

    public static Wa20$NoiseCertificate parseDelimitedFrom(InputStream paramInputStream) {
        return (Wa20$NoiseCertificate) PARSER.parseDelimitedFrom(paramInputStream);
    }

    public static Wa20$NoiseCertificate parseDelimitedFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.parseDelimitedFrom(paramInputStream, paramExtensionRegistryLite);
    }

    public static Wa20$NoiseCertificate parseFrom(CodedInputStream paramCodedInputStream) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(paramCodedInputStream);
    }

    public static Wa20$NoiseCertificate parseFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(paramCodedInputStream, paramExtensionRegistryLite);
    }

    public static Wa20$NoiseCertificate parseFrom(ByteString paramByteString) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(paramByteString);
    }

    public static Wa20$NoiseCertificate parseFrom(ByteString paramByteString, ExtensionRegistryLite paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(paramByteString, paramExtensionRegistryLite);
    }

    public static Wa20$NoiseCertificate parseFrom(InputStream paramInputStream) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(paramInputStream);
    }

    public static Wa20$NoiseCertificate parseFrom(InputStream paramInputStream, ExtensionRegistryLite paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(paramInputStream, paramExtensionRegistryLite);
    }

    public static Wa20$NoiseCertificate parseFrom(byte[] paramArrayOfByte) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(paramArrayOfByte);
    }

    public static Wa20$NoiseCertificate parseFrom(byte[] paramArrayOfByte, ExtensionRegistryLite paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.parseFrom(paramArrayOfByte, paramExtensionRegistryLite);
    }

    @Override
    public Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public Wa20$NoiseCertificate getTypedDefaultInstance() {
        return defaultInstance;
    }

    public ByteString getDetails() {
        return details_;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public int getSerializedSize() {
        int i = 0;
        int j = memoizedSerializedSize;
        if (j != -1) {
            return j;
        }
        j = i;
        if ((bitField0_ & 0x1) == 1) {
            j = 0 + CodedOutputStream.computeBytesSize(1, details_);
        }
        i = j;
        if ((bitField0_ & 0x2) == 2) {
            i = j + CodedOutputStream.computeBytesSize(2, signature_);
        }
        j = i + getUnknownFields().getSerializedSize();
        memoizedSerializedSize = j;
        return j;
    }

    public ByteString getSignature() {
        return signature_;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasDetails() {
        return (bitField0_ & 0x1) == 1;
    }

    public boolean hasSignature() {
        return (bitField0_ & 0x2) == 2;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getNoiseCertificateFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$NoiseCertificate.class, Wa20$NoiseCertificate$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte b1 = memoizedIsInitialized;
        if (b1 == 1) {
            return true;
        }
        if (b1 == 0) {
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public Message$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected Message$Builder newBuilderForType(BuilderParent paramBuilderParent) {
        return newBuilderWithParent(paramBuilderParent);
    }

    public Wa20$NoiseCertificate$Builder newBuilderInstance() {
        return newBuilder();
    }

    protected Wa20$NoiseCertificate$Builder newBuilderWithParent(BuilderParent paramBuilderParent) {
        return new Wa20$NoiseCertificate$Builder(paramBuilderParent, null);
    }

    @Override
    public Message$Builder toBuilder() {
        return newBuilder(this);
    }

    public Wa20$NoiseCertificate$Builder toBuilderInstance() {
        return newBuilder(this);
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream paramCodedOutputStream) {
        getSerializedSize();
        if ((bitField0_ & 0x1) == 1) {
            paramCodedOutputStream.writeBytes(1, details_);
        }
        if ((bitField0_ & 0x2) == 2) {
            paramCodedOutputStream.writeBytes(2, signature_);
        }
        getUnknownFields().writeTo(paramCodedOutputStream);
    }
}
