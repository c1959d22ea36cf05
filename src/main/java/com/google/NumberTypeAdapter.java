/*
 * Writes any Number unchanged through JsonWriter.value(Number).
 */
package com.google;

final class NumberTypeAdapter
  extends TypeAdapter
{
  public void writeNumber(JsonWriter writer, Number number)
  {
    writer.value(number);
  }
  
  @Override
  public void write(JsonWriter writer, Object value)
  {
    writeNumber(writer, (Number)value);
  }
}
