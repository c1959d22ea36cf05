/*
 * Base for messages that carry extension fields in a FieldSetCore fixed per instance. Each public
 * accessor first checks that the descriptor's containing type is this message's default instance,
 * then delegates to the field set with the unwrapped descriptor. Parsing, size, initialization and
 * immutability calls are forwarded to the same field set.
 */
package com.google;

import com.gb.atnfas.GB;

public abstract class AbstractExtendableMessage
    extends AbstractMessageBase implements ExtensionAccessor {
  /**
   * Message for the IllegalArgumentException thrown when a descriptor belongs to another message
   * type.
   */
  private static final String mismatchMessage = GB.StartApp("");

  
  
  protected AbstractExtendableMessage(

      FieldSetFactory factory) {
    fieldSet = FieldSetFactory.create(factory);
  }

  protected AbstractExtendableMessage() {
    fieldSet = FieldSetCore.newInstance();
  }

  
  
  /**
   * Static accessor that gives other code in the package a message's field set.
   */
  static FieldSetCore getFieldSet(AbstractExtendableMessage message) {
    return message.fieldSet;
  }
  
  
  
  
  /**
   * Reference comparison: a descriptor from any other message type throws before the field set is
   * touched.
   */
  private void checkFieldDescriptor(FieldDescriptorRef field) {
    if (field.getContainingType() !=
        getDefaultInstanceForType()) {
      throw new IllegalArgumentException(mismatchMessage);
    }
  }

  
  public final boolean hasField(FieldDescriptorRef field) {
    checkFieldDescriptor(field);
    return fieldSet.hasField(FieldDescriptorRef.unwrap(field));
  }

  
  
  public final Object getField(FieldDescriptorRef field) {
    checkFieldDescriptor(field);
    Object value = fieldSet.getField(FieldDescriptorRef.unwrap(field));
    // A null from the field set means the field is unset, so the descriptor's default is returned
    // instead of null.
    if (value == null) {
      return FieldDescriptorRef.defaultValue(field);
    }
    return value;
  }

  
  public final int getRepeatedFieldCount(FieldDescriptorRef field) {
    checkFieldDescriptor(field);
    return fieldSet.getRepeatedFieldCount(FieldDescriptorRef.unwrap(field));
  }

  
  
  public final Object getRepeatedField(FieldDescriptorRef field, int index) {
    checkFieldDescriptor(field);
    return fieldSet.getRepeatedField(FieldDescriptorRef.unwrap(field), index);
  }

  @Override
  protected void makeImmutable() {
    fieldSet.makeImmutable();
  }
  
  
  
  
  
  
  

  @Override
  protected boolean parseUnknownField(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry,
      int tag)
                              {
    // Unknown tags are offered to parseExtension with this message's field set and default
    // instance, and its boolean result is returned unchanged.
    return AbstractMessageBase.parseExtension(
        fieldSet, getDefaultInstanceForType(), input, extensionRegistry, tag);
  }
  
  protected boolean isInitialized() {
    return fieldSet.isInitialized();
  }
  
  protected int getSerializedSize() {
    return fieldSet.getSerializedSize();
  }

  protected int getCachedSize() {
    return fieldSet.getCachedSize();
  }

  protected Builder newBuilder() {
    return new Builder(this, true, null);
  }

  protected Builder newBuilderInstance() {
    return new Builder(this, false, null);
  }
  
  
  private final FieldSetCore fieldSet;
}
