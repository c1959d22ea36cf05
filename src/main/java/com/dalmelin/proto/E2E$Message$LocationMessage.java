/*
 * Holds one location message's six fields and converts it to and from the protobuf wire format.
 * PARSER calls the parsing constructor, which starts from the defaults and reads tags until the
 * input ends. For each known field it stores the value and sets that field's bit in bitField0_;
 * any other field goes into unknownFields. writeTo and getSerializedSize test the same bits in
 * field-number order, so only fields whose bit is set are sent, and the two methods must agree.
 * The package-level assign and raw helpers write or read fields directly and leave the bits to
 * assignBitField.
 */
package com.dalmelin.proto;

import com.google.AbstractParser;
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
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.UnknownFieldSet$Builder;

import java.io.IOException;

/**
 * A place sent end to end: its coordinates, name, address, link and a map thumbnail.
 */
public final class E2E$Message$LocationMessage extends GeneratedMessage implements E2E$Message$LocationMessageOrBuilder {
    public static final Parser_ PARSER = new Parser_();
    /**
     * Built with every field at its default and no presence bits set.
     */
    private static final E2E$Message$LocationMessage defaultInstance = new E2E$Message$LocationMessage();

    /**
     * Presence bits: 0x1 for latitude, 0x2 for longitude, 0x4 for name_, 0x8 for address_, 0x10
     * for url_ and 0x20 for jpegThumbnail_. They let a coordinate of exactly 0.0 be told apart
     * from one that was never set.
     */
    int bitField0_;
    double degreesLatitude_;
    double degreesLongitude_;
    /**
     * name_, address_ and url_ hold either a String (the default or an assigned value) or the
     * ByteString kept by the parsing constructor.
     */
    Object name_;
    Object address_;
    Object url_;
    ByteString jpegThumbnail_;
    private final UnknownFieldSet unknownFields;
    /**
     * Stays -1 until getSerializedSize first stores its total.
     */
    private int memoizedSerializedSize = -1;

    private E2E$Message$LocationMessage() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    /**
     * Only the unknown fields come from the builder; initFields is not called, so the fields and
     * bits keep Java defaults (0.0, null, 0) until the caller assigns them.
     */
    E2E$Message$LocationMessage(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    /**
     * The second argument is ignored.
     */
    E2E$Message$LocationMessage(GeneratedMessage$Builder builder, E2EDescriptorAssigner marker) {
        this(builder);
    }

    private E2E$Message$LocationMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Loading defaults first means any field missing from the input reads as 0.0, "" or empty
        // bytes, not null.
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                // A zero tag marks the end of input.
                case 0:
                    done = true;
                    break;
                // Tags 9 and 17 are fields 1 and 2 with wire type 1, a fixed 8-byte value: (1 <<
                // 3) | 1 = 9 and (2 << 3) | 1 = 17. The text and byte fields use wire type 2, so
                // field 3 is (3 << 3) | 2 = 26.
                case 9:
                    bitField0_ |= 0x1;
                    degreesLatitude_ = input.readDouble();
                    break;
                case 17:
                    bitField0_ |= 0x2;
                    degreesLongitude_ = input.readDouble();
                    break;
                case 26:
                    bitField0_ |= 0x4;
                    name_ = input.readBytes();
                    break;
                case 34:
                    bitField0_ |= 0x8;
                    address_ = input.readBytes();
                    break;
                case 42:
                    bitField0_ |= 0x10;
                    url_ = input.readBytes();
                    break;
                case 50:
                    bitField0_ |= 0x20;
                    jpegThumbnail_ = input.readBytes();
                    break;
                // Any tag not listed, even a listed field number sent with another wire type, goes
                // to parseUnknownField and is kept in unknownFieldsBuilder; a false return ends
                // the loop.
                default:
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The message read so far is attached, so a caller can still merge the fields that
            // were parsed.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O errors become an InvalidProtocolBufferException that carries the partial
            // message.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs whether or not parsing failed, so a partial message still has its unknown
            // fields.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    private void initFields() {
        degreesLatitude_ = 0D;
        degreesLongitude_ = 0D;
        name_ = "";
        address_ = "";
        url_ = "";
        jpegThumbnail_ = ByteString.EMPTY;
    }

    static boolean shouldForceBuilderInitialization() {
        return alwaysUseFieldBuilders;
    }

    /**
     * Writes the field only; hasDegreesLatitude and writeTo ignore it until assignBitField sets
     * bit 0x1. All assign helpers return the value they stored.
     */
    static double assignDegreesLatitude(E2E$Message$LocationMessage message, double value) {
        message.degreesLatitude_ = value;
        return value;
    }

    static double assignDegreesLongitude(E2E$Message$LocationMessage message, double value) {
        message.degreesLongitude_ = value;
        return value;
    }

    static Object assignName(E2E$Message$LocationMessage message, Object value) {
        message.name_ = value;
        return value;
    }

    /**
     * Returns the stored String or ByteString unchanged.
     */
    static Object rawName(E2E$Message$LocationMessage message) {
        return message.name_;
    }

    static Object assignAddress(E2E$Message$LocationMessage message, Object value) {
        message.address_ = value;
        return value;
    }

    static Object rawAddress(E2E$Message$LocationMessage message) {
        return message.address_;
    }

    static Object assignUrl(E2E$Message$LocationMessage message, Object value) {
        message.url_ = value;
        return value;
    }

    static Object rawUrl(E2E$Message$LocationMessage message) {
        return message.url_;
    }

    static ByteString assignJpegThumbnail(E2E$Message$LocationMessage message, ByteString value) {
        message.jpegThumbnail_ = value;
        return value;
    }

    static int assignBitField(E2E$Message$LocationMessage message, int bits) {
        message.bitField0_ = bits;
        return bits;
    }

    public static E2E$Message$LocationMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public E2E$Message$LocationMessage getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return E2E.locationMessageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.locationMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$LocationMessage.class, E2E$Message$LocationMessage$Builder.class);
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasDegreesLatitude() {
        return (bitField0_ & 0x1) != 0;
    }

    public double getDegreesLatitude() {
        return degreesLatitude_;
    }

    public boolean hasDegreesLongitude() {
        return (bitField0_ & 0x2) != 0;
    }

    public double getDegreesLongitude() {
        return degreesLongitude_;
    }

    public boolean hasName() {
        return (bitField0_ & 0x4) != 0;
    }

    /**
     * Both name getters convert the stored Object through a helper, so either form can be read
     * whichever one is stored.
     */
    public String getName() {
        return stringValue(name_);
    }

    public ByteString getNameBytes() {
        return bytesValue(name_);
    }

    public boolean hasAddress() {
        return (bitField0_ & 0x8) != 0;
    }

    public String getAddress() {
        return stringValue(address_);
    }

    public ByteString getAddressBytes() {
        return bytesValue(address_);
    }

    public boolean hasUrl() {
        return (bitField0_ & 0x10) != 0;
    }

    public String getUrl() {
        return stringValue(url_);
    }

    public ByteString getUrlBytes() {
        return bytesValue(url_);
    }

    public boolean hasJpegThumbnail() {
        return (bitField0_ & 0x20) != 0;
    }

    public ByteString getJpegThumbnail() {
        return jpegThumbnail_;
    }

    /**
     * No field is required, so this is always true.
     */
    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields go out in field-number order and only if their bit is set; unknown fields follow
        // last, so they survive a round trip.
        if ((bitField0_ & 0x1) != 0) {
            output.writeDouble(1, degreesLatitude_);
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeDouble(2, degreesLongitude_);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeBytes(3, getNameBytes());
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeBytes(4, getAddressBytes());
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeBytes(5, getUrlBytes());
        }
        if ((bitField0_ & 0x20) != 0) {
            output.writeBytes(6, jpegThumbnail_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A stored total is returned without looking at the fields again.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x1) != 0) {
            // A coordinate always costs 9 bytes here, 1 tag byte plus 8 fixed bytes, whatever its
            // value.
            size += CodedOutputStream.computeDoubleSize(1, degreesLatitude_);
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeDoubleSize(2, degreesLongitude_);
        }
        if ((bitField0_ & 0x4) != 0) {
            // Text fields cost a tag, a length and the data; a 12-byte name gives 1 + 1 + 12 = 14
            // bytes.
            size += CodedOutputStream.computeBytesSize(3, getNameBytes());
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputStream.computeBytesSize(4, getAddressBytes());
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputStream.computeBytesSize(5, getUrlBytes());
        }
        if ((bitField0_ & 0x20) != 0) {
            size += CodedOutputStream.computeBytesSize(6, jpegThumbnail_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static E2E$Message$LocationMessage$Builder newBuilder() {
        return E2E$Message$LocationMessage$Builder.createBuilder();
    }

    /**
     * Starts a fresh builder and merges the prototype in; toBuilder calls this with the current
     * message.
     */
    public static E2E$Message$LocationMessage$Builder newBuilder(E2E$Message$LocationMessage prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public E2E$Message$LocationMessage$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public E2E$Message$LocationMessage$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected E2E$Message$LocationMessage$Builder newBuilderForType(BuilderParent parent) {
        // Creates a builder tied to a parent builder, with null as the second constructor
        // argument.
        return new E2E$Message$LocationMessage$Builder(parent, null);
    }

    static final class Parser_ extends AbstractParser {
        @Override
        public E2E$Message$LocationMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            return new E2E$Message$LocationMessage(input, extensionRegistry);
        }
    }
}
