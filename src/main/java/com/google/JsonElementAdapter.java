package com.google;

import com.gb.atnfas.GB;

import java.util.Map;
import java.util.Set;

final class JsonElementAdapter
  extends TypeAdapter
{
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
    if ((element == null) || (element.f()))
    {
      writer.f();
      if (!flag) {
        return;
      }
    }
    if (element.d())
    {
      JsonPrimitive primitive = element.a();
      writePrimitive:
      {
        if (primitive.b_4())
        {
          writer.value(primitive.c_4());
          if (!flag) {
            break writePrimitive;
          }
        }
        if (primitive.a_11())
        {
          writer.value(primitive.g_3());
          if (flag) {
            writer.c(primitive.h());
          }
        }
        else
        {
          writer.c(primitive.h());
        }
      }
      if (!flag) {
        return;
      }
    }
    if (element.c())
    {
      writer.d();
      for (JsonElement child : (Iterable<JsonElement>)element.g())
      {
        writeJsonElement(writer, child);
        if (flag) {
          break;
        }
      }
      writer.g();
      if (!flag) {
        return;
      }
    }
    if (element.e())
    {
      writer.i();
      for (Map.Entry entry : (Set<Map.Entry>)element.b().a_11())
      {
        writer.a((String)entry.getKey());
        writeJsonElement(writer, (JsonElement)entry.getValue());
        if (flag) {
          break;
        }
      }
      writer.b();
      if (!flag) {
        return;
      }
    }
    throw new IllegalArgumentException(MESSAGE_PREFIX + String.valueOf(element.getClass()));
  }
  
  @Override
  public void write(JsonWriter writer, Object value)
  {
    writeJsonElement(writer, (JsonElement)value);
  }
}
