/*
 * Mutable builder for the Call message, which holds one optional bytes field, the call key,
 * tracked by has-bit 1 of bitField0_. Values arrive through setCallKey, through mergeFrom of
 * another Call, or through mergeFrom of a CodedInputStream, which parses a Call and then merges
 * it. buildPartialTyped copies the key and its has-bit into a new Call, and buildTyped adds the
 * initialization check. The untyped build, clone and merge overrides forward to these typed
 * methods.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.Message;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.AbstractMessageLite$Builder;
import com.google.AbstractMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

public final class E2E$Message$Call$Builder extends GeneratedMessage$Builder implements E2E$Message$CallOrBuilder {
   /**
    * Has-bit 1 marks callKey_ as explicitly set. A set but empty key is therefore still told apart
    * from an unset one, and Call.writeTo still writes it.
    */
   private int bitField0_;
   private ByteString callKey_;
   private static E2E$Message$Call$Builder create() {
      return new E2E$Message$Call$Builder();
   }

   @Override
   public E2E$Message$Call$Builder clone_2() {
      // Snapshots the current state as a Call and merges it into a fresh builder, so unknown
      // fields are copied along with the key.
      return create().mergeFrom(this.buildPartialTyped());
   }

   @Override
   public Descriptor getDescriptorForType() {
      return E2E.callDescriptor();
   }

   public E2E$Message$Call getTypedDefaultInstanceForType() {
      return E2E$Message$Call.getDefaultInstance();
   }

   public E2E$Message$Call buildTyped() {
      E2E$Message$Call call = this.buildPartialTyped();
      if(!call.isInitialized()) {
         throw super.newUninitializedMessageException(call);
      } else {
         return call;
      }
   }

   public E2E$Message$Call buildPartialTyped() {
      E2E$Message$Call call = new E2E$Message$Call(this, null);
      int fromBitField0_ = this.bitField0_;
      int toBitField0_ = 0;
      // Only the has-bit is conditional. callKey_ is copied either way, and when unset it still
      // holds ByteString.a from the constructor.
      if((fromBitField0_ & 1) == 1) {
         // Example: after setCallKey(k), bitField0_ is 1, so the built Call gets bitField0_ 1 and
         // hasCallKey() is true. A fresh builder gives 0, and the Call's writeTo skips the key.
         toBitField0_ = 0 | 1;
      }

      E2E$Message$Call.assignCallKey(call, this.callKey_);
      E2E$Message$Call.assignBitField(call, toBitField0_);
      this.onBuilt();
      return call;
   }

   public E2E$Message$Call$Builder mergeFrom(E2E$Message$Call other) {
      // Identity check against the shared default instance, which has nothing to merge, so the
      // method returns early.
      if(other == E2E$Message$Call.getDefaultInstance()) {
         return this;
      } else {
         // Only a key that other marks as present overwrites this one. An absent key leaves the
         // builder's current value and has-bit alone.
         if(other.hasCallKey()) {
            this.setCallKey(other.getCallKey());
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
   public E2E$Message$Call$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      E2E$Message$Call parsed = null;

      try {
         parsed = (E2E$Message$Call)E2E$Message$Call.PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (Throwable e) {
         if(e instanceof InvalidProtocolBufferException) {
            // keep whatever was read before the failure
            parsed = (E2E$Message$Call)((InvalidProtocolBufferException)e).getUnfinishedMessage();
         }
         throw rethrow(e);
      } finally {
         // Runs on success and on failure. After an InvalidProtocolBufferException, the partial
         // message read so far is merged before the exception propagates. For any other throwable,
         // parsed stays null and the builder is unchanged.
         if(parsed != null) {
            this.mergeFrom(parsed);
         }

      }

      return this;
   }

   public E2E$Message$Call$Builder setCallKey(ByteString callKey) {
      // Null is rejected before any state changes, so the has-bit is never set for a null value.
      if(callKey == null) {
         throw new NullPointerException();
      } else {
         this.bitField0_ |= 1;
         this.callKey_ = callKey;
         this.onChanged();
         return this;
      }
   }

   private E2E$Message$Call$Builder() {
      // An unset key reads as an empty ByteString rather than null.
      this.callKey_ = ByteString.EMPTY;
      this.maybeForceBuilderInitialization();
   }

   private E2E$Message$Call$Builder(BuilderParent parent) {
      super(parent);
      this.callKey_ = ByteString.EMPTY;
      this.maybeForceBuilderInitialization();
   }

   private void maybeForceBuilderInitialization() {
      if(E2E$Message$Call.shouldForceBuilderInitialization()) {
         ;
      }

   }

   E2E$Message$Call$Builder(BuilderParent parent, E2EDescriptorAssigner tag) {
      this(parent);
   }

   static E2E$Message$Call$Builder createBuilder() {
      return create();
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
      return E2E.callFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$Call.class, E2E$Message$Call$Builder.class);
   }

   @Override
   public E2E$Message$Call$Builder mergeFrom(Message other) {
      // A Call is merged field by field. Any other message type goes to the superclass's generic
      // merge.
      if(other instanceof E2E$Message$Call) {
         return this.mergeFrom((E2E$Message$Call)other);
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
