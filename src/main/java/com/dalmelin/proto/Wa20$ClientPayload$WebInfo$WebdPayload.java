/*
 * Immutable message of six optional boolean capability flags, fields 1 to 6 on the wire, each
 * paired with a presence bit in bitField0_ from 0x1 to 0x20. Instances come from three places: the
 * shared default instance, with every flag false and absent; a builder's buildPartial, via the
 * builder constructor; and PARSER, whose parsePartialFrom runs the stream constructor. writeTo and
 * getSerializedSize walk the same bits in the same field order, emitting only present flags and
 * then any unknown fields kept from parsing, and the size is cached because nothing changes after
 * construction.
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
import com.google.MessageOrBuilder;
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.UnknownFieldSet$Builder;

import java.io.IOException;

/**
 * The kinds of message a linked web session can show.
 */
public final class Wa20$ClientPayload$WebInfo$WebdPayload extends GeneratedMessage implements MessageOrBuilder {
    public static final Parser_ PARSER = new Parser_();
    /**
     * Shared empty instance; builders compare against it by identity to skip merges that would
     * change nothing.
     */
    private static final Wa20$ClientPayload$WebInfo$WebdPayload defaultInstance = new Wa20$ClientPayload$WebInfo$WebdPayload();

    /**
     * Package-visible so the builder can write it directly; bit 0x1 stands for field 1, and so on
     * up to 0x20 for field 6.
     */
    int bitField0_;
    boolean supportsUrlMessages_;
    boolean supportsStarredMessages_;
    boolean supportsE2EImage_;
    boolean supportsE2EVideo_;
    boolean supportsE2EAudio_;
    boolean supportsE2EDocument_;
    /**
     * Fields with tags this class does not handle, kept so that writeTo emits them again
     * unchanged.
     */
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet computed; real sizes are zero or more, so -1 cannot clash with a real
     * result.
     */
    private int memoizedSerializedSize = -1;

    private Wa20$ClientPayload$WebInfo$WebdPayload() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    Wa20$ClientPayload$WebInfo$WebdPayload(GeneratedMessage$Builder builder) {
        super(builder);
        // Takes the builder's unknown fields; buildPartial copies the flag values and mask right
        // after this constructor returns.
        unknownFields = builder.getUnknownFields();
    }

    private Wa20$ClientPayload$WebInfo$WebdPayload(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Resets the flags before reading, so fields absent from the stream read false.
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    done = true;
                    break;
                // A wire tag is the field number times 8 plus the wire type: 8 is field 1 as a
                // varint (1 × 8 + 0), and 16 to 48 are fields 2 to 6 in the same way. When a field
                // is seen twice, the last value read wins.
                case 8:
                    bitField0_ |= 0x1;
                    supportsUrlMessages_ = input.readBool();
                    break;
                case 16:
                    bitField0_ |= 0x2;
                    supportsStarredMessages_ = input.readBool();
                    break;
                case 24:
                    bitField0_ |= 0x4;
                    supportsE2EImage_ = input.readBool();
                    break;
                case 32:
                    bitField0_ |= 0x8;
                    supportsE2EVideo_ = input.readBool();
                    break;
                case 40:
                    bitField0_ |= 0x10;
                    supportsE2EAudio_ = input.readBool();
                    break;
                case 48:
                    bitField0_ |= 0x20;
                    supportsE2EDocument_ = input.readBool();
                    break;
                default:
                    // Unknown tags are stored in unknownFieldsBuilder; a false return means an
                    // end-group tag was read, which also ends this message.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly parsed message, so callers such as the builder's mergeFrom can
            // still use what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rewrapped as the protocol exception, with the same partial
            // message attached.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on every exit, so the final unknownFields field is always assigned, even for a
            // partial message handed out with an exception.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    private void initFields() {
        supportsUrlMessages_ = false;
        supportsStarredMessages_ = false;
        supportsE2EImage_ = false;
        supportsE2EVideo_ = false;
        supportsE2EAudio_ = false;
        supportsE2EDocument_ = false;
    }

    public static Wa20$ClientPayload$WebInfo$WebdPayload getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Wa20$ClientPayload$WebInfo$WebdPayload getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return Wa20.getWebdPayloadDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getWebdPayloadFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload$WebInfo$WebdPayload.class, Wa20$ClientPayload$WebInfo$WebdPayload$Builder.class);
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasSupportsUrlMessages() {
        // Presence is separate from value: a flag parsed or set as false still reports true here.
        return (bitField0_ & 0x1) != 0;
    }

    public boolean getSupportsUrlMessages() {
        return supportsUrlMessages_;
    }

    public boolean hasSupportsStarredMessages() {
        return (bitField0_ & 0x2) != 0;
    }

    public boolean getSupportsStarredMessages() {
        return supportsStarredMessages_;
    }

    public boolean hasSupportsE2EImage() {
        return (bitField0_ & 0x4) != 0;
    }

    public boolean getSupportsE2EImage() {
        return supportsE2EImage_;
    }

    public boolean hasSupportsE2EVideo() {
        return (bitField0_ & 0x8) != 0;
    }

    public boolean getSupportsE2EVideo() {
        return supportsE2EVideo_;
    }

    public boolean hasSupportsE2EAudio() {
        return (bitField0_ & 0x10) != 0;
    }

    public boolean getSupportsE2EAudio() {
        return supportsE2EAudio_;
    }

    public boolean hasSupportsE2EDocument() {
        return (bitField0_ & 0x20) != 0;
    }

    public boolean getSupportsE2EDocument() {
        return supportsE2EDocument_;
    }

    @Override
    public final boolean isInitialized() {
        // Returns true unconditionally, so build never throws for this type.
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The order and the bit tests must match getSerializedSize exactly, or the cached size
        // would disagree with the bytes written.
        if ((bitField0_ & 0x1) != 0) {
            output.writeBool(1, supportsUrlMessages_);
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeBool(2, supportsStarredMessages_);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeBool(3, supportsE2EImage_);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeBool(4, supportsE2EVideo_);
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeBool(5, supportsE2EAudio_);
        }
        if ((bitField0_ & 0x20) != 0) {
            output.writeBool(6, supportsE2EDocument_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Caching relies on the fields never changing after construction, so the first computed
        // size holds for the life of the instance.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x1) != 0) {
            // For these field numbers a present bool costs two bytes, one for the tag and one for
            // the value; with fields 1 and 3 present and no unknown fields, the total is 4.
            size += CodedOutputStream.computeBoolSize(1, supportsUrlMessages_);
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeBoolSize(2, supportsStarredMessages_);
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputStream.computeBoolSize(3, supportsE2EImage_);
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputStream.computeBoolSize(4, supportsE2EVideo_);
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputStream.computeBoolSize(5, supportsE2EAudio_);
        }
        if ((bitField0_ & 0x20) != 0) {
            size += CodedOutputStream.computeBoolSize(6, supportsE2EDocument_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Wa20$ClientPayload$WebInfo$WebdPayload$Builder newBuilder() {
        return Wa20$ClientPayload$WebInfo$WebdPayload$Builder.create();
    }

    public static Wa20$ClientPayload$WebInfo$WebdPayload$Builder newBuilder(Wa20$ClientPayload$WebInfo$WebdPayload prototype) {
        // Starts from an empty builder and merges the prototype, so only fields present in the
        // prototype become present in the builder.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Wa20$ClientPayload$WebInfo$WebdPayload$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Wa20$ClientPayload$WebInfo$WebdPayload$Builder newBuilderForType(BuilderParent parent) {
        // Used when this message is edited as a child of a parent builder, so changes reach the
        // parent.
        return new Wa20$ClientPayload$WebInfo$WebdPayload$Builder(parent);
    }

    static final class Parser_ extends AbstractParser {
        @Override
        public Wa20$ClientPayload$WebInfo$WebdPayload parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            // All parsing happens in the constructor; any exception it throws already carries the
            // unfinished message.
            return new Wa20$ClientPayload$WebInfo$WebdPayload(input, extensionRegistry);
        }
    }
}
