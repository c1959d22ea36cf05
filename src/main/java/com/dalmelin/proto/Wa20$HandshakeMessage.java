/*
 * Holds one handshake message with up to three optional nested messages (client hello, server
 * hello and client finish), stored as protobuf fields 2, 3 and 4, with presence tracked in
 * bitField0_. The stream constructor reads tags until the input ends and merges any repeated
 * occurrence of a submessage into the earlier one, keeping unrecognized fields in unknownFields.
 * Package-level static set…Field methods write the private fields directly so a builder can fill a
 * new instance. Serialization writes set fields in the order 2, 3, 4 and then the unknown fields.
 * Size and initialization results are cached on the instance and never cleared, so field values
 * written after a size is computed are not reflected in it.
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
import com.google.Message;
import com.google.Message$Builder;
import com.google.Parser;
import com.google.UnknownFieldSet;
import com.google.UnknownFieldSet$Builder;

import java.io.IOException;
import java.io.InputStream;

public final class Wa20$HandshakeMessage extends GeneratedMessage implements Wa20$HandshakeMessageOrBuilder {
   /**
    * Shared empty message returned by getDefaultInstance; the static block creates it with the
    * no-init constructor and then gives it default submessages.
    */
   private static final Wa20$HandshakeMessage defaultInstance;
   /**
    * Every static parseFrom and parseDelimitedFrom overload here, and getParserForType, go through
    * this parser.
    */
   public static Parser PARSER = new Wa20$HandshakeMessage$MessageParser();
   public static final int CLIENT_FINISH_FIELD_NUMBER = 4;
   private Wa20$HandshakeMessage$ClientFinish clientFinish_;
   public static final int CLIENT_HELLO_FIELD_NUMBER = 2;
   private Wa20$HandshakeMessage$ClientHello clientHello_;
   public static final int SERVER_HELLO_FIELD_NUMBER = 3;
   private Wa20$HandshakeMessage$ServerHello serverHello_;
   /**
    * Presence bits: 1 = clientHello, 2 = serverHello, 4 = clientFinish; a set bit means the field
    * was read or assigned, even if its value equals the default.
    */
   private int bitField0_;
   private final UnknownFieldSet unknownFields;
   /**
    * -1 means not yet checked, 1 means true and 0 means false.
    */
   private byte memoizedIsInitialized = -1;
   /**
    * -1 means not yet computed; getSerializedSize fills it in once.
    */
   private int memoizedSerializedSize = -1;
   private static final long serialVersionUID = 0L;

   static {
      defaultInstance = new Wa20$HandshakeMessage(true);
      // Without this the default instance's submessage fields would stay null, so its getters
      // would return null instead of empty submessages.
      defaultInstance.initFields();
   }

   /**
    * On malformed data or an I/O failure this throws InvalidProtocolBufferException carrying the
    * partly filled message.
    */
   private Wa20$HandshakeMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      boolean enabled = E2E.enabled;
      try {
         // All three submessages start as their defaults, so a field absent from the input reads
         // as empty rather than null.
         this.initFields();
         UnknownFieldSet$Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
         boolean done = false;

         try {
            while (!done) {
               int tag = input.readTag();
               // with the E2E flag set, the cases fall through and parsing stops after this tag
               switch (tag) {
                  // Tag 0 means the input has ended.
                  case 0:
                     done = true;
                     if (!enabled) {
                        continue;
                     }
                  // parseUnknownField stores an unrecognized field in the builder and returns
                  // true; false, as for an end-group tag, ends the loop.
                  default:
                     if (this.parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                        break;
                     }

                     done = true;
                     if (!enabled) {
                        continue;
                     }
                  // Tag 18 is field 2 with wire type 2 (2 << 3 | 2 = 18), a length-delimited
                  // clientHello.
                  case 18:
                     Wa20$HandshakeMessage$ClientHello$Builder clientHelloBuilder = null;
                     // If clientHello already appeared earlier in the input, the new copy is
                     // merged into the old one instead of replacing it, following protobuf's rule
                     // for a singular message field that occurs twice.
                     if ((this.bitField0_ & 1) == 1) {
                        clientHelloBuilder = this.clientHello_.toBuilder();
                     }

                     this.clientHello_ = (Wa20$HandshakeMessage$ClientHello)input.readMessage(Wa20$HandshakeMessage$ClientHello.PARSER, extensionRegistry);
                     if (clientHelloBuilder != null) {
                        clientHelloBuilder.mergeFrom(this.clientHello_);
                        this.clientHello_ = clientHelloBuilder.buildPartial();
                     }

                     this.bitField0_ |= 1;
                     if (!enabled) {
                        continue;
                     }
                  // Tag 26 is 3 << 3 | 2, the serverHello field; a second occurrence is merged the
                  // same way.
                  case 26:
                     Wa20$HandshakeMessage$ServerHello$Builder serverHelloBuilder = null;
                     if ((this.bitField0_ & 2) == 2) {
                        serverHelloBuilder = this.serverHello_.toBuilder();
                     }

                     this.serverHello_ = (Wa20$HandshakeMessage$ServerHello)input.readMessage(Wa20$HandshakeMessage$ServerHello.PARSER, extensionRegistry);
                     if (serverHelloBuilder != null) {
                        serverHelloBuilder.mergeFrom(this.serverHello_);
                        this.serverHello_ = serverHelloBuilder.buildPartial();
                     }

                     this.bitField0_ |= 2;
                     if (!enabled) {
                        continue;
                     }
                  // Tag 34 is 4 << 3 | 2, the clientFinish field; a second occurrence is merged
                  // the same way.
                  case 34:
                     Wa20$HandshakeMessage$ClientFinish$Builder clientFinishBuilder = null;
                     if ((this.bitField0_ & 4) == 4) {
                        clientFinishBuilder = this.clientFinish_.toBuilder_2();
                     }

                     this.clientFinish_ = (Wa20$HandshakeMessage$ClientFinish)input.readMessage(Wa20$HandshakeMessage$ClientFinish.PARSER, extensionRegistry);
                     if (clientFinishBuilder != null) {
                        clientFinishBuilder.mergeFrom(this.clientFinish_);
                        this.clientFinish_ = clientFinishBuilder.buildPartial_2();
                     }

                     this.bitField0_ |= 4;
               }

               if (enabled) {
                  break;
               }
            }
         } catch (InvalidProtocolBufferException e) {
            // Attaching this partial message lets a caller recover the fields read before the
            // error.
            throw e.setUnfinishedMessage(this);
         } catch (IOException e) {
            // Plain I/O errors are wrapped so callers see one exception type, which still carries
            // the partial message.
            throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
         } finally {
            // This runs even on failure, so the final unknownFields is assigned before the partial
            // message leaves the constructor.
            this.unknownFields = unknownFieldsBuilder.build();
            this.makeExtensionsImmutable();
         }
      } catch (Throwable e) {
         // rethrow lets any throwable, checked ones included, pass without a throws clause.
         throw rethrow(e);
      }
   }

   /**
    * Only the unknown fields come from the builder here; the submessage fields and bits keep their
    * Java defaults until the static set…Field methods assign them.
    */
   private Wa20$HandshakeMessage(GeneratedMessage$Builder builder) {
      super(builder);
      this.unknownFields = builder.getUnknownFields();
   }

   /**
    * Used only for the default instance; the flag just picks this overload, and initFields must
    * follow, as the static block does.
    */
   private Wa20$HandshakeMessage(boolean noInit) {
      this.unknownFields = UnknownFieldSet.getDefaultInstance();
   }

   /**
    * Exposes the library-wide alwaysUseFieldBuilders flag to package code.
    */
   static boolean useFieldBuilders() {
      return alwaysUseFieldBuilders;
   }

   /**
    * These static writers store into private state and return the stored value; they do not touch
    * presence bits, so a caller also needs setBitField0Field.
    */
   static Wa20$HandshakeMessage$ClientHello setClientHelloField(Wa20$HandshakeMessage message, Wa20$HandshakeMessage$ClientHello clientHello_) {
      message.clientHello_ = clientHello_;
      return clientHello_;
   }

   static Wa20$HandshakeMessage$ServerHello setServerHelloField(Wa20$HandshakeMessage message, Wa20$HandshakeMessage$ServerHello serverHello_) {
      message.serverHello_ = serverHello_;
      return serverHello_;
   }

   static Wa20$HandshakeMessage$ClientFinish setClientFinishField(Wa20$HandshakeMessage message, Wa20$HandshakeMessage$ClientFinish clientFinish_) {
      message.clientFinish_ = clientFinish_;
      return clientFinish_;
   }

   /**
    * Replaces all presence bits at once rather than ORing them in.
    */
   static int setBitField0Field(Wa20$HandshakeMessage message, int bitField0_) {
      message.bitField0_ = bitField0_;
      return bitField0_;
   }

   public static Wa20$HandshakeMessage getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public Message getDefaultInstanceForType() {
      return this.getTypedDefaultInstanceForType();
   }

   public Wa20$HandshakeMessage getTypedDefaultInstanceForType() {
      return defaultInstance;
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   public static final Descriptor getDescriptor() {
      return Wa20.getHandshakeMessageDescriptor();
   }

   @Override
   protected FieldAccessorTable internalGetFieldAccessorTable() {
      // The reflection accessor table is initialized lazily for this class and its builder on
      // first use.
      return Wa20.getHandshakeMessageFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$HandshakeMessage.class, Wa20$HandshakeMessage$Builder.class);
   }

   @Override
   public Parser getParserForType() {
      return PARSER;
   }

   public boolean hasClientHello() {
      // For parsed and default instances, getClientHello returns the default submessage when this
      // is false.
      return (this.bitField0_ & 1) == 1;
   }

   public Wa20$HandshakeMessage$ClientHello getClientHello() {
      return this.clientHello_;
   }

   /**
    * The immutable message itself serves as the read-only view.
    */
   public Wa20$HandshakeMessage$ClientHelloOrBuilder getClientHelloOrBuilder() {
      return this.clientHello_;
   }

   public boolean hasServerHello() {
      return (this.bitField0_ & 2) == 2;
   }

   public Wa20$HandshakeMessage$ServerHello getServerHello() {
      return this.serverHello_;
   }

   public Wa20$HandshakeMessage$ServerHelloOrBuilder getServerHelloOrBuilder() {
      return this.serverHello_;
   }

   public boolean hasClientFinish() {
      return (this.bitField0_ & 4) == 4;
   }

   public Wa20$HandshakeMessage$ClientFinish getClientFinish() {
      return this.clientFinish_;
   }

   public Wa20$HandshakeMessage$ClientFinishOrBuilder getClientFinishOrBuilder() {
      return this.clientFinish_;
   }

   private void initFields() {
      this.clientHello_ = Wa20$HandshakeMessage$ClientHello.getDefaultInstance();
      this.serverHello_ = Wa20$HandshakeMessage$ServerHello.getDefaultInstance();
      this.clientFinish_ = Wa20$HandshakeMessage$ClientFinish.getDefaultInstance();
   }

   @Override
   public final boolean isInitialized() {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized == 1) {
         return true;
      } else if (isInitialized == 0) {
         return false;
      } else {
         // No required fields are checked, so the first call stores 1 and every call returns true.
         this.memoizedIsInitialized = 1;
         return true;
      }
   }

   @Override
   public void writeTo(CodedOutputStream output) {
      // Sizes are computed and cached first, because each nested message is written with a length
      // prefix taken from its memoized size.
      this.getSerializedSize();
      if ((this.bitField0_ & 1) == 1) {
         output.writeMessage(2, this.clientHello_);
      }

      if ((this.bitField0_ & 2) == 2) {
         output.writeMessage(3, this.serverHello_);
      }

      if ((this.bitField0_ & 4) == 4) {
         output.writeMessage(4, this.clientFinish_);
      }

      // Unknown fields kept from parsing are written after the known fields, so they survive a
      // parse-and-write round trip.
      this.getUnknownFields().writeTo(output);
   }

   @Override
   public int getSerializedSize() {
      int size = this.memoizedSerializedSize;
      if (size != -1) {
         return size;
      } else {
         // Each set field costs its tag, a varint length and the body; for example, a 5-byte
         // clientHello adds 1 + 1 + 5 = 7.
         size = 0;
         if ((this.bitField0_ & 1) == 1) {
            size += CodedOutputStream.computeMessageSize(2, this.clientHello_);
         }

         if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(3, this.serverHello_);
         }

         if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeMessageSize(4, this.clientFinish_);
         }

         // Unknown fields count toward the size exactly as writeTo emits them.
         size += this.getUnknownFields().getSerializedSize();
         this.memoizedSerializedSize = size;
         return size;
      }
   }

   @Override
   protected Object writeReplace() {
      // Java serialization uses the superclass's replacement object rather than these fields
      // directly.
      return super.writeReplace();
   }

   /**
    * The parseFrom overloads each cast PARSER's Object result; they differ only in input source
    * and in whether an extension registry is passed.
    */
   public static Wa20$HandshakeMessage parseFrom(ByteString data) {
      return (Wa20$HandshakeMessage)PARSER.parseFrom(data);
   }

   public static Wa20$HandshakeMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) {
      return (Wa20$HandshakeMessage)PARSER.parseFrom(data, extensionRegistry);
   }

   public static Wa20$HandshakeMessage parseFrom(byte[] data) {
      return (Wa20$HandshakeMessage)PARSER.parseFrom(data);
   }

   public static Wa20$HandshakeMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) {
      return (Wa20$HandshakeMessage)PARSER.parseFrom(data, extensionRegistry);
   }

   public static Wa20$HandshakeMessage parseFrom(InputStream input) {
      return (Wa20$HandshakeMessage)PARSER.parseFrom(input);
   }

   public static Wa20$HandshakeMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
      return (Wa20$HandshakeMessage)PARSER.parseFrom(input, extensionRegistry);
   }

   /**
    * The delimited forms first read a varint length and then parse only that many bytes, so
    * several messages can share one stream.
    */
   public static Wa20$HandshakeMessage parseDelimitedFrom(InputStream input) {
      return (Wa20$HandshakeMessage)PARSER.parseDelimitedFrom(input);
   }

   public static Wa20$HandshakeMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) {
      return (Wa20$HandshakeMessage)PARSER.parseDelimitedFrom(input, extensionRegistry);
   }

   public static Wa20$HandshakeMessage parseFrom(CodedInputStream input) {
      return (Wa20$HandshakeMessage)PARSER.parseFrom(input);
   }

   public static Wa20$HandshakeMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      return (Wa20$HandshakeMessage)PARSER.parseFrom(input, extensionRegistry);
   }

   public static Wa20$HandshakeMessage$Builder newBuilder() {
      return Wa20$HandshakeMessage$Builder.createBuilder();
   }

   @Override
   public Message$Builder newBuilderForType() {
      return this.newTypedBuilderForType();
   }

   public Wa20$HandshakeMessage$Builder newTypedBuilderForType() {
      return newBuilder();
   }

   public static Wa20$HandshakeMessage$Builder newBuilder(Wa20$HandshakeMessage prototype) {
      // Copies the prototype by merging it onto a fresh builder.
      return newBuilder().mergeFrom(prototype);
   }

   @Override
   public Message$Builder toBuilder() {
      return this.toTypedBuilder();
   }

   public Wa20$HandshakeMessage$Builder toTypedBuilder() {
      return newBuilder(this);
   }

   @Override
   protected Message$Builder newBuilderForType(BuilderParent parent) {
      return this.newTypedBuilderWithParent(parent);
   }

   protected Wa20$HandshakeMessage$Builder newTypedBuilderWithParent(BuilderParent parent) {
      // The null second argument only selects the package-level constructor overload.
      return new Wa20$HandshakeMessage$Builder(parent, null);
   }

   /**
    * Package-level bridges that let the parser and builder reach the private constructors. Callers
    * pass null for the DescriptorAssigner argument; it only selects the overload.
    */
   Wa20$HandshakeMessage(CodedInputStream input, ExtensionRegistryLite extensionRegistry, DescriptorAssigner unused) {
      this(input, extensionRegistry);
   }

   Wa20$HandshakeMessage(GeneratedMessage$Builder builder, DescriptorAssigner unused) {
      this(builder);
   }

   /**
    * T is inferred as an unchecked type at the call site, so a checked throwable escapes
    * undeclared; the RuntimeException return type lets callers write throw rethrow(e).
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
