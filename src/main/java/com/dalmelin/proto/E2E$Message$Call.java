/*
 * Immutable Call message with one optional bytes field, the call key (field number 1), plus any
 * unknown fields kept from parsing or building. Instances come from the shared default instance,
 * from the constructor that reads tags from a CodedInputStream, or from the builder constructor.
 * After the builder constructor runs, the builder fills callKey_ and bitField0_ through the
 * package-level assign methods. Serialization writes the key only when its has-bit is set, and it
 * caches the byte size in memoizedSerializedSize. The static parseFrom variants all delegate to
 * PARSER, and newBuilder and toBuilder hand off to E2E$Message$Call$Builder.
 */
package com.dalmelin.proto;

import com.google.GeneratedMessage;
import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.ByteString;
import com.google.UnknownFieldSet$Builder;
import com.google.Message$Builder;
import com.google.Parser;
import com.google.Message;
import com.google.UnknownFieldSet;
import com.google.CodedOutputStream;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public final class E2E$Message$Call extends GeneratedMessage implements E2E$Message$CallOrBuilder {
   public static Parser PARSER = new E2E$Message$Call$MessageParser();
   /**
    * Created with the constructor that skips initFields. The static block fills its fields
    * afterwards, because static initializers run in textual order.
    */
   private static final E2E$Message$Call defaultInstance = new E2E$Message$Call(true);
   private int bitField0_;
   public static final int CALL_KEY_FIELD_NUMBER = 1;
   private ByteString callKey_;
   /**
    * -1 means not yet computed. isInitialized stores 1 on its first call.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * -1 means not yet computed. getSerializedSize fills it on its first call and reuses it after
    * that.
    */
   private int memoizedSerializedSize = -1;
   private static final long serialVersionUID = 0L;
   private final UnknownFieldSet unknownFields;

   private void initFields() {
      this.callKey_ = ByteString.EMPTY;
   }

   public static E2E$Message$Call getDefaultInstance() {
      return defaultInstance;
   }

   public E2E$Message$Call getTypedDefaultInstanceForType() {
      return defaultInstance;
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   private E2E$Message$Call(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      boolean singleField = E2E.parseSingleField;
      // Defaults go in first, so a stream without field 1 leaves callKey_ as an empty ByteString.
      this.initFields();
      UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
      boolean done = false;

      try {
         while(!done) {
            int tag = input.readTag();
            boolean readCallKey;
            // Tag 10 is field 1 with wire type 2 (length-delimited) in the protobuf tag encoding:
            // (1 << 3) | 2 = 10.
            if(tag == 10) {
               readCallKey = true;
            } else if(tag == 0 && !singleField) {
               readCallKey = false;
               done = true;
            } else if(this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
               readCallKey = false;
            } else {
               // a field that could not be parsed ends the message
               readCallKey = singleField;
               done = true;
            }

            if(readCallKey) {
               this.bitField0_ |= 1;
               // A repeated field 1 overwrites the earlier value, so the last occurrence wins.
               this.callKey_ = input.readBytes();
            }

            // in single-field mode the loop stops after one pass
            if(singleField) {
               done = true;
            }
         }
      } catch (Throwable e) {
         Throwable failure = e;
         if(e instanceof InvalidProtocolBufferException) {
            // The partly filled message is attached, so a caller such as the builder's stream
            // mergeFrom can keep what was read.
            failure = ((InvalidProtocolBufferException)e).setUnfinishedMessage(this);
         } else if(e instanceof IOException) {
            // A plain IOException is wrapped in InvalidProtocolBufferException with the same message, so callers see one
            // failure type for both cases.
            failure = (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
         }
         // Assigned on this path as well, so the unfinished message attached to the exception
         // carries the unknown fields read so far.
         this.unknownFields = unknownFieldsBuilder.build();
         this.makeExtensionsImmutable();
         throw rethrow(failure);
      }

      this.unknownFields = unknownFieldsBuilder.build();
      this.makeExtensionsImmutable();
   }

   public static final Descriptor getDescriptor() {
      return E2E.callDescriptor();
   }

   @Override
   protected FieldAccessorTable internalGetFieldAccessorTable() {
      return E2E.callFieldAccessorTable().ensureFieldAccessorsInitialized(E2E$Message$Call.class, E2E$Message$Call$Builder.class);
   }

   @Override
   public Parser getParserForType() {
      return PARSER;
   }

   public boolean hasCallKey() {
      return (this.bitField0_ & 1) == 1;
   }

   public ByteString getCallKey() {
      return this.callKey_;
   }

   private E2E$Message$Call(GeneratedMessage$Builder builder) {
      super(builder);
      // Only unknown fields come from the builder here. The builder's buildPartialTyped sets
      // callKey_ and bitField0_ afterwards.
      this.unknownFields = builder.getUnknownFields();
   }

   @Override
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if(isInitialized == 1) {
         return true;
      } else if(isInitialized == 0) {
         return false;
      } else {
         // No field is required, so the first call records 1 and every later call returns true
         // from the cache.
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) {
      // Fills the size cache before writing. The returned size itself is not used here.
      this.getSerializedSize();
      if((this.bitField0_ & 1) == 1) {
         output.writeBytes(1, this.callKey_);
      }

      this.getUnknownFields().writeTo(output);
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if(size == -1) {
         size = 0;
         if((this.bitField0_ & 1) == 1) {
            // Example: a 5-byte key costs 1 tag byte + 1 length byte + 5 data bytes = 7.
            size += CodedOutputStream.computeBytesSize(1, this.callKey_);
         }

         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSerializedSize = size;
      }

      return size;
   }

   public static E2E$Message$Call parseFrom(byte[] data) {
      return (E2E$Message$Call)PARSER.parseFrom(data);
   }

   public static E2E$Message$Call parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
      return (E2E$Message$Call)PARSER.parseFrom(data, extensionRegistry);
   }

   public static E2E$Message$Call parseFrom(ByteString data) {
      return (E2E$Message$Call)PARSER.parseFrom(data);
   }

   public static E2E$Message$Call parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
      return (E2E$Message$Call)PARSER.parseFrom(data, extensionRegistry);
   }

   public static E2E$Message$Call parseFrom(InputStream input) {
      return (E2E$Message$Call)PARSER.parseFrom(input);
   }

   public static E2E$Message$Call parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
      return (E2E$Message$Call)PARSER.parseFrom(input, extensionRegistry);
   }

   public static E2E$Message$Call parseDelimitedFrom(InputStream input) {
      return (E2E$Message$Call)PARSER.parseDelimitedFrom(input);
   }

   public static E2E$Message$Call parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
      return (E2E$Message$Call)PARSER.parseDelimitedFrom(input, extensionRegistry);
   }

   public static E2E$Message$Call parseFrom(CodedInputStream input) {
      return (E2E$Message$Call)PARSER.parseFrom(input);
   }

   public static E2E$Message$Call parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return (E2E$Message$Call)PARSER.parseFrom(input, extensionRegistry);
   }

   public static E2E$Message$Call$Builder newBuilder() {
      return E2E$Message$Call$Builder.createBuilder();
   }

   public E2E$Message$Call$Builder newTypedBuilderForType() {
      return newBuilder();
   }

   public static E2E$Message$Call$Builder newBuilder(E2E$Message$Call prototype) {
      return newBuilder().mergeFrom(prototype);
   }

   public E2E$Message$Call$Builder toTypedBuilder() {
      return newBuilder(this);
   }

   protected E2E$Message$Call$Builder newTypedBuilderForType(BuilderParent parent) {
      return new E2E$Message$Call$Builder(parent, null);
   }

   E2E$Message$Call(CodedInputStream input, ExtensionRegistryLite extensionRegistry, E2EDescriptorAssigner tag) {
      this(input, extensionRegistry);
   }

   E2E$Message$Call(GeneratedMessage$Builder builder, E2EDescriptorAssigner tag) {
      this(builder);
   }

   private E2E$Message$Call(boolean noInit) {
      // Skips initFields, so callKey_ stays null until the static block runs.
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }

   static boolean shouldForceBuilderInitialization() {
      // alwaysUseFieldBuilders is not declared in this class. The builder consults it through this
      // method.
      return alwaysUseFieldBuilders;
   }

   /**
    * Package-level setters that the builder calls while building. Each returns the value it
    * stored.
    */
   static int assignBitField(E2E$Message$Call call, int bitField) {
      call.bitField0_ = bitField;
      return bitField;
   }

   static ByteString assignCallKey(E2E$Message$Call call, ByteString callKey) {
      call.callKey_ = callKey;
      return callKey;
   }

   @Override
   protected Object writeReplace() {
      return super.writeReplace();
   }

   @Override
   public Message$Builder toBuilder() {
      return this.toTypedBuilder();
   }

   @Override
   public Message$Builder newBuilderForType() {
      return this.newTypedBuilderForType();
   }

   @Override
   protected Message$Builder newBuilderForType(BuilderParent parent) {
      return this.newTypedBuilderForType(parent);
   }

   @Override
   public Message getDefaultInstanceForType() {
      return this.getTypedDefaultInstanceForType();
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   static {
      // Runs after defaultInstance is created and gives the default instance an empty key instead
      // of null.
      defaultInstance.initFields();
   }
}
