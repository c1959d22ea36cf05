/*
 * Assembles an E2E$Message from a conversation value and nine optional nested messages, recording
 * which ones are present as bits in bitField0_. Each nested field is held in one of two places: as
 * a plain message in its X_ field, or inside a SingleFieldBuilder once its field builder has been
 * requested. The getters, merge methods and buildPartial all check which of the two is in use.
 * Data comes in through setConversation, the mergeX methods, mergeFrom of another message or of an
 * input stream, and getXBuilder for editing in place. buildPartial then copies the values and
 * presence bits into a new E2E$Message.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.Descriptor;
import com.google.ExtensionRegistryLite;
import com.google.FieldAccessorTable;
import com.google.InvalidProtocolBufferException;
import com.google.Message;
import com.google.SingleFieldBuilder;
import com.google.GeneratedMessage$Builder;

public final class E2E$Message$Builder extends GeneratedMessage$Builder
  implements E2E$MessageOrBuilder
{
  /**
   * Each nested message field starts as its type's default instance and stays the value in use
   * while the matching XBuilder_ beside it is null. Once the field builder exists, the plain field
   * is set to null and the builder holds the value.
   */
  private E2E$Message$AudioMessage audioMessage_ = E2E$Message$AudioMessage.getDefaultInstance();
  private SingleFieldBuilder audioMessageBuilder_;
  private E2E$Message$Call call_ = E2E$Message$Call.getDefaultInstance();
  private SingleFieldBuilder callBuilder_;
  /**
   * Presence bits, one per field: 0x1 conversation, 0x2 sender key distribution, 0x4 image, 0x8
   * contact, 0x10 location, 0x20 url, 0x40 document, 0x80 audio, 0x100 video, 0x200 call.
   */
  private int bitField0_;
  /**
   * Declared as Object because it holds either a String from setConversation or whatever
   * rawConversation returns when merging another message.
   */
  private Object conversation_ = "";
  private E2E$Message$ContactMessage contactMessage_ = E2E$Message$ContactMessage.getDefaultInstance();
  private SingleFieldBuilder contactMessageBuilder_;
  private E2E$Message$DocumentMessage documentMessage_ = E2E$Message$DocumentMessage.getDefaultInstance();
  private SingleFieldBuilder documentMessageBuilder_;
  private E2E$Message$ImageMessage imageMessage_ = E2E$Message$ImageMessage.getDefaultInstance();
  private SingleFieldBuilder imageMessageBuilder_;
  private E2E$Message$LocationMessage locationMessage_ = E2E$Message$LocationMessage.getDefaultInstance();
  private SingleFieldBuilder locationMessageBuilder_;
  private E2E$Message$SenderKeyDistributionMessage senderKeyDistributionMessage_ = E2E$Message$SenderKeyDistributionMessage.getDefaultInstance();
  private SingleFieldBuilder senderKeyDistributionMessageBuilder_;
  private E2E$Message$UrlMessage urlMessage_ = E2E$Message$UrlMessage.getDefaultInstance();
  private SingleFieldBuilder urlMessageBuilder_;
  private E2E$Message$VideoMessage videoMessage_ = E2E$Message$VideoMessage.getDefaultInstance();
  private SingleFieldBuilder videoMessageBuilder_;

  /**
   * Returns true whatever has been set, so this builder treats no field as required.
   */
  public final boolean isInitialized()
  {
    return true;
  }

  /**
   * Parses with parsePartialFrom, which does not insist on required fields, and merges the result
   * into this builder in the finally block. That block runs on success and on failure alike.
   */
  public E2E$Message$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry)
  
    throws InvalidProtocolBufferException
  {
    E2E$Message parsedMessage = null;
    try {
      parsedMessage = (E2E$Message)E2E$Message.PARSER.parsePartialFrom(input, registry);
    }catch(InvalidProtocolBufferException e) {
      // keep the partially parsed message so it is still merged
      parsedMessage = (E2E$Message)e.getUnfinishedMessage();
      // The exception still reaches the caller, but only after the finally block below has merged
      // the unfinished message, so the builder can be left holding part of the input.
      throw e;
    }finally {
      // parsedMessage stays null if parsing throws anything other than
      // InvalidProtocolBufferException, or if the unfinished message is null; then nothing is
      // merged.
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }

  public E2E$Message getDefaultInstanceForType()
  {
    return E2E$Message.getDefaultInstance();
  }

  public E2E$Message build()
  {
    // The check below uses the built message's own isInitialized. On failure it throws whatever
    // newUninitializedMessageException returns.
    E2E$Message result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  /**
   * The name the send tasks build the message by; the same as build().
   */
  public E2E$Message buildMessage()
  {
    return build();
  }

  public E2E$Message buildPartial()
  {
    // when E2E.fallThrough is set, the extra branches below run as well
    boolean fallThrough = E2E.fallThrough;
    E2E$Message result = new E2E$Message(this, null);
    // Presence bits are copied one at a time into a fresh mask. Example: bitField0_ of 0x205
    // (conversation, image, call) passes the 0x1, 0x4 and 0x200 tests, so to_bitField0_ also ends
    // as 0x205.
    int from_bitField0_ = this.bitField0_;
    int to_bitField0_ = 0;
    if ((from_bitField0_ & 0x1) == 1) {
      to_bitField0_ |= 1;
    }
    // The conversation is handed over even when bit 0x1 is clear, so the result carries "" or an
    // earlier value; whether it counts as set depends only on the copied bit.
    E2E$Message.assignConversation(result, this.conversation_);
    if ((from_bitField0_ & 0x2) == 2) {
      to_bitField0_ |= 2;
    }
    // With no field builder, the stored plain message is used. With one, its build() output is
    // used, because the plain field was nulled when the builder was created.
    if (this.senderKeyDistributionMessageBuilder_ == null) {
      E2E$Message.assignSenderKeyDistributionMessage(result, this.senderKeyDistributionMessage_);
      if (fallThrough) {
        FlowCounter.count++;
        E2E$Message.assignSenderKeyDistributionMessage(result, (E2E$Message$SenderKeyDistributionMessage)this.senderKeyDistributionMessageBuilder_.build());
      }
    } else {
      E2E$Message.assignSenderKeyDistributionMessage(result, (E2E$Message$SenderKeyDistributionMessage)this.senderKeyDistributionMessageBuilder_.build());
    }
    if ((from_bitField0_ & 0x4) == 4) {
      to_bitField0_ |= 4;
    }
    if (this.imageMessageBuilder_ == null) {
      E2E$Message.assignImageMessage(result, this.imageMessage_);
      if (fallThrough) {
        E2E$Message.assignImageMessage(result, (E2E$Message$ImageMessage)this.imageMessageBuilder_.build());
      }
    } else {
      E2E$Message.assignImageMessage(result, (E2E$Message$ImageMessage)this.imageMessageBuilder_.build());
    }
    if ((from_bitField0_ & 0x8) == 8) {
      to_bitField0_ |= 8;
    }
    if (this.contactMessageBuilder_ == null) {
      E2E$Message.assignContactMessage(result, this.contactMessage_);
      if (fallThrough) {
        E2E$Message.assignContactMessage(result, (E2E$Message$ContactMessage)this.contactMessageBuilder_.build());
      }
    } else {
      E2E$Message.assignContactMessage(result, (E2E$Message$ContactMessage)this.contactMessageBuilder_.build());
    }
    if ((from_bitField0_ & 0x10) == 16) {
      to_bitField0_ |= 16;
    }
    if (this.locationMessageBuilder_ == null) {
      E2E$Message.assignLocationMessage(result, this.locationMessage_);
      if (fallThrough) {
        E2E$Message.assignLocationMessage(result, (E2E$Message$LocationMessage)this.locationMessageBuilder_.build());
      }
    } else {
      E2E$Message.assignLocationMessage(result, (E2E$Message$LocationMessage)this.locationMessageBuilder_.build());
    }
    if ((from_bitField0_ & 0x20) == 32) {
      to_bitField0_ |= 32;
    }
    if (this.urlMessageBuilder_ == null) {
      E2E$Message.assignUrlMessage(result, this.urlMessage_);
      if (fallThrough) {
        E2E$Message.assignUrlMessage(result, (E2E$Message$UrlMessage)this.urlMessageBuilder_.build());
      }
    } else {
      E2E$Message.assignUrlMessage(result, (E2E$Message$UrlMessage)this.urlMessageBuilder_.build());
    }
    if ((from_bitField0_ & 0x40) == 64) {
      to_bitField0_ |= 64;
    }
    if (this.documentMessageBuilder_ == null) {
      E2E$Message.assignDocumentMessage(result, this.documentMessage_);
      if (fallThrough) {
        E2E$Message.assignDocumentMessage(result, (E2E$Message$DocumentMessage)this.documentMessageBuilder_.build());
      }
    } else {
      E2E$Message.assignDocumentMessage(result, (E2E$Message$DocumentMessage)this.documentMessageBuilder_.build());
    }
    if ((from_bitField0_ & 0x80) == 128) {
      to_bitField0_ |= 128;
    }
    if (this.audioMessageBuilder_ == null) {
      E2E$Message.assignAudioMessage(result, this.audioMessage_);
      if (fallThrough) {
        E2E$Message.assignAudioMessage(result, (E2E$Message$AudioMessage)this.audioMessageBuilder_.build());
      }
    } else {
      E2E$Message.assignAudioMessage(result, (E2E$Message$AudioMessage)this.audioMessageBuilder_.build());
    }
    if ((from_bitField0_ & 0x100) == 256) {
      to_bitField0_ |= 256;
    }
    if (this.videoMessageBuilder_ == null) {
      E2E$Message.assignVideoMessage(result, this.videoMessage_);
      if (fallThrough) {
        E2E$Message.assignVideoMessage(result, (E2E$Message$VideoMessage)this.videoMessageBuilder_.build());
      }
    } else {
      E2E$Message.assignVideoMessage(result, (E2E$Message$VideoMessage)this.videoMessageBuilder_.build());
    }
    if ((from_bitField0_ & 0x200) == 512) {
      to_bitField0_ |= 512;
    }
    if (this.callBuilder_ == null) {
      E2E$Message.assignCall(result, this.call_);
      if (fallThrough) {
        E2E$Message.assignCall(result, (E2E$Message$Call)this.callBuilder_.build());
      }
    } else {
      E2E$Message.assignCall(result, (E2E$Message$Call)this.callBuilder_.build());
    }
    // The mask is written once, after every field has been assigned.
    E2E$Message.assignBitField(result, to_bitField0_);
    // Lets the base builder know a message was built from it.
    onBuilt();
    return result;
  }

  private E2E$Message$Builder()
  {
    // Field initializers have already run here, so any field builders forced into existence are
    // seeded with default instances.
    maybeForceBuilderInitialization();
  }

  private E2E$Message$Builder(BuilderParent parent)
  {
    super(parent);
    maybeForceBuilderInitialization();
  }

  /**
   * The second argument is not used; this only forwards to the parent constructor.
   */
  E2E$Message$Builder(BuilderParent parent, E2EDescriptorAssigner ignored)
  {
    this(parent);
  }

  /**
   * Package-level entry point for a parentless builder.
   */
  static E2E$Message$Builder createBuilder() {
    return create();
  }

  /**
   * Creates the builder on first call, seeded from the current value through
   * getSenderKeyDistributionMessage, then hands back the same builder on every later call.
   */
  private SingleFieldBuilder getSenderKeyDistributionMessageFieldBuilder() {
    if (this.senderKeyDistributionMessageBuilder_ == null) {
      this.senderKeyDistributionMessageBuilder_ = new SingleFieldBuilder(getSenderKeyDistributionMessage(), getParentForChildren(), isClean());
      // After this, the builder is the only holder of the value. Every reader checks the builder
      // first, so the plain field is no longer read.
      this.senderKeyDistributionMessage_ = null;
    }
    return this.senderKeyDistributionMessageBuilder_;
  }
  
  /**
   * Same lazy pattern for the image field: seed from getImageMessage, drop the plain value, reuse
   * the builder.
   */
  private SingleFieldBuilder getImageMessageFieldBuilder() {
	    if (this.imageMessageBuilder_ == null) {
	      this.imageMessageBuilder_ = new SingleFieldBuilder(getImageMessage(), getParentForChildren(), isClean());
	      this.imageMessage_ = null;
	    }
	    return this.imageMessageBuilder_;
  }
  
  /**
   * Same lazy pattern for the contact field.
   */
  private SingleFieldBuilder getContactMessageFieldBuilder() {
	    if (this.contactMessageBuilder_ == null) {
	      this.contactMessageBuilder_ = new SingleFieldBuilder(getContactMessage(), getParentForChildren(), isClean());
	      this.contactMessage_ = null;
	    }
	    return this.contactMessageBuilder_;
  }
  /**
   * Same lazy pattern for the location field.
   */
  private SingleFieldBuilder getLocationMessageFieldBuilder() {
	    if (this.locationMessageBuilder_ == null) {
	      this.locationMessageBuilder_ = new SingleFieldBuilder(getLocationMessage(), getParentForChildren(), isClean());
	      this.locationMessage_ = null;
	    }
	    return this.locationMessageBuilder_;
  }
  
  /**
   * Same lazy pattern for the url field.
   */
  private SingleFieldBuilder getUrlMessageFieldBuilder() {
	    if (this.urlMessageBuilder_ == null) {
	      this.urlMessageBuilder_ = new SingleFieldBuilder(getUrlMessage(), getParentForChildren(), isClean());
	      this.urlMessage_ = null;
	    }
	    return this.urlMessageBuilder_;
  }
  
  /**
   * Same lazy pattern for the document field.
   */
  private SingleFieldBuilder getDocumentMessageFieldBuilder() {
	    if (this.documentMessageBuilder_ == null) {
	      this.documentMessageBuilder_ = new SingleFieldBuilder(getDocumentMessage(), getParentForChildren(), isClean());
	      this.documentMessage_ = null;
	    }
	    return this.documentMessageBuilder_;
  }
  
  /**
   * Same lazy pattern for the video field.
   */
  private SingleFieldBuilder getVideoMessageFieldBuilder() {
	    if (this.videoMessageBuilder_ == null) {
	      this.videoMessageBuilder_ = new SingleFieldBuilder(getVideoMessage(), getParentForChildren(), isClean());
	      this.videoMessage_ = null;
	    }
	    return this.videoMessageBuilder_;
  }
  
  /**
   * Same lazy pattern for the audio field.
   */
  private SingleFieldBuilder getAudioMessageFieldBuilder() {
	    if (this.audioMessageBuilder_ == null) {
	      this.audioMessageBuilder_ = new SingleFieldBuilder(getAudioMessage(), getParentForChildren(), isClean());
	      this.audioMessage_ = null;
	    }
	    return this.audioMessageBuilder_;
  }
  
  /**
   * Same lazy pattern for the call field.
   */
  private SingleFieldBuilder getCallFieldBuilder() {
	    if (this.callBuilder_ == null) {
	      this.callBuilder_ = new SingleFieldBuilder(getCall(), getParentForChildren(), isClean());
	      this.call_ = null;
	    }
	    return this.callBuilder_;
  }
  
  private void maybeForceBuilderInitialization()
  {
    // When E2E$Message.shouldForceBuilderInitialization() returns true, every nested field builder is created here up
    // front. Otherwise each is created lazily on first request.
    if (!E2E$Message.shouldForceBuilderInitialization());
    else {
      getSenderKeyDistributionMessageFieldBuilder();
      getImageMessageFieldBuilder();
      getContactMessageFieldBuilder();
      getLocationMessageFieldBuilder();
      getUrlMessageFieldBuilder();
      getDocumentMessageFieldBuilder();
      getAudioMessageFieldBuilder();
      getVideoMessageFieldBuilder();
      getCallFieldBuilder();
      
    }
  }

  private static E2E$Message$Builder create() {
    return new E2E$Message$Builder();
  }

  public E2E$Message$Builder clone()
  {
    // Copies by snapshotting this builder with buildPartial and merging that into a fresh builder.
    // The clone gets the values and presence bits but none of this builder's field builders.
    return create().mergeFrom(buildPartial());
  }

  protected FieldAccessorTable internalGetFieldAccessorTable()
  {
    // The accessor table comes from E2E and is made ready for this message and builder pair before
    // it is returned.
    return E2E.messageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message.class, E2E$Message$Builder.class);
  }

  public Descriptor getDescriptorForType()
  {
    return E2E.messageDescriptor();
  }

  public E2E$Message$Builder mergeFrom(Message other)
  {
    // A message of this exact type takes the field-by-field merge below; any other Message goes
    // through the base builder's generic merge.
    if ((other instanceof E2E$Message)) {
      return mergeFrom((E2E$Message)other);
    }
    super.mergeFrom(other);
    return this;
  }

  public E2E$Message$Builder mergeFrom(E2E$Message other)
  {
    // This is an identity test. Only the shared default object is skipped, while an empty message
    // that is a different object still passes through every check below.
    if (other == E2E$Message.getDefaultInstance()) {
      return this;
    }
    // The conversation is replaced rather than combined, and its bit is set so that buildPartial
    // reports it.
    if (other.hasConversation()) {
      this.bitField0_ |= 1;
      this.conversation_ = E2E$Message.rawConversation(other);
      onChanged();
    }
    // Each nested field present in other goes through its mergeX method. That method combines it
    // with any value already here instead of overwriting it.
    if (other.hasSenderKeyDistributionMessage()) {
      mergeSenderKeyDistributionMessage(other.getSenderKeyDistributionMessage());
    }
    if (other.hasImageMessage()) {
      mergeImageMessage(other.getImageMessage());
    }
    if (other.hasContactMessage()) {
      mergeContactMessage(other.getContactMessage());
    }
    if (other.hasLocationMessage()) {
      mergeLocationMessage(other.getLocationMessage());
    }
    if (other.hasUrlMessage()) {
      mergeUrlMessage(other.getUrlMessage());
    }
    if (other.hasDocumentMessage()) {
      mergeDocumentMessage(other.getDocumentMessage());
    }
    
    if (other.hasAudioMessage()) {
        mergeAudioMessage(other.getAudioMessage());
      }
    if (other.hasVideoMessage()) {
        mergeVideoMessage(other.getVideoMessage());
      }
    if (other.hasCall()) {
        mergeCall(other.getCall());
      }

    
    // Unknown fields are merged last, after all known fields.
    mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  public E2E$Message$Builder setConversation(String value)
  {
    // A null conversation is rejected before any state changes, so bitField0_ and conversation_
    // are left as they were.
    if (value == null) {
      throw new NullPointerException();
    }
    this.bitField0_ |= 1;
    this.conversation_ = value;
    onChanged();
    return this;
  }

  public E2E$Message$SenderKeyDistributionMessage getSenderKeyDistributionMessage()
  {
	    // Once the field builder exists, the plain field is null, so the current value must come
	    // from the builder.
	    if (this.senderKeyDistributionMessageBuilder_ == null) {
	      return this.senderKeyDistributionMessage_;
	    }
	    return (E2E$Message$SenderKeyDistributionMessage)this.senderKeyDistributionMessageBuilder_.getMessage();
  }
  
  /**
   * Returns the stored image value, or the image builder's current message once that builder
   * exists.
   */
  public E2E$Message$ImageMessage getImageMessage()
  {
    if (this.imageMessageBuilder_ == null) {
      return this.imageMessage_;
    }
    return (E2E$Message$ImageMessage)this.imageMessageBuilder_.getMessage();
  }
  
  /**
   * Reads the contact value from whichever of the two holders is in use.
   */
  public E2E$Message$ContactMessage getContactMessage()
  {
      if (this.contactMessageBuilder_ == null) {
        return this.contactMessage_;
      }
      return (E2E$Message$ContactMessage)this.contactMessageBuilder_.getMessage();
    }
    
  /**
   * Reads the location value from whichever holder is in use.
   */
  public E2E$Message$LocationMessage getLocationMessage()
  {
      if (this.locationMessageBuilder_ == null) {
        return this.locationMessage_;
      }
      return (E2E$Message$LocationMessage)this.locationMessageBuilder_.getMessage();
    }
    
  /**
   * Reads the url value from whichever holder is in use.
   */
  public E2E$Message$UrlMessage getUrlMessage()
  {
      if (this.urlMessageBuilder_ == null) {
        return this.urlMessage_;
      }
      return (E2E$Message$UrlMessage)this.urlMessageBuilder_.getMessage();
    }
    
  /**
   * Reads the document value from whichever holder is in use.
   */
  public E2E$Message$DocumentMessage getDocumentMessage()
  {
      if (this.documentMessageBuilder_ == null) {
        return this.documentMessage_;
      }
      return (E2E$Message$DocumentMessage)this.documentMessageBuilder_.getMessage();
    }
    
  /**
   * Reads the audio value from whichever holder is in use.
   */
  public E2E$Message$AudioMessage getAudioMessage()
  {
      if (this.audioMessageBuilder_ == null) {
        return this.audioMessage_;
      }
      return (E2E$Message$AudioMessage)this.audioMessageBuilder_.getMessage();
    }
    
  /**
   * Reads the video value from whichever holder is in use.
   */
  public E2E$Message$VideoMessage getVideoMessage()
  {
      if (this.videoMessageBuilder_ == null) {
        return this.videoMessage_;
      }
      return (E2E$Message$VideoMessage)this.videoMessageBuilder_.getMessage();
    }
    
  /**
   * Reads the call value from whichever holder is in use.
   */
  public E2E$Message$Call getCall()
  {
      if (this.callBuilder_ == null) {
        return this.call_;
      }
      return (E2E$Message$Call)this.callBuilder_.getMessage();
    }

  public E2E$Message$SenderKeyDistributionMessage$Builder getSenderKeyDistributionMessageBuilder()
  {
    // The presence bit is set before the nested builder is returned, so the field counts as
    // present in buildPartial even if the caller never changes it.
    this.bitField0_ |= 2;
    onChanged();
    // Creates the field builder if needed, which moves the stored value into it. Edits made
    // through the returned builder are then what buildPartial reads.
    return (E2E$Message$SenderKeyDistributionMessage$Builder)getSenderKeyDistributionMessageFieldBuilder().getBuilder();
  }

  public E2E$Message$ImageMessage$Builder getImageMessageBuilder()
  {
    // Marks the image field present, then returns the editable image builder.
    this.bitField0_ |= 4;
    onChanged();
    return (E2E$Message$ImageMessage$Builder)getImageMessageFieldBuilder().getBuilder();
  }

  public E2E$Message$ContactMessage$Builder getContactMessageBuilder()
  {
    // Marks the contact field present, then returns its builder.
    this.bitField0_ |= 8;
    onChanged();
    return (E2E$Message$ContactMessage$Builder)getContactMessageFieldBuilder().getBuilder();
  }

  public E2E$Message$LocationMessage$Builder getLocationMessageBuilder()
  {
    // Marks the location field present, then returns its builder.
    this.bitField0_ |= 0x10;
    onChanged();
    return (E2E$Message$LocationMessage$Builder)getLocationMessageFieldBuilder().getBuilder();
  }

  public E2E$Message$UrlMessage$Builder getUrlMessageBuilder()
  {
    // Marks the url field present, then returns its builder.
    this.bitField0_ |= 0x20;
    onChanged();
    return (E2E$Message$UrlMessage$Builder)getUrlMessageFieldBuilder().getBuilder();
  }

  public E2E$Message$DocumentMessage$Builder getDocumentMessageBuilder()
  {
    // Marks the document field present, then returns its builder.
    this.bitField0_ |= 0x40;
    onChanged();
    return (E2E$Message$DocumentMessage$Builder)getDocumentMessageFieldBuilder().getBuilder();
  }

  public E2E$Message$AudioMessage$Builder getAudioMessageBuilder()
  {
    // Marks the audio field present, then returns its builder.
    this.bitField0_ |= 0x80;
    onChanged();
    return (E2E$Message$AudioMessage$Builder)getAudioMessageFieldBuilder().getBuilder();
  }

  public E2E$Message$VideoMessage$Builder getVideoMessageBuilder()
  {
    // Marks the video field present, then returns its builder.
    this.bitField0_ |= 0x100;
    onChanged();
    return (E2E$Message$VideoMessage$Builder)getVideoMessageFieldBuilder().getBuilder();
  }

  public E2E$Message$Call$Builder getCallBuilder()
  {
    // Marks the call field present, then returns its builder.
    this.bitField0_ |= 0x200;
    onChanged();
    return (E2E$Message$Call$Builder)getCallFieldBuilder().getBuilder();
  }

  public E2E$Message$Builder mergeSenderKeyDistributionMessage(E2E$Message$SenderKeyDistributionMessage value)
  {
    boolean fallThrough = E2E.fallThrough;
    if (this.senderKeyDistributionMessageBuilder_ == null) {
      // Combines only when the field is already present and holds something other than the default
      // object; otherwise value simply replaces the stored one.
      if (((this.bitField0_ & 0x2) == 2) && (this.senderKeyDistributionMessage_ != E2E$Message$SenderKeyDistributionMessage.getDefaultInstance())) {
        // The merged result comes from a new builder seeded with the old value, with value merged
        // over it, so the old message object itself is not changed.
        this.senderKeyDistributionMessage_ = E2E$Message$SenderKeyDistributionMessage.newBuilder(this.senderKeyDistributionMessage_).mergeFrom(value).buildPartial();
        if (fallThrough) {
          this.senderKeyDistributionMessage_ = value;
        }
      } else {
        this.senderKeyDistributionMessage_ = value;
      }
      onChanged();
      if (fallThrough) {
        this.senderKeyDistributionMessageBuilder_.mergeFrom(value);
      }
    } else {
      // With a field builder in use, value is merged straight into it.
      this.senderKeyDistributionMessageBuilder_.mergeFrom(value);
    }
    // Set on both paths, so after any merge the field counts as present.
    this.bitField0_ |= 2;
    return this;
  }

  public E2E$Message$Builder mergeImageMessage(E2E$Message$ImageMessage value)
  {
    boolean fallThrough = E2E.fallThrough;
    if (this.imageMessageBuilder_ == null) {
      // Example: the first mergeImageMessage, with bit 0x4 clear, stores value as given. A second
      // call finds the bit set and merges the new value over the first.
      if (((this.bitField0_ & 0x4) == 4) && (this.imageMessage_ != E2E$Message$ImageMessage.getDefaultInstance())) {
        this.imageMessage_ = E2E$Message$ImageMessage.newBuilder(this.imageMessage_).mergeFrom(value).buildPartial();
        if (fallThrough) {
          this.imageMessage_ = value;
        }
      } else {
        this.imageMessage_ = value;
      }
      onChanged();
      if (fallThrough) {
        this.imageMessageBuilder_.mergeFrom(value);
      }
    } else {
      this.imageMessageBuilder_.mergeFrom(value);
    }
    // Presence is recorded after the merge on every path.
    this.bitField0_ |= 4;
    return this;
  }

  public E2E$Message$Builder mergeContactMessage(E2E$Message$ContactMessage value)
  {
    boolean fallThrough = E2E.fallThrough;
    if (this.contactMessageBuilder_ == null) {
      // Same combine-or-replace rule as the other merges, keyed on bit 0x8.
      if (((this.bitField0_ & 0x8) == 8) && (this.contactMessage_ != E2E$Message$ContactMessage.getDefaultInstance())) {
        this.contactMessage_ = E2E$Message$ContactMessage.newBuilder(this.contactMessage_).mergeFrom(value).buildPartialTyped();
        if (fallThrough) {
          this.contactMessage_ = value;
        }
      } else {
        this.contactMessage_ = value;
      }
      onChanged();
      if (fallThrough) {
        this.contactMessageBuilder_.mergeFrom(value);
      }
    } else {
      this.contactMessageBuilder_.mergeFrom(value);
    }
    // Marks the contact field present.
    this.bitField0_ |= 8;
    return this;
  }

  public E2E$Message$Builder mergeLocationMessage(E2E$Message$LocationMessage value)
  {
    boolean fallThrough = E2E.fallThrough;
    if (this.locationMessageBuilder_ == null) {
      // Combine-or-replace keyed on bit 0x10.
      if (((this.bitField0_ & 0x10) == 16) && (this.locationMessage_ != E2E$Message$LocationMessage.getDefaultInstance())) {
        this.locationMessage_ = E2E$Message$LocationMessage.newBuilder(this.locationMessage_).mergeFrom(value).buildPartial();
        if (fallThrough) {
          this.locationMessage_ = value;
        }
      } else {
        this.locationMessage_ = value;
      }
      onChanged();
      if (fallThrough) {
        this.locationMessageBuilder_.mergeFrom(value);
      }
    } else {
      this.locationMessageBuilder_.mergeFrom(value);
    }
    // Marks the location field present.
    this.bitField0_ |= 16;
    return this;
  }

  public E2E$Message$Builder mergeUrlMessage(E2E$Message$UrlMessage value)
  {
    boolean fallThrough = E2E.fallThrough;
    if (this.urlMessageBuilder_ == null) {
      // Combine-or-replace keyed on bit 0x20.
      if (((this.bitField0_ & 0x20) == 32) && (this.urlMessage_ != E2E$Message$UrlMessage.getDefaultInstance())) {
        this.urlMessage_ = E2E$Message$UrlMessage.newBuilder(this.urlMessage_).mergeFrom(value).buildPartial();
        if (fallThrough) {
          this.urlMessage_ = value;
        }
      } else {
        this.urlMessage_ = value;
      }
      onChanged();
      if (fallThrough) {
        this.urlMessageBuilder_.mergeFrom(value);
      }
    } else {
      this.urlMessageBuilder_.mergeFrom(value);
    }
    // Marks the url field present.
    this.bitField0_ |= 32;
    return this;
  }

  public E2E$Message$Builder mergeDocumentMessage(E2E$Message$DocumentMessage value)
  {
    boolean fallThrough = E2E.fallThrough;
    if (this.documentMessageBuilder_ == null) {
      // Combine-or-replace keyed on bit 0x40.
      if (((this.bitField0_ & 0x40) == 64) && (this.documentMessage_ != E2E$Message$DocumentMessage.getDefaultInstance())) {
        this.documentMessage_ = E2E$Message$DocumentMessage.newBuilder(this.documentMessage_).mergeFrom(value).buildPartial();
        if (fallThrough) {
          this.documentMessage_ = value;
        }
      } else {
        this.documentMessage_ = value;
      }
      onChanged();
      if (fallThrough) {
        this.documentMessageBuilder_.mergeFrom(value);
      }
    } else {
      this.documentMessageBuilder_.mergeFrom(value);
    }
    // Marks the document field present.
    this.bitField0_ |= 64;
    return this;
  }

  public E2E$Message$Builder mergeAudioMessage(E2E$Message$AudioMessage value)
  {
    boolean fallThrough = E2E.fallThrough;
    if (this.audioMessageBuilder_ == null) {
      // Combine-or-replace keyed on bit 0x80.
      if (((this.bitField0_ & 0x80) == 128) && (this.audioMessage_ != E2E$Message$AudioMessage.getDefaultInstance())) {
        this.audioMessage_ = E2E$Message$AudioMessage.newBuilder(this.audioMessage_).mergeFrom(value).buildPartial_2();
        if (fallThrough) {
          this.audioMessage_ = value;
        }
      } else {
        this.audioMessage_ = value;
      }
      onChanged();
      if (fallThrough) {
        this.audioMessageBuilder_.mergeFrom(value);
      }
    } else {
      this.audioMessageBuilder_.mergeFrom(value);
    }
    // Marks the audio field present.
    this.bitField0_ |= 128;
    return this;
  }

  public E2E$Message$Builder mergeVideoMessage(E2E$Message$VideoMessage value)
  {
    boolean fallThrough = E2E.fallThrough;
    if (this.videoMessageBuilder_ == null) {
      // Combine-or-replace keyed on bit 0x100.
      if (((this.bitField0_ & 0x100) == 256) && (this.videoMessage_ != E2E$Message$VideoMessage.getDefaultInstance())) {
        this.videoMessage_ = E2E$Message$VideoMessage.newBuilder(this.videoMessage_).mergeFrom(value).buildPartial_2();
        if (fallThrough) {
          this.videoMessage_ = value;
        }
      } else {
        this.videoMessage_ = value;
      }
      onChanged();
      if (fallThrough) {
        this.videoMessageBuilder_.mergeFrom(value);
      }
    } else {
      this.videoMessageBuilder_.mergeFrom(value);
    }
    // Marks the video field present.
    this.bitField0_ |= 256;
    return this;
  }

  public E2E$Message$Builder mergeCall(E2E$Message$Call value)
  {
    boolean fallThrough = E2E.fallThrough;
    if (this.callBuilder_ == null) {
      // Combine-or-replace keyed on bit 0x200.
      if (((this.bitField0_ & 0x200) == 512) && (this.call_ != E2E$Message$Call.getDefaultInstance())) {
        this.call_ = E2E$Message$Call.newBuilder(this.call_).mergeFrom(value).buildPartialTyped();
        if (fallThrough) {
          this.call_ = value;
        }
      } else {
        this.call_ = value;
      }
      onChanged();
      if (fallThrough) {
        this.callBuilder_.mergeFrom(value);
      }
    } else {
      this.callBuilder_.mergeFrom(value);
    }
    // Marks the call field present.
    this.bitField0_ |= 512;
    return this;
  }
  
  
}
