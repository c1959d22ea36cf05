/*
 * Mutable builder for the ContactMessage message, which has two optional text fields: a display
 * name tracked by has-bit 1 and a vcard tracked by has-bit 2. Setters store Strings, while
 * mergeFrom copies whatever object another ContactMessage holds for each present field.
 * buildPartialTyped hands both stored values and their has-bits to a new ContactMessage through
 * its package-level assign methods, and buildTyped adds the initialization check. mergeFrom of a
 * CodedInputStream parses through ContactMessage.PARSER and merges the result, including a partial
 * result when parsing fails.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.Message;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.AbstractMessageLite$Builder;
import com.google.AbstractMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

public final class E2E$Message$ContactMessage$Builder extends GeneratedMessage$Builder implements E2E$Message$ContactMessageOrBuilder {
   private int bitField0_;
   /**
    * Typed Object so it can hold either a String from the setters or the value that mergeFrom
    * copies from another ContactMessage.
    */
   private Object displayName_ = "";
   private Object vcard_ = "";

   private static E2E$Message$ContactMessage$Builder create() {
      return new E2E$Message$ContactMessage$Builder();
   }

   @Override
   public E2E$Message$ContactMessage$Builder clone_2() {
      // Copies the current state by building a partial message and merging it into a new builder.
      return create().mergeFrom(this.buildPartialTyped());
   }

   @Override
   public Descriptor getDescriptorForType() {
      return E2E.contactMessageDescriptor();
   }

   public E2E$Message$ContactMessage getTypedDefaultInstanceForType() {
      return E2E$Message$ContactMessage.getDefaultInstance();
   }

   public E2E$Message$ContactMessage buildTyped() {
      E2E$Message$ContactMessage message = this.buildPartialTyped();
      if(!message.isInitialized()) {
         throw super.newUninitializedMessageException(message);
      } else {
         return message;
      }
   }

   public E2E$Message$ContactMessage buildPartialTyped() {
      E2E$Message$ContactMessage message = new E2E$Message$ContactMessage(this, null);
      int fromBitField0_ = this.bitField0_;
      byte vcardBit = 0;
      byte toBitField0_;
      // Example: with only setVcard called, bitField0_ is 2, so toBitField0_ starts at 0, vcardBit
      // becomes 2, and the message gets 2. With both fields set, the message gets 1 | 2 = 3.
      if((fromBitField0_ & 1) == 1) {
         toBitField0_ = 1;
      } else {
         toBitField0_ = 0;
      }

      // Both values are copied whether or not their bit is set. An unset field carries the
      // empty-string default from the constructor.
      E2E$Message$ContactMessage.assignDisplayName(message, this.displayName_);
      if((fromBitField0_ & 2) == 2) {
         vcardBit = 2;
      }

      toBitField0_ |= vcardBit;
      E2E$Message$ContactMessage.assignVcard(message, this.vcard_);
      E2E$Message$ContactMessage.assignBitField(message, toBitField0_);
      this.onBuilt();
      return message;
   }

   public E2E$Message$ContactMessage$Builder mergeFrom(E2E$Message$ContactMessage other) {
      // The shared default instance has nothing to merge, so the method returns early.
      if(other == E2E$Message$ContactMessage.getDefaultInstance()) {
         return this;
      } else {
         // Each field present in other overwrites this builder's value and sets its has-bit.
         // Absent fields leave this builder unchanged.
         if(other.hasDisplayName()) {
            this.bitField0_ |= 1;
            // The value from rawDisplayName is stored as-is, bypassing setDisplayName and its null
            // check.
            this.displayName_ = E2E$Message$ContactMessage.rawDisplayName(other);
            this.onChanged();
         }

         if(other.hasVcard()) {
            this.bitField0_ |= 2;
            this.vcard_ = E2E$Message$ContactMessage.rawVcard(other);
            this.onChanged();
         }

         this.mergeUnknownFields(other.getUnknownFields());
         return this;
      }
   }

   @Override
   public final boolean isInitialized() {
      return true;
   }

   @Override
   public E2E$Message$ContactMessage$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      E2E$Message$ContactMessage parsed = null;

      try {
         parsed = (E2E$Message$ContactMessage)E2E$Message$ContactMessage.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (Throwable e) {
         if(e instanceof InvalidProtocolBufferException) {
            // keep whatever was read before the failure
            parsed = (E2E$Message$ContactMessage)((InvalidProtocolBufferException)e).getUnfinishedMessage();
         }
         throw rethrow(e);
      } finally {
         // Runs whether parsing succeeded or not. On InvalidProtocolBufferException, the fields
         // read before the failure are merged before the exception propagates. On any other
         // throwable nothing is merged.
         if(parsed != null) {
            this.mergeFrom(parsed);
         }

      }

      return this;
   }

   public E2E$Message$ContactMessage$Builder setDisplayName(String displayName) {
      // Null is rejected before any state changes. An empty string is accepted and still sets
      // has-bit 1.
      if(displayName == null) {
         throw new NullPointerException();
      } else {
         this.bitField0_ |= 1;
         this.displayName_ = displayName;
         this.onChanged();
         return this;
      }
   }

   public E2E$Message$ContactMessage$Builder setVcard(String vcard) {
      if(vcard == null) {
         throw new NullPointerException();
      } else {
         // Has-bit 2 is independent of bit 1, so setting one field never clears the other.
         this.bitField0_ |= 2;
         this.vcard_ = vcard;
         this.onChanged();
         return this;
      }
   }

   static E2E$Message$ContactMessage$Builder createBuilder() {
      return create();
   }

   private E2E$Message$ContactMessage$Builder() {
      this.displayName_ = "";
      this.vcard_ = "";
      this.maybeForceBuilderInitialization();
   }

   private E2E$Message$ContactMessage$Builder(BuilderParent parent) {
      super(parent);
      this.displayName_ = "";
      this.vcard_ = "";
      this.maybeForceBuilderInitialization();
   }

   private void maybeForceBuilderInitialization() {
      if(E2E$Message$ContactMessage.shouldForceBuilderInitialization()) {
         ;
      }

   }

   E2E$Message$ContactMessage$Builder(BuilderParent parent, E2EDescriptorAssigner tag) {
      this(parent);
   }

   @Override
   public Object clone() {
      return this.clone_2();
   }

   @Override
   public AbstractMessage$Builder clone_3() {
      return this.clone_2();
   }

   @Override
   public GeneratedMessage$Builder clone_4() {
      return this.clone_2();
   }

   @Override
   public Message buildPartial() {
      return this.buildPartialTyped();
   }

   @Override
   public Message build() {
      return this.buildTyped();
   }

   @Override
   public Message getDefaultInstanceForType() {
      return this.getTypedDefaultInstanceForType();
   }

   @Override
   protected FieldAccessorTable internalGetFieldAccessorTable() {
      return E2E.contactMessageFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$ContactMessage.class, E2E$Message$ContactMessage$Builder.class);
   }

   @Override
   public E2E$Message$ContactMessage$Builder mergeFrom(Message other) {
      // A ContactMessage is merged field by field. Other message types go to the superclass's
      // generic merge.
      if(other instanceof E2E$Message$ContactMessage) {
         return this.mergeFrom((E2E$Message$ContactMessage)other);
      }
      super.mergeFrom_4(other);
      return this;
   }

   @Override
   public AbstractMessageLite$Builder mergeFrom_2(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return this.mergeFrom(input, extensionRegistry);
   }

   @Override
   public AbstractMessage$Builder mergeFrom_3(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return this.mergeFrom(input, extensionRegistry);
   }

   @Override
   public AbstractMessage$Builder mergeFrom_4(Message other) {
      return this.mergeFrom(other);
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
