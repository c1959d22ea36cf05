/*
 * Top-level end-to-end message with an optional conversation string and nine optional nested
 * messages (sender key, image, contact, location, link, document, audio, video, call), each
 * tracked by a presence bit in bitField0_. The stream constructor reads each nested field with
 * that type's own PARSER. If a field appears again, the constructor merges the new value into the
 * earlier one through the nested builder. writeTo and getSerializedSize emit set fields in
 * field-number order as length-prefixed sub-messages, then the unknown fields. parseFrom(byte[])
 * takes raw bytes, and static assign helpers let package code set fields and the bit mask
 * directly.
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
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.UnknownFieldSet$Builder;

import java.io.IOException;

/**
 * An end-to-end message: a text (conversation) or one of the media, contact, location, link,
 * document or call messages, possibly with a sender key for a group.
 */
public final class E2E$Message extends GeneratedMessage implements E2E$MessageOrBuilder {
    /**
     * parseFrom(byte[]) and getParserForType both use this parser.
     */
    public static final Parser PARSER = new E2EMessageParser();
    /**
     * Every nested field points at its type's default instance and no bit is set.
     */
    private static final E2E$Message defaultInstance = new E2E$Message();

    /**
     * Bits 0x1 to 0x200 mark fields 1 to 10 in declaration order; for example, 0x100 is
     * videoMessage (field 9) and 0x200 is call (field 10).
     */
    int bitField0_;
    /**
     * Holds the String default or a parsed ByteString; getConversation and getConversationBytes
     * convert as needed.
     */
    Object conversation_;
    E2E$Message$SenderKeyDistributionMessage senderKeyDistributionMessage_;
    E2E$Message$ImageMessage imageMessage_;
    E2E$Message$ContactMessage contactMessage_;
    E2E$Message$LocationMessage locationMessage_;
    E2E$Message$UrlMessage urlMessage_;
    E2E$Message$DocumentMessage documentMessage_;
    E2E$Message$AudioMessage audioMessage_;
    E2E$Message$VideoMessage videoMessage_;
    E2E$Message$Call call_;
    private final UnknownFieldSet unknownFields;
    private int memoizedSerializedSize = -1;

    private E2E$Message() {
        unknownFields = UnknownFieldSet.getDefaultInstance();
        initFields();
    }

    E2E$Message(GeneratedMessage$Builder builder) {
        super(builder);
        unknownFields = builder.getUnknownFields();
    }

    E2E$Message(GeneratedMessage$Builder builder, E2EDescriptorAssigner marker) {
        this(builder);
    }

    private E2E$Message(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        // Defaults are set first, so every absent nested field reads as its type's default
        // instance rather than null.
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
                case 10:
                    bitField0_ |= 0x1;
                    conversation_ = input.readBytes();
                    break;
                // Tag 18 is field 2, length-delimited (2 << 3 | 2), and the nested bytes are
                // handed to the sub-message's PARSER.
                case 18: {
                    // If the field was already read, its earlier value becomes a builder so that
                    // the new occurrence is merged into it instead of replacing it; the first time
                    // the field appears, no builder is made.
                    E2E$Message$SenderKeyDistributionMessage$Builder subBuilder = (bitField0_ & 0x2) != 0 ? senderKeyDistributionMessage_.toBuilder() : null;
                    senderKeyDistributionMessage_ = (E2E$Message$SenderKeyDistributionMessage) input.readMessage(E2E$Message$SenderKeyDistributionMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        // In the merge, fields set in the later occurrence overwrite and unset
                        // ones keep their earlier values, and buildPartial skips the
                        // required-field check.
                        senderKeyDistributionMessage_ = subBuilder.mergeFrom(senderKeyDistributionMessage_).buildPartial();
                    }
                    // The bit is set only after the read and merge succeed, so a failed read
                    // leaves the bit as it was.
                    bitField0_ |= 0x2;
                    break;
                }
                case 26: {
                    E2E$Message$ImageMessage$Builder subBuilder = (bitField0_ & 0x4) != 0 ? imageMessage_.toBuilder() : null;
                    imageMessage_ = (E2E$Message$ImageMessage) input.readMessage(E2E$Message$ImageMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        imageMessage_ = subBuilder.mergeFrom(imageMessage_).buildPartial();
                    }
                    bitField0_ |= 0x4;
                    break;
                }
                case 34: {
                    E2E$Message$ContactMessage$Builder subBuilder = (bitField0_ & 0x8) != 0 ? contactMessage_.toBuilder() : null;
                    contactMessage_ = (E2E$Message$ContactMessage) input.readMessage(E2E$Message$ContactMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        // Same merge as for field 2.
                        contactMessage_ = subBuilder.mergeFrom(contactMessage_).buildPartialTyped();
                    }
                    bitField0_ |= 0x8;
                    break;
                }
                case 42: {
                    E2E$Message$LocationMessage$Builder subBuilder = (bitField0_ & 0x10) != 0 ? locationMessage_.toBuilder() : null;
                    locationMessage_ = (E2E$Message$LocationMessage) input.readMessage(E2E$Message$LocationMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        locationMessage_ = subBuilder.mergeFrom(locationMessage_).buildPartial();
                    }
                    bitField0_ |= 0x10;
                    break;
                }
                case 50: {
                    E2E$Message$UrlMessage$Builder subBuilder = (bitField0_ & 0x20) != 0 ? urlMessage_.toBuilder() : null;
                    urlMessage_ = (E2E$Message$UrlMessage) input.readMessage(E2E$Message$UrlMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        urlMessage_ = subBuilder.mergeFrom(urlMessage_).buildPartial();
                    }
                    bitField0_ |= 0x20;
                    break;
                }
                case 58: {
                    E2E$Message$DocumentMessage$Builder subBuilder = (bitField0_ & 0x40) != 0 ? documentMessage_.toBuilder() : null;
                    documentMessage_ = (E2E$Message$DocumentMessage) input.readMessage(E2E$Message$DocumentMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        documentMessage_ = subBuilder.mergeFrom(documentMessage_).buildPartial();
                    }
                    bitField0_ |= 0x40;
                    break;
                }
                case 66: {
                    E2E$Message$AudioMessage$Builder subBuilder = (bitField0_ & 0x80) != 0 ? audioMessage_.toBuilder() : null;
                    audioMessage_ = (E2E$Message$AudioMessage) input.readMessage(E2E$Message$AudioMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        audioMessage_ = subBuilder.mergeFrom(audioMessage_).buildPartial_2();
                    }
                    bitField0_ |= 0x80;
                    break;
                }
                case 74: {
                    E2E$Message$VideoMessage$Builder subBuilder = (bitField0_ & 0x100) != 0 ? videoMessage_.toBuilder() : null;
                    videoMessage_ = (E2E$Message$VideoMessage) input.readMessage(E2E$Message$VideoMessage.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        videoMessage_ = subBuilder.mergeFrom(videoMessage_).buildPartial_2();
                    }
                    bitField0_ |= 0x100;
                    break;
                }
                // Tag 82 is field 10 (10 << 3 | 2), the last field handled here; any other tag
                // falls through to the default branch.
                case 82: {
                    E2E$Message$Call$Builder subBuilder = (bitField0_ & 0x200) != 0 ? call_.toTypedBuilder() : null;
                    call_ = (E2E$Message$Call) input.readMessage(E2E$Message$Call.PARSER, extensionRegistry);
                    if (subBuilder != null) {
                        call_ = subBuilder.mergeFrom(call_).buildPartialTyped();
                    }
                    bitField0_ |= 0x200;
                    break;
                }
                default:
                    // Unknown tags are stored so writeTo can emit them again; a false result ends
                    // the loop.
                    if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        done = true;
                    }
                    break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The exception carries this partly built message, with every field read so far.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Wraps plain I/O failures, so callers see only InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even on failure, so the unfinished message still gets its unknown fields.
            unknownFields = unknownFieldsBuilder.build();
            makeExtensionsImmutable();
        }
    }

    E2E$Message(CodedInputStream input, ExtensionRegistryLite extensionRegistry, E2EDescriptorAssigner marker) {
        this(input, extensionRegistry);
    }

    private void initFields() {
        conversation_ = "";
        senderKeyDistributionMessage_ = E2E$Message$SenderKeyDistributionMessage.getDefaultInstance();
        imageMessage_ = E2E$Message$ImageMessage.getDefaultInstance();
        contactMessage_ = E2E$Message$ContactMessage.getDefaultInstance();
        locationMessage_ = E2E$Message$LocationMessage.getDefaultInstance();
        urlMessage_ = E2E$Message$UrlMessage.getDefaultInstance();
        documentMessage_ = E2E$Message$DocumentMessage.getDefaultInstance();
        audioMessage_ = E2E$Message$AudioMessage.getDefaultInstance();
        videoMessage_ = E2E$Message$VideoMessage.getDefaultInstance();
        call_ = E2E$Message$Call.getDefaultInstance();
    }

    /**
     * Exposes the inherited alwaysUseFieldBuilders flag to package code.
     */
    static boolean shouldForceBuilderInitialization() {
        return alwaysUseFieldBuilders;
    }

    /**
     * Sets the field without touching bitField0_, so presence needs a matching assignBitField
     * call. It returns the value so the call can be used in an expression.
     */
    static Object assignConversation(E2E$Message message, Object value) {
        message.conversation_ = value;
        return value;
    }

    /**
     * Returns the stored String or ByteString without converting it.
     */
    static Object rawConversation(E2E$Message message) {
        return message.conversation_;
    }

    /**
     * Like the other nested assign helpers, this stores the reference as given and leaves the
     * presence bits alone.
     */
    static E2E$Message$SenderKeyDistributionMessage assignSenderKeyDistributionMessage(E2E$Message message, E2E$Message$SenderKeyDistributionMessage value) {
        message.senderKeyDistributionMessage_ = value;
        return value;
    }

    static E2E$Message$ImageMessage assignImageMessage(E2E$Message message, E2E$Message$ImageMessage value) {
        message.imageMessage_ = value;
        return value;
    }

    static E2E$Message$ContactMessage assignContactMessage(E2E$Message message, E2E$Message$ContactMessage value) {
        message.contactMessage_ = value;
        return value;
    }

    static E2E$Message$LocationMessage assignLocationMessage(E2E$Message message, E2E$Message$LocationMessage value) {
        message.locationMessage_ = value;
        return value;
    }

    static E2E$Message$UrlMessage assignUrlMessage(E2E$Message message, E2E$Message$UrlMessage value) {
        message.urlMessage_ = value;
        return value;
    }

    static E2E$Message$DocumentMessage assignDocumentMessage(E2E$Message message, E2E$Message$DocumentMessage value) {
        message.documentMessage_ = value;
        return value;
    }

    static E2E$Message$AudioMessage assignAudioMessage(E2E$Message message, E2E$Message$AudioMessage value) {
        message.audioMessage_ = value;
        return value;
    }

    static E2E$Message$VideoMessage assignVideoMessage(E2E$Message message, E2E$Message$VideoMessage value) {
        message.videoMessage_ = value;
        return value;
    }

    static E2E$Message$Call assignCall(E2E$Message message, E2E$Message$Call value) {
        message.call_ = value;
        return value;
    }

    /**
     * Overwrites the whole mask; for example, 0x5 marks only conversation and imageMessage and
     * clears every bit not passed.
     */
    static int assignBitField(E2E$Message message, int bits) {
        message.bitField0_ = bits;
        return bits;
    }

    public static E2E$Message getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public E2E$Message getDefaultInstanceForType() {
        return defaultInstance;
    }

    public static Descriptor getDescriptor() {
        return E2E.messageDescriptor();
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return E2E.messageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message.class, E2E$Message$Builder.class);
    }

    @Override
    public Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    public boolean hasConversation() {
        return (bitField0_ & 0x1) != 0;
    }

    public String getConversation() {
        return stringValue(conversation_);
    }

    public ByteString getConversationBytes() {
        return bytesValue(conversation_);
    }

    public boolean hasSenderKeyDistributionMessage() {
        return (bitField0_ & 0x2) != 0;
    }

    public E2E$Message$SenderKeyDistributionMessage getSenderKeyDistributionMessage() {
        // After the stream or no-argument constructor, an absent field holds the default instance
        // rather than null, so use hasSenderKeyDistributionMessage to tell an absent field from an
        // empty one.
        return senderKeyDistributionMessage_;
    }

    public boolean hasImageMessage() {
        return (bitField0_ & 0x4) != 0;
    }

    public E2E$Message$ImageMessage getImageMessage() {
        return imageMessage_;
    }

    public boolean hasContactMessage() {
        return (bitField0_ & 0x8) != 0;
    }

    public E2E$Message$ContactMessage getContactMessage() {
        return contactMessage_;
    }

    public boolean hasLocationMessage() {
        return (bitField0_ & 0x10) != 0;
    }

    public E2E$Message$LocationMessage getLocationMessage() {
        return locationMessage_;
    }

    public boolean hasUrlMessage() {
        return (bitField0_ & 0x20) != 0;
    }

    public E2E$Message$UrlMessage getUrlMessage() {
        return urlMessage_;
    }

    public boolean hasDocumentMessage() {
        return (bitField0_ & 0x40) != 0;
    }

    public E2E$Message$DocumentMessage getDocumentMessage() {
        return documentMessage_;
    }

    public boolean hasAudioMessage() {
        return (bitField0_ & 0x80) != 0;
    }

    public E2E$Message$AudioMessage getAudioMessage() {
        return audioMessage_;
    }

    public boolean hasVideoMessage() {
        return (bitField0_ & 0x100) != 0;
    }

    public E2E$Message$VideoMessage getVideoMessage() {
        return videoMessage_;
    }

    public boolean hasCall() {
        return (bitField0_ & 0x200) != 0;
    }

    public E2E$Message$Call getCall() {
        return call_;
    }

    @Override
    public final boolean isInitialized() {
        // No required fields are checked, so nested messages are not inspected here.
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeBytes(1, getConversationBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            // Written as a length-prefixed sub-message whenever the bit is set, even if it equals
            // the default instance; in that case it costs 2 bytes, a tag and a zero length.
            output.writeMessage(2, senderKeyDistributionMessage_);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeMessage(3, imageMessage_);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeMessage(4, contactMessage_);
        }
        if ((bitField0_ & 0x10) != 0) {
            output.writeMessage(5, locationMessage_);
        }
        if ((bitField0_ & 0x20) != 0) {
            output.writeMessage(6, urlMessage_);
        }
        if ((bitField0_ & 0x40) != 0) {
            output.writeMessage(7, documentMessage_);
        }
        if ((bitField0_ & 0x80) != 0) {
            output.writeMessage(8, audioMessage_);
        }
        if ((bitField0_ & 0x100) != 0) {
            output.writeMessage(9, videoMessage_);
        }
        if ((bitField0_ & 0x200) != 0) {
            output.writeMessage(10, call_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // The size is cached with -1 as the unset mark. Because it includes nested sizes, neither
        // this message nor its nested ones may change after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputStream.computeBytesSize(1, getConversationBytes());
        }
        if ((bitField0_ & 0x2) != 0) {
            // Example: a sender key message whose own size is 5 adds 1 tag byte, 1 length byte and
            // the 5 bytes, for 7.
            size += CodedOutputStream.computeMessageSize(2, senderKeyDistributionMessage_);
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputStream.computeMessageSize(3, imageMessage_);
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputStream.computeMessageSize(4, contactMessage_);
        }
        if ((bitField0_ & 0x10) != 0) {
            size += CodedOutputStream.computeMessageSize(5, locationMessage_);
        }
        if ((bitField0_ & 0x20) != 0) {
            size += CodedOutputStream.computeMessageSize(6, urlMessage_);
        }
        if ((bitField0_ & 0x40) != 0) {
            size += CodedOutputStream.computeMessageSize(7, documentMessage_);
        }
        if ((bitField0_ & 0x80) != 0) {
            size += CodedOutputStream.computeMessageSize(8, audioMessage_);
        }
        if ((bitField0_ & 0x100) != 0) {
            size += CodedOutputStream.computeMessageSize(9, videoMessage_);
        }
        if ((bitField0_ & 0x200) != 0) {
            size += CodedOutputStream.computeMessageSize(10, call_);
        }
        // Unknown fields kept from parsing count toward the size, because writeTo writes them too.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static E2E$Message parseFrom(byte[] data) {
        // Parses a whole byte array in one call; PARSER decides what happens on bad input.
        return (E2E$Message) PARSER.parseFrom(data);
    }

    public static E2E$Message$Builder newBuilder() {
        return E2E$Message$Builder.createBuilder();
    }

    public static E2E$Message$Builder newBuilder(E2E$Message prototype) {
        // Copies the prototype's set fields, including nested messages, into a new builder;
        // toBuilder goes through this and leaves the message unchanged.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public E2E$Message$Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public E2E$Message$Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected E2E$Message$Builder newBuilderForType(BuilderParent parent) {
        // Returns a parent-linked builder, for editing this message while it is nested inside
        // another.
        return new E2E$Message$Builder(parent, null);
    }
}
