/*
 * Immutable login message for a linked web session that holds two strings and one nested
 * WebdPayload, fields 1 to 3 on the wire, with presence bits 0x1, 0x2 and 0x4 in bitField0_.
 * Parsing reads the strings as raw bytes and keeps them in Object fields. Getters hand them out as
 * String or ByteString through stringValue and bytesValue, while writeTo and getSerializedSize
 * always use the byte form. The payload is parsed through WebdPayload.PARSER, and when it appears
 * more than once in the stream, later copies are merged into earlier ones instead of replacing
 * them.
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
 * What a linked web session tells the server at login: its reference token, its version and what
 * it supports.
 */
public final class Wa20$ClientPayload$WebInfo extends GeneratedMessage implements Wa20$ClientPayload$WebInfoOrBuilder {
    public static final Parser_ PARSER = new Parser_();
    private static final Wa20$ClientPayload$WebInfo defaultInstance = new Wa20$ClientPayload$WebInfo();

    int bitField0_;
    /**
     * Holds a ByteString after parsing, or whatever form a builder copied in; initFields sets it
     * to the empty string.
     */
    Object refToken_;
    Object version_;
    /**
     * initFields sets this to the shared empty payload, so when the field is absent getWebdPayload
     * returns that instance rather than null.
     */
    Wa20$ClientPayload$WebInfo$WebdPayload webdPayload_;
    private final UnknownFieldSet unknownFields;
    private int memoizedSerializedSize = -1;

    private Wa20$ClientPayload$WebInfo() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    Wa20$ClientPayload$WebInfo(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    private Wa20$ClientPayload$WebInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        initFields();
        UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    done = true;
                    break;
                // Tag 10 is field 1 with wire type 2 (1 × 8 + 2), a length-delimited value; 18 and
                // 26 are fields 2 and 3 in the same way.
                case 10:
                    bitField0_ |= 0x1;
                    // Kept as bytes with no decoding here; the getters do any conversion to
                    // String.
                    refToken_ = input.readBytes();
                    break;
                case 18:
                    bitField0_ |= 0x2;
                    version_ = input.readBytes();
                    break;
                case 26: {
                    // If field 3 was already read, the earlier payload becomes a builder so the
                    // new occurrence merges into it: first {supportsE2EImage=true}, then
                    // {supportsE2EVideo=true}, gives both set.
                    Wa20$ClientPayload$WebInfo$WebdPayload$Builder subBuilder = (bitField0_ & 0x4) != 0 ? webdPayload_.toBuilder() : null;
                    webdPayload_ = (Wa20$ClientPayload$WebInfo$WebdPayload) input.readMessage(Wa20$ClientPayload$WebInfo$WebdPayload.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        webdPayload_ = subBuilder.mergeFrom(webdPayload_).buildPartial();
                    }
                    // Set after the merge, so the check above sees only earlier occurrences.
                    bitField0_ |= 0x4;
                    break;
                }
                default:
                    // Unhandled tags go to unknownFields; false means an end-group tag ended this
                    // message.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partial message, so a caller such as the builder's mergeFrom can keep
            // what was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even on failure, so the final unknownFields field is assigned before a partial
            // message leaves this constructor.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    private void initFields() {
        refToken_ = "";
        version_ = "";
        webdPayload_ = Wa20$ClientPayload$WebInfo$WebdPayload.getDefaultInstance();
    }

    public static Wa20$ClientPayload$WebInfo getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Wa20$ClientPayload$WebInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return Wa20.getWebInfoDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return Wa20.getWebInfoFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$ClientPayload$WebInfo.class, Wa20$ClientPayload$WebInfo$Builder.class);
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasRefToken() {
        return (bitField0_ & 0x1) != 0;
    }

    public String getRefToken() {
        return stringValue(refToken_);
    }

    public ByteString getRefTokenBytes() {
        return bytesValue(refToken_);
    }

    public boolean hasVersion() {
        return (bitField0_ & 0x2) != 0;
    }

    public String getVersion() {
        return stringValue(version_);
    }

    public ByteString getVersionBytes() {
        return bytesValue(version_);
    }

    public boolean hasWebdPayload() {
        return (bitField0_ & 0x4) != 0;
    }

    public Wa20$ClientPayload$WebInfo$WebdPayload getWebdPayload() {
        // When the field is absent, this is the empty default payload set by initFields.
        return webdPayload_;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            // Always written in byte form, so a String set on a builder is encoded here.
            output.writeBytes(1, getRefTokenBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeBytes(2, getVersionBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            // The nested payload is written with a length prefix; computeMessageSize below must
            // count the same bytes.
            output.writeMessage(3, webdPayload_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Returns the cached value after the first call; -1 marks it as not yet computed, and the
        // fields cannot change afterwards.
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputStream.computeBytesSize(1, getRefTokenBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputStream.computeBytesSize(2, getVersionBytes());
        }
        if ((bitField0_ & 0x4) != 0) {
            // Includes the nested payload's own serialized size plus the tag and the length
            // prefix.
            size += CodedOutputStream.computeMessageSize(3, webdPayload_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static Wa20$ClientPayload$WebInfo$Builder newBuilder() {
        return Wa20$ClientPayload$WebInfo$Builder.create();
    }

    public static Wa20$ClientPayload$WebInfo$Builder newBuilder(Wa20$ClientPayload$WebInfo prototype) {
        // Only fields present in the prototype become present in the new builder.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public Wa20$ClientPayload$WebInfo$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Wa20$ClientPayload$WebInfo$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected Wa20$ClientPayload$WebInfo$Builder newBuilderForType(BuilderParent parent) {
        return new Wa20$ClientPayload$WebInfo$Builder(parent);
    }

    static final class Parser_ extends AbstractParser {
        @Override
        public Wa20$ClientPayload$WebInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
            // All parsing runs in the constructor, which attaches the partly read message to any
            // exception it throws.
            return new Wa20$ClientPayload$WebInfo(input, extensionRegistry);
        }
    }
}
