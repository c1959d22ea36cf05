/*
 * Serializes a JsonElement tree to a JsonWriter by recursive descent. Nulls become JSON null and
 * primitives are written as a number, boolean or string. Arrays and objects are opened, their
 * children are written in iteration order, and then they are closed. Any other element kind ends
 * in an IllegalArgumentException whose message is a fixed prefix followed by the element's class.
 */
package com.google;

import com.gb.atnfas.GB;

import java.util.Map;
import java.util.Set;

final class JsonElementAdapter
  extends TypeAdapter
{
  /**
   * Prefix for the unsupported-element error message, built once at class load.
   */
  private static final String MESSAGE_PREFIX;
  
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
        key = 98;
        break;
      case 1: 
        key = 11;
        break;
      case 2: 
        key = 34;
        break;
      case 3: 
        key = 37;
        break;
      default: 
        key = 27;
        break;
      }
      chars[i] = ((char)(key ^ c));
    }
    MESSAGE_PREFIX = GB.StartApp(new String(chars).intern());
  }
  
  public void writeJsonElement(JsonWriter writer, JsonElement element)
  {
    boolean flag = Flags2.A;
    // A Java null and a JsonNull are written the same way.
    if ((element == null) || (element.isJsonNull()))
    {
      writer.nullValue();
      if (!flag) {
        return;
      }
    }
    if (element.isJsonPrimitive())
    {
      JsonPrimitive primitive = element.getAsJsonPrimitive();
      writePrimitive:
      {
        // Number is tested first and boolean second; every other primitive is written through
        // getAsString.
        if (primitive.isNumber())
        {
          writer.value(primitive.getAsNumber());
          if (!flag) {
            break writePrimitive;
          }
        }
        if (primitive.isBoolean())
        {
          writer.value(primitive.getAsBoolean());
          if (flag) {
            writer.value(primitive.getAsString());
          }
        }
        else
        {
          writer.value(primitive.getAsString());
        }
      }
      if (!flag) {
        return;
      }
    }
    if (element.isJsonArray())
    {
      writer.beginArray();
      // Each child recurses through writeJsonElement, so the call depth follows the nesting depth
      // of the tree.
      for (JsonElement child : (Iterable<JsonElement>)element.getAsJsonArray())
      {
        writeJsonElement(writer, child);
        if (flag) {
          break;
        }
      }
      writer.endArray();
      if (!flag) {
        return;
      }
    }
    if (element.isJsonObject())
    {
      writer.beginObject();
      for (Map.Entry entry : (Set<Map.Entry>)element.getAsJsonObject().entrySet())
      {
        // Each member's name is written before its value, the order the writer needs inside an
        // object.
        writer.name((String)entry.getKey());
        writeJsonElement(writer, (JsonElement)entry.getValue());
        if (flag) {
          break;
        }
      }
      writer.endObject();
      if (!flag) {
        return;
      }
    }
    // Reached for an element that is not null, a primitive, an array or an object.
    throw new IllegalArgumentException(MESSAGE_PREFIX + String.valueOf(element.getClass()));
  }
  
  @Override
  public void write(JsonWriter writer, Object value)
  {
    writeJsonElement(writer, (JsonElement)value);
  }
}
