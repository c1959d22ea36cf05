/*
 * Writes a Boolean as a JSON boolean, or as a JSON null when the value is null.
 */
package com.google;

final class BooleanTypeAdapter
  extends TypeAdapter
{
  public void writeBoolean(JsonWriter writer, Boolean value)
  {
    if (value == null) {
      writer.nullValue();
    } else {
      writer.value(value.booleanValue());
    }
  }
  
  @Override
  public void write(JsonWriter writer, Object value)
  {
    writeBoolean(writer, (Boolean)value);
  }
}
