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

/**
 * Immutable message with two optional byte fields. Field 1 is static and field 2 is payload;
 * bitField0_ bits 1 and 2 record which were present.
 */
public final class Wa20$HandshakeMessage$ClientFinish extends L implements Wa20$HandshakeMessage$ClientFinishOrBuilder {
    public static final int PAYLOAD_FIELD_NUMBER = 2;
    public static final int STATIC_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    public static dX PARSER = new Wa20$HandshakeMessage$ClientFinish$1();
    /**
     * Built with the no-init constructor; its fields are filled by the static block below.
     */
    private static final Wa20$HandshakeMessage$ClientFinish defaultInstance = new Wa20$HandshakeMessage$ClientFinish(true);
    /**
     * Caches use -1 for "not yet computed".
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    private int bitField0_;
    private cf static_;
    private cf payload_;
    private final dh unknownFields;

    static {
        defaultInstance.initFields();
    }

    /**
     * Parses from the stream, leaving unmatched tags in unknownFields.
     */
    private Wa20$HandshakeMessage$ClientFinish(c5 input, cF extensionRegistry) {
        boolean flag = E2E.flag;
        try {
            initFields();
            cv unknownFields2 = dh.b_4();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.x();
                    // with the flag set, each case falls through to the next one and parsing stops after one tag
                    switch (tag) {
                        // Tag 0 means the input is exhausted.
                        case 0:
                            done = true;
                            if (!flag) {
                                break;
                            }
                        default:
                            // A false result means this tag ends the message, such as an end-group
                            // tag.
                            if (a(input, unknownFields2, extensionRegistry, tag)) {
                                break;
                            }
                            done = true;
                            if (!flag) {
                                break;
                            }
                        // Tag 10 is field 1 with length-delimited wire type: (1 << 3) | 2.
                        case 10:
                            this.bitField0_ |= 1;
                            this.static_ = input.t();
                            if (!flag) {
                                break;
                            }
                        // Tag 18 is field 2 with length-delimited wire type: (2 << 3) | 2.
                        case 18:
                            this.bitField0_ |= 2;
                            this.payload_ = input.t();
                            break;
                    }
                    if (flag) {
                        done = true;
                    }
                }
            } catch (y e) {
                // The partly filled message is attached to the exception, so the caller can keep
                // what was read.
                throw e.a(this);
            } catch (IOException e) {
                // I/O errors are rethrown as the parse exception type, with this message attached.
                throw new y(e.getMessage()).a(this);
            } finally {
                // Runs even when parsing fails, so unknownFields is always assigned and the final
                // field is never left unset.
                this.unknownFields = unknownFields2.b();
                d();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    Wa20$HandshakeMessage$ClientFinish(c5 input, cF extensionRegistry, Wa20$1 accessTag) {
        this(input, extensionRegistry);
    }

    private Wa20$HandshakeMessage$ClientFinish(fX builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    Wa20$HandshakeMessage$ClientFinish(fX builder, Wa20$1 accessTag) {
        this(builder);
    }

    /**
     * Used only for the default instance. initFields is called from the static block instead.
     */
    private Wa20$HandshakeMessage$ClientFinish(boolean noInit) {
        this.unknownFields = dh.d();
    }

    static boolean _access$3000() {
        return d;
    }

    /**
     * These static accessors let the builder write the private fields during buildPartial_2.
     */
    static cf _access$3202(Wa20$HandshakeMessage$ClientFinish message, cf value) {
        message.static_ = value;
        return value;
    }

    static cf _access$3302(Wa20$HandshakeMessage$ClientFinish message, cf value) {
        message.payload_ = value;
        return value;
    }

    static int _access$3402(Wa20$HandshakeMessage$ClientFinish message, int value) {
        message.bitField0_ = value;
        return value;
    }

    public static Wa20$HandshakeMessage$ClientFinish getDefaultInstance() {
        return defaultInstance;
    }

    public static final hf getDescriptor() {
        return Wa20._access$2500();
    }

    private void initFields() {
        // Unset fields read as this shared cf.a value, not null.
        cf emptyBytes = cf.a;
        this.payload_ = emptyBytes;
        this.static_ = emptyBytes;
    }

    public static Wa20$HandshakeMessage$ClientFinish$Builder newBuilder() {
        return Wa20$HandshakeMessage$ClientFinish$Builder._access$2800();
    }

    public static Wa20$HandshakeMessage$ClientFinish$Builder newBuilder(Wa20$HandshakeMessage$ClientFinish prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    /**
     * Reads a length-prefixed message, so several can share one stream.
     */
    public static Wa20$HandshakeMessage$ClientFinish parseDelimitedFrom(InputStream input) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.b(input);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseDelimitedFrom(InputStream input, cF extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.b(input, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(c5 input) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.a(input);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(c5 input, cF extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.a(input, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(cf data) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.a(data);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(cf data, cF extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.a(data, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(InputStream input) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.a(input);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(InputStream input, cF extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.a(input, extensionRegistry);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(byte[] data) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.a(data);
    }

    public static Wa20$HandshakeMessage$ClientFinish parseFrom(byte[] data, cF extensionRegistry) {
        return (Wa20$HandshakeMessage$ClientFinish) PARSER.a(data, extensionRegistry);
    }

    @Override
    public d_ getDefaultInstanceForType() {
        return getDefaultInstanceForType_2();
    }

    public Wa20$HandshakeMessage$ClientFinish getDefaultInstanceForType_2() {
        return defaultInstance;
    }

    @Override
    public dX getParserForType() {
        return PARSER;
    }

    public cf getPayload() {
        return this.payload_;
    }

    /**
     * The cache is safe because the message never changes after construction. Only fields whose
     * bits are set are counted, which matches writeTo.
     */
    @Override
    public int getSerializedSize() {
        int memoizedSerializedSize2 = this.memoizedSerializedSize;
        if (memoizedSerializedSize2 != -1) {
            return memoizedSerializedSize2;
        }
        int cache = 0;
        if ((this.bitField0_ & 1) == 1) {
            cache = 0 + eP.d(1, this.static_);
        }
        if ((this.bitField0_ & 2) == 2) {
            cache += eP.d(2, this.payload_);
        }
        int size2 = cache + getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size2;
        return size2;
    }

    public cf getStatic() {
        return this.static_;
    }

    @Override
    public final dh getUnknownFields() {
        return this.unknownFields;
    }

    public boolean hasPayload() {
        return (this.bitField0_ & 2) == 2;
    }

    public boolean hasStatic() {
        return (this.bitField0_ & 1) == 1;
    }

    @Override
    protected em internalGetFieldAccessorTable() {
        return Wa20._access$2600().a(Wa20$HandshakeMessage$ClientFinish.class, Wa20$HandshakeMessage$ClientFinish$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // Nothing can fail the check, so the first call caches 1.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public d2 newBuilderForType() {
        return newBuilderForType_2();
    }

    @Override
    protected d2 newBuilderForType(bv parent) {
        return newBuilderForType_3(parent);
    }

    public Wa20$HandshakeMessage$ClientFinish$Builder newBuilderForType_2() {
        return newBuilder();
    }

    protected Wa20$HandshakeMessage$ClientFinish$Builder newBuilderForType_3(bv parent) {
        return new Wa20$HandshakeMessage$ClientFinish$Builder(parent, (Wa20$1) null);
    }

    @Override
    public d2 toBuilder() {
        return toBuilder_2();
    }

    public Wa20$HandshakeMessage$ClientFinish$Builder toBuilder_2() {
        return newBuilder(this);
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(eP output) {
        // Fills the size cache before writing; the return value is not needed here.
        getSerializedSize();
        // Field order and presence here must match getSerializedSize, or the cached size will not
        // match the bytes written.
        if ((this.bitField0_ & 1) == 1) {
            output.c(1, this.static_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.c(2, this.payload_);
        }
        getUnknownFields().writeTo(output);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
