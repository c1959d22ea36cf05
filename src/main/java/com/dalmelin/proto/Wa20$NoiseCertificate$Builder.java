/*
 * Accumulates the two byte-string fields of a noise certificate, details and signature, with
 * presence bits, and produces immutable Wa20$NoiseCertificate instances. Values arrive through the
 * setters, by merging another certificate, or by parsing a stream with the certificate's PARSER
 * and merging the result. buildPartialTyped copies values and bits into a new message through its
 * package-level static setters, and buildTyped also checks the result's isInitialized. The
 * numbered mergeFrom and clone overrides route to the typed implementations.
 */
package com.dalmelin.proto;

import com.google.AbstractMessage$Builder;
import com.google.BuilderParent;
import com.google.ByteString;
import com.google.CodedInputStream;
import com.google.Descriptor;
import com.google.ExtensionRegistryLite;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.InvalidProtocolBufferException;
import com.google.Message;
import com.google.AbstractMessageLite$Builder;

public final class Wa20$NoiseCertificate$Builder extends GeneratedMessage$Builder implements Wa20$NoiseCertificateOrBuilder {
   /**
    * Bit 1 means details was set; bit 2 means signature was set.
    */
   private int bitField0_;
   /**
    * details_ and signature_ start as ByteString.EMPTY in both constructors and are never null,
    * because the setters reject null.
    */
   private ByteString details_;
   private ByteString signature_;

   private static Wa20$NoiseCertificate$Builder create() {
      return new Wa20$NoiseCertificate$Builder();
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

   @Override
   public GeneratedMessage$Builder clone_4() {
      return this.clone_2();
   }

   @Override
   public AbstractMessage$Builder clone_3() {
      return this.clone_2();
   }

   @Override
   public Wa20$NoiseCertificate$Builder clone_2() {
      // Takes a snapshot with buildPartialTyped and merges it into a fresh builder; unset fields
      // stay EMPTY in the clone, just as in the source.
      return create().mergeFrom(this.buildPartialTyped());
   }

   @Override
   public Object clone() {
      return this.clone_2();
   }

   @Override
   public Message getDefaultInstanceForType() {
      return this.getTypedDefaultInstanceForType();
   }

   public Wa20$NoiseCertificate getTypedDefaultInstanceForType() {
      return Wa20$NoiseCertificate.getDefaultInstance();
   }

   @Override
   public Message build() {
      return this.buildTyped();
   }

   public Wa20$NoiseCertificate buildTyped() {
      Wa20$NoiseCertificate result = this.buildPartialTyped();
      // Throws the library's uninitialized-message exception if the built certificate reports
      // itself uninitialized.
      if (!result.isInitialized()) {
         throw newUninitializedMessageException(result);
      } else {
         return result;
      }
   }

   @Override
   public Message buildPartial() {
      return this.buildPartialTyped();
   }

   public Wa20$NoiseCertificate buildPartialTyped() {
      // The null argument only selects the package-level constructor overload.
      Wa20$NoiseCertificate result = new Wa20$NoiseCertificate(this, null);
      int from_bitField0_ = this.bitField0_;
      int to_bitField0_ = 0;
      // Both values are copied whether or not they are set, and only bits 1 and 2 carry over; for
      // example, from_bitField0_ = 2 gives to_bitField0_ = 2 with details left EMPTY.
      if ((from_bitField0_ & 1) == 1) {
         to_bitField0_ |= 1;
      }

      Wa20$NoiseCertificate.setDetailsField(result, this.details_);
      if ((from_bitField0_ & 2) == 2) {
         to_bitField0_ |= 2;
      }

      Wa20$NoiseCertificate.setSignatureField(result, this.signature_);
      Wa20$NoiseCertificate.setBitField0Field(result, to_bitField0_);
      // onBuilt is the library hook that runs after each build.
      this.onBuilt();
      return result;
   }

   @Override
   public Wa20$NoiseCertificate$Builder mergeFrom(Message other) {
      // Certificates take the typed path; any other message goes through the superclass's
      // descriptor-based merge.
      if (other instanceof Wa20$NoiseCertificate) {
         return this.mergeFrom((Wa20$NoiseCertificate)other);
      }
      super.mergeFrom_4(other);
      return this;
   }

   public Wa20$NoiseCertificate$Builder mergeFrom(Wa20$NoiseCertificate other) {
      // Merging the shared default instance would change nothing, so it returns at once.
      if (other == Wa20$NoiseCertificate.getDefaultInstance()) {
         return this;
      } else {
         // Only fields present in other overwrite this builder, and bytes are replaced rather than
         // appended.
         if (other.hasDetails()) {
            this.setDetails(other.getDetails());
         }

         if (other.hasSignature()) {
            this.setSignature(other.getSignature());
         }

         this.mergeUnknownFields(other.getUnknownFields());
         return this;
      }
   }

   @Override
   public final boolean isInitialized() {
      // There are no required fields, so a builder can always be built.
      return true;
   }

   @Override
   public Wa20$NoiseCertificate$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
      try {
         Wa20$NoiseCertificate parsedMessage = null;

         try {
            parsedMessage = (Wa20$NoiseCertificate)Wa20$NoiseCertificate.PARSER.parsePartialFrom(input, extensionRegistry);
         } catch (InvalidProtocolBufferException e) {
            // Keeps whatever was parsed before the error, so the finally block still merges it
            // before the exception propagates.
            parsedMessage = (Wa20$NoiseCertificate)e.getUnfinishedMessage();
            throw e;
         } finally {
            if (parsedMessage != null) {
               // A successful parse and a failed one both reach here, so partial data from a bad
               // stream still lands in the builder.
               this.mergeFrom(parsedMessage);
            }

         }

         return this;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   public Wa20$NoiseCertificate$Builder setDetails(ByteString value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         // Presence is marked even for an empty value, so the built message carries bit 1 after
         // setDetails(ByteString.EMPTY).
         this.bitField0_ |= 1;
         this.details_ = value;
         // onChanged notifies a parent builder, if there is one.
         this.onChanged();
         return this;
      }
   }

   public Wa20$NoiseCertificate$Builder setSignature(ByteString value) {
      if (value == null) {
         throw new NullPointerException();
      } else {
         this.bitField0_ |= 2;
         this.signature_ = value;
         this.onChanged();
         return this;
      }
   }

   private Wa20$NoiseCertificate$Builder() {
      this.details_ = ByteString.EMPTY;
      this.signature_ = ByteString.EMPTY;
      this.maybeForceBuilderInitialization();
   }

   private Wa20$NoiseCertificate$Builder(BuilderParent parent) {
      // super(parent) links this builder to an enclosing builder for change notification.
      super(parent);
      this.details_ = ByteString.EMPTY;
      this.signature_ = ByteString.EMPTY;
      this.maybeForceBuilderInitialization();
   }

   Wa20$NoiseCertificate$Builder(BuilderParent parent, DescriptorAssigner unused) {
      this(parent);
   }

   private void maybeForceBuilderInitialization() {
      if (Wa20$NoiseCertificate.useFieldBuilders()) {
         ;
      }

   }

   @Override
   public Descriptor getDescriptorForType() {
      return Wa20.getNoiseCertificateDescriptor();
   }

   @Override
   protected FieldAccessorTable internalGetFieldAccessorTable() {
      return Wa20.getNoiseCertificateFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$NoiseCertificate.class, Wa20$NoiseCertificate$Builder.class);
   }

   static Wa20$NoiseCertificate$Builder createBuilder() {
      return create();
   }

   /**
    * Same unchecked rethrow as in the message class; it lets mergeFrom pass checked parse errors
    * without declaring them.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
