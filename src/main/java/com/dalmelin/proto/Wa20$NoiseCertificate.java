package com.dalmelin.proto;

import com.google.L;
import com.google.bv;
import com.google.c5;
import com.google.cF;
import com.google.cf;
import com.google.cv;
import com.google.d2;
import com.google.dX;
import com.google.d_;
import com.google.dh;
import com.google.eP;
import com.google.em;
import com.google.fX;
import com.google.hf;
import com.google.y;

import java.io.IOException;
import java.io.InputStream;

public final class Wa20$NoiseCertificate extends L
        implements Wa20$NoiseCertificateOrBuilder {
    public static final int DETAILS_FIELD_NUMBER = 1;
    public static final int SIGNATURE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    public static dX PARSER = new Wa20$NoiseCertificate$1();
    private static final Wa20$NoiseCertificate defaultInstance = new Wa20$NoiseCertificate(true);
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private int bitField0_;
    private cf details_;
    private cf signature_;
    private final dh unknownFields;

    static {
        defaultInstance.initFields();
    }

    // Reads the wire format: tag 10 holds the details, tag 18 the signature.
    private Wa20$NoiseCertificate(c5 paramCodedInputStream, cF paramExtensionRegistryLite) throws y {
        initFields();
        cv unknownFieldsBuilder = dh.b_4();
        try {
            boolean done = false;
            while (!done) {
                int tag = paramCodedInputStream.x();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        bitField0_ |= 1;
                        details_ = paramCodedInputStream.t();
                        break;
                    case 18:
                        bitField0_ |= 2;
                        signature_ = paramCodedInputStream.t();
                        break;
                    default:
                        if (!a(paramCodedInputStream, unknownFieldsBuilder, paramExtensionRegistryLite, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (y e) {
            throw e.a(this);
        } catch (IOException e) {
            throw new y(e.getMessage()).a(this);
        } finally {
            unknownFields = unknownFieldsBuilder.b();
            d();
        }
    }

    Wa20$NoiseCertificate(c5 paramCodedInputStream, cF paramExtensionRegistryLite, Wa20$1 paramUnused) throws y {
        this(paramCodedInputStream, paramExtensionRegistryLite);
    }

    private Wa20$NoiseCertificate(fX builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    Wa20$NoiseCertificate(fX builder, Wa20$1 paramUnused) {
        this(builder);
    }

    private Wa20$NoiseCertificate(boolean paramBoolean) {
        unknownFields = dh.d();
    }

    // Accessors used by the builder.
    static boolean _access$6100() {
        return d;
    }

    static cf _access$6302(Wa20$NoiseCertificate certificate, cf details) {
        certificate.details_ = details;
        return details;
    }

    static cf _access$6402(Wa20$NoiseCertificate certificate, cf signature) {
        certificate.signature_ = signature;
        return signature;
    }

    static int _access$6502(Wa20$NoiseCertificate certificate, int bitField0) {
        certificate.bitField0_ = bitField0;
        return bitField0;
    }

    public static Wa20$NoiseCertificate getDefaultInstance() {
        return defaultInstance;
    }

    public static final hf getDescriptor()

    {
        return Wa20._access$4300();
    }

    private void initFields() {
        details_ = cf.a;
        signature_ = cf.a;
    }

    public static Wa20$NoiseCertificate$Builder newBuilder() {
        return Wa20$NoiseCertificate$Builder._access$5900();
    }

    public static Wa20$NoiseCertificate$Builder newBuilder(Wa20$NoiseCertificate paramNoiseCertificate) {
        return newBuilder().mergeFrom(paramNoiseCertificate);
    }

    public static Wa20$NoiseCertificate parseDelimitedFrom(InputStream paramInputStream) {
        return (Wa20$NoiseCertificate) PARSER.b(paramInputStream);
    }

    public static Wa20$NoiseCertificate parseDelimitedFrom(InputStream paramInputStream, cF paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.b(paramInputStream, paramExtensionRegistryLite);
    }

    public static Wa20$NoiseCertificate parseFrom(c5 paramCodedInputStream) {
        return (Wa20$NoiseCertificate) PARSER.a(paramCodedInputStream);
    }

    public static Wa20$NoiseCertificate parseFrom(c5 paramCodedInputStream, cF paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.a(paramCodedInputStream, paramExtensionRegistryLite);
    }

    public static Wa20$NoiseCertificate parseFrom(cf paramByteString) {
        return (Wa20$NoiseCertificate) PARSER.a(paramByteString);
    }

    public static Wa20$NoiseCertificate parseFrom(cf paramByteString, cF paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.a(paramByteString, paramExtensionRegistryLite);
    }

    public static Wa20$NoiseCertificate parseFrom(InputStream paramInputStream) {
        return (Wa20$NoiseCertificate) PARSER.a(paramInputStream);
    }

    public static Wa20$NoiseCertificate parseFrom(InputStream paramInputStream, cF paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.a(paramInputStream, paramExtensionRegistryLite);
    }

    public static Wa20$NoiseCertificate parseFrom(byte[] paramArrayOfByte) {
        return (Wa20$NoiseCertificate) PARSER.a(paramArrayOfByte);
    }

    public static Wa20$NoiseCertificate parseFrom(byte[] paramArrayOfByte, cF paramExtensionRegistryLite) {
        return (Wa20$NoiseCertificate) PARSER.a(paramArrayOfByte, paramExtensionRegistryLite);
    }

    @Override
    public d_ getDefaultInstanceForType() {
        return defaultInstance;
    }

    public Wa20$NoiseCertificate getTypedDefaultInstance() {
        return defaultInstance;
    }

    public cf getDetails() {
        return details_;
    }

    @Override
    public dX getParserForType() {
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
            j = 0 + eP.d(1, details_);
        }
        i = j;
        if ((bitField0_ & 0x2) == 2) {
            i = j + eP.d(2, signature_);
        }
        j = i + getUnknownFields().getSerializedSize();
        memoizedSerializedSize = j;
        return j;
    }

    public cf getSignature() {
        return signature_;
    }

    @Override
    public final dh getUnknownFields() {
        return unknownFields;
    }

    public boolean hasDetails() {
        return (bitField0_ & 0x1) == 1;
    }

    public boolean hasSignature() {
        return (bitField0_ & 0x2) == 2;
    }

    @Override
    protected em internalGetFieldAccessorTable() {
        return Wa20._access$4400().a(Wa20$NoiseCertificate.class, Wa20$NoiseCertificate$Builder.class);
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
    public d2 newBuilderForType() {
        return newBuilder();
    }

    @Override
    protected d2 newBuilderForType(bv paramBuilderParent) {
        return newBuilderWithParent(paramBuilderParent);
    }

    public Wa20$NoiseCertificate$Builder newBuilderInstance() {
        return newBuilder();
    }

    protected Wa20$NoiseCertificate$Builder newBuilderWithParent(bv paramBuilderParent) {
        return new Wa20$NoiseCertificate$Builder(paramBuilderParent, null);
    }

    @Override
    public d2 toBuilder() {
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
    public void writeTo(eP paramCodedOutputStream) {
        getSerializedSize();
        if ((bitField0_ & 0x1) == 1) {
            paramCodedOutputStream.c(1, details_);
        }
        if ((bitField0_ & 0x2) == 2) {
            paramCodedOutputStream.c(2, signature_);
        }
        getUnknownFields().writeTo(paramCodedOutputStream);
    }
}
