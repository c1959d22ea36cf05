/*
 * Builds a handshake message that holds three optional sub-messages: client hello, server hello
 * and client finish. Each sub-message lives either as a plain immutable value or, once its field
 * builder is created, inside a SingleFieldBuilder that then owns it. bitField0_ records which
 * sub-messages were set or merged, with bit 1 for client hello, 2 for server hello and 4 for
 * client finish. buildPartial copies those bits and the current sub-messages into a new message.
 * Input arrives from a generic Message, a typed message or a coded stream, and every route ends in
 * the typed mergeFrom, which hands each present field to its own merge method.
 */
package com.dalmelin.proto;

import com.google.BuilderParent;
import com.google.CodedInputStream;
import com.google.ExtensionRegistryLite;
import com.google.Message;
import com.google.SingleFieldBuilder;
import com.google.FieldAccessorTable;
import com.google.GeneratedMessage$Builder;
import com.google.Descriptor;
import com.google.InvalidProtocolBufferException;

public final class Wa20$HandshakeMessage$Builder
    extends GeneratedMessage$Builder
    implements Wa20$HandshakeMessageOrBuilder {

  @Override
  public final boolean isInitialized() {
    // No fields are checked, so the builder reports itself initialized whatever has been set.
    return true;
  }

  private Wa20$HandshakeMessage$Builder() {
    // If the message class asks for field builders, all three are created at once; from then on
    // the plain value fields are null and every read goes through the builders.
    maybeForceBuilderInitialization();
  }

  private Wa20$HandshakeMessage$Builder(
      BuilderParent parent) {
    super(parent);
    maybeForceBuilderInitialization();
  }

  /**
   * The marker argument is ignored; this only forwards the parent to the private constructor.
   */
  Wa20$HandshakeMessage$Builder(BuilderParent parent, DescriptorAssigner marker) {
    this(parent);
  }

  /**
   * Each getter it calls creates its builder only when none exists yet, so calling it twice does
   * no harm.
   */
  private void maybeForceBuilderInitialization() {
    if (Wa20$HandshakeMessage.useFieldBuilders()) {
      getClientHelloFieldBuilder();
      getServerHelloFieldBuilder();
      getClientFinishFieldBuilder();
    }
  }

  static Wa20$HandshakeMessage$Builder createBuilder() {
    return create();
  }

  private static Wa20$HandshakeMessage$Builder create() {
    return new Wa20$HandshakeMessage$Builder();
  }

  public Wa20$HandshakeMessage$Builder clone() {
    // Builds a partial message from the current state and merges it into a fresh builder, so the
    // clone and this builder share no SingleFieldBuilder objects.
    return Wa20$HandshakeMessage$Builder.create().mergeFrom(buildPartial());
  }

  public Descriptor getDescriptorForType() {
    return Wa20.getHandshakeMessageDescriptor();
  }

  @Override
  protected FieldAccessorTable internalGetFieldAccessorTable() {
    return Wa20.getHandshakeMessageFieldAccessorTable().ensureFieldAccessorsInitialized(Wa20$HandshakeMessage.class, Wa20$HandshakeMessage$Builder.class);
  }

  public Wa20$HandshakeMessage getDefaultInstanceForType() {
    return Wa20$HandshakeMessage.getDefaultInstance();
  }

  public Wa20$HandshakeMessage build() {
    // buildPartial never checks presence; this step adds the only failure point, which depends on
    // the built message reporting itself uninitialized.
    Wa20$HandshakeMessage result = buildPartial();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  public Wa20$HandshakeMessage buildPartial() {
    boolean frc = E2E.forceCopy;
    Wa20$HandshakeMessage result = new Wa20$HandshakeMessage(this, null);
    // The has-bits carry over one to one: for example bitField0_ = 0b101 (client hello and client
    // finish present) gives to_bitField0_ = 0b101 on the result.
    int from_bitField0_ = bitField0_;
    int to_bitField0_ = 0;
    if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
      to_bitField0_ |= 0x00000001;
    }
    // With no field builder the stored value is used directly; otherwise the builder produces the
    // sub-message in its current state.
    if (clientHelloBuilder_ == null) {
      Wa20$HandshakeMessage.setClientHelloField(result, clientHello_);
      if (frc) {
        Wa20$HandshakeMessage.setClientHelloField(result, (Wa20$HandshakeMessage$ClientHello) clientHelloBuilder_.build());
      }
    } else {
      Wa20$HandshakeMessage.setClientHelloField(result, (Wa20$HandshakeMessage$ClientHello) clientHelloBuilder_.build());
    }
    if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
      to_bitField0_ |= 0x00000002;
    }
    if (serverHelloBuilder_ == null) {
      Wa20$HandshakeMessage.setServerHelloField(result, serverHello_);
      if (frc) {
        Wa20$HandshakeMessage.setServerHelloField(result, (Wa20$HandshakeMessage$ServerHello) serverHelloBuilder_.build());
      }
    } else {
      Wa20$HandshakeMessage.setServerHelloField(result, (Wa20$HandshakeMessage$ServerHello) serverHelloBuilder_.build());
    }
    if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
      to_bitField0_ |= 0x00000004;
    }
    if (clientFinishBuilder_ == null) {
      Wa20$HandshakeMessage.setClientFinishField(result, clientFinish_);
      if (frc) {
        Wa20$HandshakeMessage.setClientFinishField(result, (Wa20$HandshakeMessage$ClientFinish) clientFinishBuilder_.build());
      }
    } else {
      Wa20$HandshakeMessage.setClientFinishField(result, (Wa20$HandshakeMessage$ClientFinish) clientFinishBuilder_.build());
    }
    // The bits are written after all three sub-messages are set, so the result's presence flags
    // match the fields copied above.
    Wa20$HandshakeMessage.setBitField0Field(result, to_bitField0_);
    // Tells the base builder that a message was built from its current state.
    onBuilt();
    return result;
  }

  public Wa20$HandshakeMessage$Builder mergeFrom(Message other) {
    if (other instanceof Wa20$HandshakeMessage) {
      return mergeFrom((Wa20$HandshakeMessage)other);
    } else {
      super.mergeFrom(other);
      return this;
    }
  }

  public Wa20$HandshakeMessage$Builder mergeFrom(Wa20$HandshakeMessage other) {
    // Merging the shared default instance returns at once, leaving fields and unknown fields
    // unchanged.
    if (other == Wa20$HandshakeMessage.getDefaultInstance()) return this;
    // Only fields present on other are merged, so a field that is unset there never clears one
    // already set here.
    if (other.hasClientHello()) {
      mergeClientHello(other.getClientHello());
    }
    if (other.hasServerHello()) {
      mergeServerHello(other.getServerHello());
    }
    if (other.hasClientFinish()) {
      mergeClientFinish(other.getClientFinish());
    }
    // Unknown fields are merged last, after the three known sub-messages.
    mergeUnknownFields(other.getUnknownFields());
    return this;
  }

  @Override
  public Wa20$HandshakeMessage$Builder mergeFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry) {
    // Stays null unless parsing succeeds or the failure is a InvalidProtocolBufferException.
    Wa20$HandshakeMessage parsedMessage = null;
    try {
      parsedMessage = (Wa20$HandshakeMessage) Wa20$HandshakeMessage.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (Throwable e) {
      // the parser does not declare InvalidProtocolBufferException, so it is caught here and rethrown unchanged
      if (e instanceof InvalidProtocolBufferException) {
        parsedMessage = (Wa20$HandshakeMessage) ((InvalidProtocolBufferException) e).getUnfinishedMessage();
      }
      throw e;
    } finally {
      // Runs on success and on failure alike: fields parsed before a InvalidProtocolBufferException failure are kept here, then
      // the exception still propagates.
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }
  /**
   * Presence bits for the three sub-messages; set by the setters and merge methods and read by
   * buildPartial.
   */
  private int bitField0_;

  /**
   * Holds the client hello until getClientHelloFieldBuilder runs; after that it is null and
   * clientHelloBuilder_ is the only source of the value.
   */
  private Wa20$HandshakeMessage$ClientHello clientHello_ = Wa20$HandshakeMessage$ClientHello.getDefaultInstance();
  private SingleFieldBuilder clientHelloBuilder_;
  /**
   * Returns the default instance when nothing was set, so callers must use the has-bit rather than
   * null to tell whether the field is present.
   */
  public Wa20$HandshakeMessage$ClientHello getClientHello() {
    if (clientHelloBuilder_ == null) {
      return clientHello_;
    } else {
      return (Wa20$HandshakeMessage$ClientHello) clientHelloBuilder_.getMessage();
    }
  }
  /**
   * Null is rejected only on the plain-field path; either way bit 1 is set, marking the field
   * present.
   */
  public Wa20$HandshakeMessage$Builder setClientHello(Wa20$HandshakeMessage$ClientHello value) {
    if (clientHelloBuilder_ == null) {
      if (value == null) {
        throw new NullPointerException();
      }
      clientHello_ = value;
      onChanged();
      if (E2E.forceCopy) {
        clientHelloBuilder_.setMessage(value);
      }
    } else {
      clientHelloBuilder_.setMessage(value);
    }
    bitField0_ |= 0x00000001;
    return this;
  }
  public Wa20$HandshakeMessage$Builder mergeClientHello(Wa20$HandshakeMessage$ClientHello value) {
    boolean frc = E2E.forceCopy;
    if (clientHelloBuilder_ == null) {
      // A field-by-field merge happens only when the field is already present and not the default
      // instance; otherwise the new value is stored as is. For example, merging into an unset
      // field simply stores value.
      if (((bitField0_ & 0x00000001) == 0x00000001) &&
          clientHello_ != Wa20$HandshakeMessage$ClientHello.getDefaultInstance()) {
        clientHello_ =
          Wa20$HandshakeMessage$ClientHello.newBuilder(clientHello_).mergeFrom(value).buildPartial();
        if (frc) {
          clientHello_ = value;
        }
      } else {
        clientHello_ = value;
      }
      onChanged();
      if (frc) {
        clientHelloBuilder_.mergeFrom(value);
      }
    } else {
      clientHelloBuilder_.mergeFrom(value);
    }
    bitField0_ |= 0x00000001;
    return this;
  }
  /**
   * Creates the builder lazily, seeded with the current value and this builder's parent. The plain
   * field is then nulled so the two copies can never disagree.
   */
  private SingleFieldBuilder
      getClientHelloFieldBuilder() {
    if (clientHelloBuilder_ == null) {
      clientHelloBuilder_ = new SingleFieldBuilder(
              getClientHello(),
              getParentForChildren(),
              isClean());
      clientHello_ = null;
    }
    return clientHelloBuilder_;
  }

  /**
   * Holds the server hello until its field builder is created; after that it is null and
   * serverHelloBuilder_ holds the value.
   */
  private Wa20$HandshakeMessage$ServerHello serverHello_ = Wa20$HandshakeMessage$ServerHello.getDefaultInstance();
  private SingleFieldBuilder serverHelloBuilder_;
  /**
   * Gives the default instance when unset, never null.
   */
  public Wa20$HandshakeMessage$ServerHello getServerHello() {
    if (serverHelloBuilder_ == null) {
      return serverHello_;
    } else {
      return (Wa20$HandshakeMessage$ServerHello) serverHelloBuilder_.getMessage();
    }
  }
  /**
   * Same rule as client hello: it merges into an existing non-default value, otherwise it replaces
   * the value, and it always sets bit 2.
   */
  public Wa20$HandshakeMessage$Builder mergeServerHello(Wa20$HandshakeMessage$ServerHello value) {
    boolean frc = E2E.forceCopy;
    if (serverHelloBuilder_ == null) {
      if (((bitField0_ & 0x00000002) == 0x00000002) &&
          serverHello_ != Wa20$HandshakeMessage$ServerHello.getDefaultInstance()) {
        serverHello_ =
          Wa20$HandshakeMessage$ServerHello.newBuilder(serverHello_).mergeFrom(value).buildPartial();
        if (frc) {
          serverHello_ = value;
        }
      } else {
        serverHello_ = value;
      }
      onChanged();
      if (frc) {
        serverHelloBuilder_.mergeFrom(value);
      }
    } else {
      serverHelloBuilder_.mergeFrom(value);
    }
    bitField0_ |= 0x00000002;
    return this;
  }
  /**
   * Seeds the builder with the current server hello and then drops the plain copy.
   */
  private SingleFieldBuilder
      getServerHelloFieldBuilder() {
    if (serverHelloBuilder_ == null) {
      serverHelloBuilder_ = new SingleFieldBuilder(
              getServerHello(),
              getParentForChildren(),
              isClean());
      serverHello_ = null;
    }
    return serverHelloBuilder_;
  }

  /**
   * Holds the client finish until its field builder is created; after that it is null and
   * clientFinishBuilder_ holds the value.
   */
  private Wa20$HandshakeMessage$ClientFinish clientFinish_ = Wa20$HandshakeMessage$ClientFinish.getDefaultInstance();
  private SingleFieldBuilder clientFinishBuilder_;
  /**
   * Reads through the builder once one exists, so the value reflects edits made through that
   * builder.
   */
  public Wa20$HandshakeMessage$ClientFinish getClientFinish() {
    if (clientFinishBuilder_ == null) {
      return clientFinish_;
    } else {
      return (Wa20$HandshakeMessage$ClientFinish) clientFinishBuilder_.getMessage();
    }
  }
  /**
   * Null is refused on the plain path; bit 4 is set on both paths.
   */
  public Wa20$HandshakeMessage$Builder setClientFinish(Wa20$HandshakeMessage$ClientFinish value) {
    if (clientFinishBuilder_ == null) {
      if (value == null) {
        throw new NullPointerException();
      }
      clientFinish_ = value;
      onChanged();
      if (E2E.forceCopy) {
        clientFinishBuilder_.setMessage(value);
      }
    } else {
      clientFinishBuilder_.setMessage(value);
    }
    bitField0_ |= 0x00000004;
    return this;
  }
  /**
   * Field-by-field merge only when already present and not the default instance, otherwise plain
   * replacement; bit 4 is always set.
   */
  public Wa20$HandshakeMessage$Builder mergeClientFinish(Wa20$HandshakeMessage$ClientFinish value) {
    boolean frc = E2E.forceCopy;
    if (clientFinishBuilder_ == null) {
      if (((bitField0_ & 0x00000004) == 0x00000004) &&
          clientFinish_ != Wa20$HandshakeMessage$ClientFinish.getDefaultInstance()) {
        clientFinish_ =
          Wa20$HandshakeMessage$ClientFinish.newBuilder(clientFinish_).mergeFrom(value).buildPartial_2();
        if (frc) {
          clientFinish_ = value;
        }
      } else {
        clientFinish_ = value;
      }
      onChanged();
      if (frc) {
        clientFinishBuilder_.mergeFrom(value);
      }
    } else {
      clientFinishBuilder_.mergeFrom(value);
    }
    bitField0_ |= 0x00000004;
    return this;
  }
  /**
   * After this runs, clientFinish_ stays null for the rest of the builder's life.
   */
  private SingleFieldBuilder
      getClientFinishFieldBuilder() {
    if (clientFinishBuilder_ == null) {
      clientFinishBuilder_ = new SingleFieldBuilder(
              getClientFinish(),
              getParentForChildren(),
              isClean());
      clientFinish_ = null;
    }
    return clientFinishBuilder_;
  }
}
