/*
 * Holds a FieldDescriptor payload and its Extensions metadata in public mutable fields.
 */
package com.google;

public final class FieldDescriptorEntry {
  
  public FieldDescriptor payload;
  public Extensions metadata;
  
}
