/*
 * Holds one decoded client payload record of seven fields and moves it between its wire bytes and
 * Java objects. The parsing constructor reads tags in a loop, fills the fields, sets presence bits
 * in bitField0_ and freezes the feature list. getSerializedSize and writeTo walk the same fields
 * in ascending field order to size and emit the bytes, and writeTo always sizes first. A single
 * shared default instance and the static PARSER back all the static parse and builder entry
 * points. Package-level static setters let a builder in the same package fill the private fields
 * of an instance it has just created.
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
import com.google.InvalidProtocolBufferException;
import com.google.Message;
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.UnknownFieldSet$Builder;
import com.google.Message$Builder;
import com.google.GeneratedMessage$Builder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances are not changed through public methods once built; getPushName and getPushNameBytes
 * only swap the cached form of one field.
 */
public final class Wa20$ClientPayload extends GeneratedMessage
        implements Wa20$ClientPayloadOrBuilder {
    /**
     * A wire tag is the field number shifted left three bits, ORed with the wire type: field 1 as
     * a varint gives 8, field 2 as bytes gives 18, and field 4 packed gives 34, as matched in the
     * parsing switch.
     */
    public static final int CLIENT_FEATURES_FIELD_NUMBER = 4;
    public static final int LEGACY_PASSWORD_FIELD_NUMBER = 2;
    public static final int PASSIVE_FIELD_NUMBER = 3;
    public static final int PUSH_NAME_FIELD_NUMBER = 7;
    public static final int USERNAME_FIELD_NUMBER = 1;
    public static final int USER_AGENT_FIELD_NUMBER = 5;
    public static final int WEB_INFO_FIELD_NUMBER = 6;
    /**
     * Shared instance whose fields all hold the defaults from initFields; its bitField0_ is 0, so
     * every has-method on it returns false.
     */
    private static final Wa20$ClientPayload defaultInstance;
    /**
     * Every static parseFrom and parseDelimitedFrom method delegates here, and getParserForType
     * returns it.
     */
    public static Parser PARSER = new ClientPayloadParser();
    private static final long serialVersionUID = 0L;
    /**
     * Three states: -1 means not yet checked, 1 means initialized, 0 means not initialized.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 means not computed yet; getSerializedSize stores its result here and returns it on later
     * calls.
     */
    private int memoizedSerializedSize;
    /**
     * Presence bits: 1 username, 2 legacyPassword, 4 passive, 8 userAgent, 16 webInfo, 32
     * pushName; the repeated clientFeatures field has no bit and is judged by its size.
     */
    private int bitField0_;
    private long username_;
    private ByteString legacyPassword_;
    private boolean passive_;
    /**
     * Elements are ClientFeature enum values; after parsing the list is either the shared empty
     * list or an unmodifiable wrapper.
     */
    private List clientFeatures_;
    private Wa20$ClientPayload$UserAgent userAgent_;
    private Wa20$ClientPayload$WebInfo webInfo_;
    /**
     * Holds either a String or a ByteString; the two push-name getters convert between them on
     * demand and cache the result.
     */
    private Object pushName_;
    private final UnknownFieldSet unknownFields;

    static {
        // The noInit constructor leaves the fields at Java defaults, so initFields must follow
        // before the instance is shared.
        defaultInstance = new Wa20$ClientPayload(true);
        defaultInstance.initFields();
    }

    private Wa20$ClientPayload(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        super();
        boolean a = E2E.a;
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        // Runs before any reading so fields missing from the input keep their defaults instead of
        // null.
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        // Bit 8 here records that clientFeatures_ now points at a fresh ArrayList for this parse;
        // it is separate from bit 8 of bitField0_, which marks userAgent.
        int mutableBitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = codedInputStream.readTag();
                // A case runs on into the next one only while E2E.a is set.
                switch (tag) {
                    // readTag returns 0 at the end of input, which ends the loop.
                    case 0:
                        done = true;
                        if (!a) {
                            break;
                        }
                    default:
                        // Unknown tags are copied into unknownFieldsBuilder so they are written
                        // back out; a false result, as for an end-group tag, stops parsing.
                        if (parseUnknownField(codedInputStream, unknownFieldsBuilder, extensionRegistryLite, tag)) {
                            break;
                        }
                        done = true;
                        if (!a) {
                            break;
                        }
                    case 8:
                        bitField0_ |= 1;
                        username_ = codedInputStream.readInt64();
                        if (!a) {
                            break;
                        }
                    case 18:
                        bitField0_ |= 2;
                        legacyPassword_ = codedInputStream.readBytes();
                        if (!a) {
                            break;
                        }
                    case 24:
                        bitField0_ |= 4;
                        passive_ = codedInputStream.readBool();
                        if (!a) {
                            break;
                        }
                    case 32:
                        // Numbers with no matching ClientFeature are kept as an unknown varint
                        // under field 4, so they survive a round trip.
                        int rawValue = codedInputStream.readEnum();
                        Wa20$ClientPayload$ClientFeature feature = Wa20$ClientPayload$ClientFeature.valueOf(rawValue);
                        if (feature == null) {
                            unknownFieldsBuilder.mergeVarintField(4, rawValue);
                            if (!a) {
                                break;
                            }
                        }
                        // The first element replaces the shared immutable empty list with a
                        // private ArrayList; later elements reuse it.
                        if ((mutableBitField0_ & 8) != 8) {
                            clientFeatures_ = new ArrayList();
                            mutableBitField0_ |= 8;
                        }
                        clientFeatures_.add(feature);
                        if (!a) {
                            break;
                        }
                    case 34:
                        // The packed form is a byte length followed by enum varints; pushLimit
                        // confines the inner loop to that length, for example a length of 2
                        // holding two one-byte values, and popLimit restores the outer limit.
                        int limit = codedInputStream.pushLimit(codedInputStream.readRawVarint32());
                        while (codedInputStream.getBytesUntilLimit() > 0) {
                            int packedRawValue = codedInputStream.readEnum();
                            Wa20$ClientPayload$ClientFeature packedFeature = Wa20$ClientPayload$ClientFeature.valueOf(packedRawValue);
                            if (packedFeature == null) {
                                unknownFieldsBuilder.mergeVarintField(4, packedRawValue);
                                if (!a) {
                                    continue;
                                }
                            }
                            if ((mutableBitField0_ & 8) != 8) {
                                clientFeatures_ = new ArrayList();
                                mutableBitField0_ |= 8;
                            }
                            clientFeatures_.add(packedFeature);
                            if (a) {
                                break;
                            }
                        }
                        codedInputStream.popLimit(limit);
                        if (!a) {
                            break;
                        }
                    case 42:
                        // If userAgent was already seen, the new occurrence is merged into the
                        // earlier value rather than replacing it, so sub-fields set only in the
                        // first occurrence are kept.
                        Wa20$ClientPayload$UserAgent$Builder userAgentBuilder = (bitField0_ & 8) == 8 ? userAgent_.toBuilderImpl() : null;
                        userAgent_ = (Wa20$ClientPayload$UserAgent) codedInputStream.readMessage(Wa20$ClientPayload$UserAgent.PARSER, extensionRegistryLite);
                        if (userAgentBuilder != null) {
                            userAgentBuilder.mergeFrom(userAgent_);
                            userAgent_ = userAgentBuilder.buildPartial();
                        }
                        bitField0_ |= 8;
                        if (!a) {
                            break;
                        }
                    case 50:
                        // Same merge rule as userAgent, keyed on presence bit 16.
                        Wa20$ClientPayload$WebInfo$Builder webInfoBuilder = (bitField0_ & 16) == 16 ? webInfo_.toBuilder() : null;
                        webInfo_ = (Wa20$ClientPayload$WebInfo) codedInputStream.readMessage(Wa20$ClientPayload$WebInfo.PARSER, extensionRegistryLite);
                        if (webInfoBuilder != null) {
                            webInfoBuilder.mergeFrom(webInfo_);
                            webInfo_ = webInfoBuilder.buildPartial();
                        }
                        bitField0_ |= 16;
                        if (!a) {
                            break;
                        }
                    case 58:
                        // Kept as raw bytes; UTF-8 decoding waits until getPushName is first
                        // called.
                        ByteString bytes = codedInputStream.readBytes();
                        bitField0_ |= 32;
                        pushName_ = bytes;
                        break;
                }
                if (a) {
                    break;
                }
            }
        } catch (Throwable e) {
            // A protocol error gets the partly filled message attached; any other IOException is
            // wrapped into one, and all other throwables pass through unchanged.
            if (e instanceof InvalidProtocolBufferException) {
                throw sneakyThrow(((InvalidProtocolBufferException) e).setUnfinishedMessage(this));
            }
            if (e instanceof IOException) {
                throw sneakyThrow(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            }
            throw sneakyThrow(e);
        } finally {
            // Runs on success and on failure alike, so a partial message attached to an exception
            // still has a frozen list and final unknown fields.
            if ((mutableBitField0_ & 8) == 8) {
                clientFeatures_ = Collections.unmodifiableList(clientFeatures_);
            }
            // unknownFields is final, so it must be assigned on every path out of the constructor,
            // including the exceptional ones.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    /**
     * The extra argument is ignored; this overload only lets code outside the class reach the
     * private parsing constructor.
     */
    Wa20$ClientPayload(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite, DescriptorAssigner unused) {
        this(codedInputStream, extensionRegistryLite);
    }

    /**
     * Leaves the field values at Java defaults; the builder is expected to fill them through the
     * static setPayload methods below.
     */
    private Wa20$ClientPayload(GeneratedMessage$Builder builder) {
        super(builder);
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = builder.getUnknownFields();
    }

    Wa20$ClientPayload(GeneratedMessage$Builder builder, DescriptorAssigner unused) {
        this(builder);
    }

    /**
     * Used only for defaultInstance in the static block, which calls initFields right after.
     */
    private Wa20$ClientPayload(boolean noInit) {
        memoizedIsInitialized = -1;
        memoizedSerializedSize = -1;
        unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Exposes the flag inherited from GeneratedMessage to classes in this package.
     */
    static boolean alwaysUseFieldBuilders() {
        return alwaysUseFieldBuilders;
    }

    /**
     * Each static setter writes one private field of the given payload and returns the value it
     * stored.
     */
    static long setPayloadUsername(Wa20$ClientPayload payload, long username_) {
        payload.username_ = username_;
        return username_;
    }

    static ByteString setPayloadLegacyPassword(Wa20$ClientPayload payload, ByteString legacyPassword_) {
        payload.legacyPassword_ = legacyPassword_;
        return legacyPassword_;
    }

    static boolean setPayloadPassive(Wa20$ClientPayload payload, boolean passive_) {
        payload.passive_ = passive_;
        return passive_;
    }

    /**
     * Returns the live list, not a copy, so the caller sees whatever list the payload holds.
     */
    static List getPayloadClientFeatures(Wa20$ClientPayload payload) {
        return payload.clientFeatures_;
    }

    static List setPayloadClientFeatures(Wa20$ClientPayload payload, List clientFeatures_) {
        payload.clientFeatures_ = clientFeatures_;
        return clientFeatures_;
    }

    static Wa20$ClientPayload$UserAgent setPayloadUserAgent(Wa20$ClientPayload payload,
            Wa20$ClientPayload$UserAgent userAgent_) {
        payload.userAgent_ = userAgent_;
        return userAgent_;
    }

    static Wa20$ClientPayload$WebInfo setPayloadWebInfo(Wa20$ClientPayload payload, Wa20$ClientPayload$WebInfo webInfo_) {
        payload.webInfo_ = webInfo_;
        return webInfo_;
    }

    static Object getPayloadPushName(Wa20$ClientPayload payload) {
        return payload.pushName_;
    }

    static Object setPayloadPushName(Wa20$ClientPayload payload, Object pushName_) {
        payload.pushName_ = pushName_;
        return pushName_;
    }

    /**
     * Replaces the whole presence mask at once, so a caller must pass every bit it wants kept.
     */
    static int setPayloadBitField(Wa20$ClientPayload payload, int bitField0_) {
        payload.bitField0_ = bitField0_;
        return bitField0_;
    }

    public static Wa20$ClientPayload getDefaultInstance() {
        return defaultInstance;
    }

    public static final Descriptor getDescriptor() {
        return Wa20.getClientPayloadDescriptor();
    }

    /**
     * clientFeatures_ starts as the shared immutable empty list, which the parser replaces before
     * adding; pushName_ starts as the String form.
     */
    private void initFields() {
        username_ = 0;
        legacyPassword_ = ByteString.EMPTY;
        passive_ = false;
        clientFeatures_ = Collections.emptyList();
        userAgent_ = Wa20$ClientPayload$UserAgent.getDefaultInstance();
        webInfo_ = Wa20$ClientPayload$WebInfo.getDefaultInstance();
        pushName_ = "";
    }

    public static Wa20$ClientPayload$Builder newBuilder() {
        return Wa20$ClientPayload$Builder.createBuilder();
    }

    public static Wa20$ClientPayload$Builder newBuilder(Wa20$ClientPayload payload) {
        // Starts from a fresh builder and merges all fields of payload into it.
        return newBuilder().mergeFrom(payload);
    }

    public static Wa20$ClientPayload parseDelimitedFrom(InputStream inputStream) {
        // Delimited input begins with a varint byte length that bounds this message.
        return (Wa20$ClientPayload) PARSER.parseDelimitedFrom(inputStream);
    }

    public static Wa20$ClientPayload parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$ClientPayload) PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
    }

    public static Wa20$ClientPayload parseFrom(CodedInputStream codedInputStream) {
        return (Wa20$ClientPayload) PARSER.parseFrom(codedInputStream);
    }

    public static Wa20$ClientPayload parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$ClientPayload) PARSER.parseFrom(codedInputStream, extensionRegistryLite);
    }

    public static Wa20$ClientPayload parseFrom(ByteString data) {
        return (Wa20$ClientPayload) PARSER.parseFrom(data);
    }

    public static Wa20$ClientPayload parseFrom(ByteString data, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$ClientPayload) PARSER.parseFrom(data, extensionRegistryLite);
    }

    public static Wa20$ClientPayload parseFrom(InputStream inputStream) {
        return (Wa20$ClientPayload) PARSER.parseFrom(inputStream);
    }

    public static Wa20$ClientPayload parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$ClientPayload) PARSER.parseFrom(inputStream, extensionRegistryLite);
    }

    public static Wa20$ClientPayload parseFrom(byte[] array) {
        return (Wa20$ClientPayload) PARSER.parseFrom(array);
    }

    public static Wa20$ClientPayload parseFrom(byte[] array, ExtensionRegistryLite extensionRegistryLite) {
        return (Wa20$ClientPayload) PARSER.parseFrom(array, extensionRegistryLite);
    }

    public Wa20$ClientPayload$ClientFeature getClientFeatures(int n) {
        // Throws IndexOutOfBoundsException when n is outside 0 to count minus 1, as List.get does.
        return (Wa20$ClientPayload$ClientFeature) clientFeatures_.get(n);
    }

    public int getClientFeaturesCount() {
        return clientFeatures_.size();
    }

    /**
     * After parsing the returned list is unmodifiable; calls to add on it throw.
     */
    public List getClientFeaturesList() {
        return clientFeatures_;
    }

    @Override
    public Message getDefaultInstanceForType() {
        return this.getDefaultInstanceForType_2();
    }

    public Wa20$ClientPayload getDefaultInstanceForType_2() {
        return defaultInstance;
    }

    public ByteString getLegacyPassword() {
        return legacyPassword_;
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    public boolean getPassive() {
        return passive_;
    }

    /**
     * Decodes stored bytes and caches the String only if they are valid UTF-8, so invalid bytes
     * stay intact for writing; such input still yields a decoded String with replacement
     * characters.
     */
    public String getPushName() {
        Object pushName_ = this.pushName_;
        if (pushName_ instanceof String) {
            return (String) pushName_;
        }
        ByteString byteString = (ByteString) pushName_;
        String a = byteString.toStringUtf8();
        if (byteString.isValidUtf8()) {
            this.pushName_ = a;
        }
        return a;
    }

    /**
     * Encodes and caches the bytes in place of the String, so after this call getPushName must
     * decode again.
     */
    public ByteString getPushNameBytes() {
        Object pushName_ = this.pushName_;
        if (!(pushName_ instanceof String)) {
            return (ByteString) pushName_;
        }
        ByteString b = ByteString.copyFromUtf8((String) pushName_);
        this.pushName_ = b;
        return b;
    }

    @Override
    public int getSerializedSize() {
        boolean a = E2E.a;
        int memoizedSerializedSize_ = memoizedSerializedSize;
        if (memoizedSerializedSize_ != -1) {
            return memoizedSerializedSize_;
        }
        int n = 0;
        if ((bitField0_ & 0x1) == 1) {
            n = 0 + CodedOutputStream.computeInt64Size(1, username_);
        }
        if ((bitField0_ & 0x2) == 2) {
            n += CodedOutputStream.computeBytesSize(2, legacyPassword_);
        }
        if ((bitField0_ & 0x4) == 4) {
            n += CodedOutputStream.computeBoolSize(3, passive_);
        }
        int n2 = 0;
        // Features are sized without their tags here; the tag bytes are added below.
        for (int i = 0; i < clientFeatures_.size(); ++i) {
            n2 += CodedOutputStream.computeEnumSizeNoTag(((Wa20$ClientPayload$ClientFeature) clientFeatures_.get(i)).getNumber());
            if (a) {
                break;
            }
        }
        // Each feature is written unpacked with its own one-byte tag 32, so three features
        // numbered under 128 cost 3 value bytes plus 3 tag bytes, 6 in all.
        int n3 = n + n2 + 1 * clientFeatures_.size();
        if ((bitField0_ & 0x8) == 8) {
            n3 += CodedOutputStream.computeMessageSize(5, userAgent_);
        }
        if ((bitField0_ & 0x10) == 16) {
            n3 += CodedOutputStream.computeMessageSize(6, webInfo_);
        }
        if ((bitField0_ & 0x20) == 32) {
            // Goes through getPushNameBytes, which may switch the cached form of pushName_ to
            // bytes.
            n3 += CodedOutputStream.computeBytesSize(7, getPushNameBytes());
        }
        final int n4 = n3 + getUnknownFields().getSerializedSize();
        return memoizedSerializedSize = n4;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public Wa20$ClientPayload$UserAgent getUserAgent() {
        return userAgent_;
    }

    /**
     * The OrBuilder getters return the built nested message itself, which serves as its own
     * read-only view.
     */
    public Wa20$ClientPayload$UserAgentOrBuilder getUserAgentOrBuilder() {
        return userAgent_;
    }

    public long getUsername() {
        return username_;
    }

    public Wa20$ClientPayload$WebInfo getWebInfo() {
        return webInfo_;
    }

    public Wa20$ClientPayload$WebInfoOrBuilder getWebInfoOrBuilder() {
        return webInfo_;
    }

    public boolean hasLegacyPassword() {
        return (bitField0_ & 0x2) == 2;
    }

    public boolean hasPassive() {
        return (bitField0_ & 0x4) == 4;
    }

    public boolean hasPushName() {
        return (bitField0_ & 0x20) == 32;
    }

    public boolean hasUserAgent() {
        return (bitField0_ & 0x8) == 8;
    }

    public boolean hasUsername() {
        return (bitField0_ & 0x1) == 1;
    }

    public boolean hasWebInfo() {
        return (bitField0_ & 0x10) == 16;
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Lets reflection-based field access find this class and its builder through the
        // descriptor.
        return Wa20.getFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload.class, Wa20$ClientPayload$Builder.class);
    }

    @Override
    public final boolean isInitialized() {
        final int memoizedIsInitialized_ = memoizedIsInitialized;
        if (memoizedIsInitialized_ != 1) {
            if (memoizedIsInitialized_ == 0) {
                return false;
            }
            memoizedIsInitialized = 1;
        }
        return true;
    }

    @Override
    public Message$Builder newBuilderForType() {
        return this.newBuilderForType_2();
    }

    @Override
    protected Message$Builder newBuilderForType(BuilderParent parent) {
        return this.newBuilderForType_3(parent);
    }

    public Wa20$ClientPayload$Builder newBuilderForType_2() {
        return newBuilder();
    }

    protected Wa20$ClientPayload$Builder newBuilderForType_3(BuilderParent parent) {
        // Passes null as the second argument.
        return new Wa20$ClientPayload$Builder(parent, null);
    }

    @Override
    public Message$Builder toBuilder() {
        return this.toBuilder_2();
    }

    public Wa20$ClientPayload$Builder toBuilder_2() {
        return newBuilder(this);
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) {
        boolean a = E2E.a;
        // Sizing first fills the memoized sizes, including those of nested messages, which
        // writeMessage needs for its length prefixes.
        getSerializedSize();
        if ((bitField0_ & 0x1) == 1) {
            codedOutputStream.writeInt64(1, username_);
        }
        if ((bitField0_ & 0x2) == 2) {
            codedOutputStream.writeBytes(2, legacyPassword_);
        }
        if ((bitField0_ & 0x4) == 4) {
            codedOutputStream.writeBool(3, passive_);
        }
        for (int i = 0; i < clientFeatures_.size(); ++i) {
            codedOutputStream.writeEnum(4, ((Wa20$ClientPayload$ClientFeature) clientFeatures_.get(i)).getNumber());
            if (a) {
                break;
            }
        }
        if ((bitField0_ & 0x8) == 8) {
            codedOutputStream.writeMessage(5, userAgent_);
        }
        if ((bitField0_ & 0x10) == 16) {
            codedOutputStream.writeMessage(6, webInfo_);
        }
        if ((bitField0_ & 0x20) == 32) {
            codedOutputStream.writeBytes(7, getPushNameBytes());
        }
        getUnknownFields().writeTo(codedOutputStream);
    }

    // Rethrows any throwable without it having to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check runs at runtime; the RuntimeException
        // return type lets callers write throw sneakyThrow(e) inside a catch block.
        throw (T) thrown;
    }
}
