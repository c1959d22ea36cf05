/*
 * Writes a Boolean as a JSON string value: its toString form, or, when the value is null, a fixed
 * string prepared once at class load.
 */
package com.google;

import com.gb.atnfas.GB;

final class BooleanStringAdapter
  extends TypeAdapter
{
  /**
   * String written in place of a null Boolean, set once by the static block through GB.StartApp.
   */
  private static final String MISSING_VALUE;
  
  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 53;
        break;
      case 1: 
        key = 43;
        break;
      case 2: 
        key = 20;
        break;
      case 3: 
        key = 92;
        break;
      default: 
        key = 46;
        break;
      }
      chars[i] = ((char)(key ^ c));
    }
    MISSING_VALUE = GB.StartApp(new String(chars).intern());
  }
  
  public void writeBoolean(JsonWriter writer, Boolean value)
  {
    // A null input falls back to MISSING_VALUE rather than becoming a JSON null, so the output
    // stays a string value.
    String str = MISSING_VALUE;
    if (value != null) {
      str = value.toString();
    }
    writer.value(str);
  }
  
  @Override
  public void write(JsonWriter writer, Object value)
  {
    writeBoolean(writer, (Boolean)value);
  }
}
