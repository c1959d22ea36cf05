/*
 * Holds a label, an integer kind, a mode and optional raw bytes, and maps the mode to one of three
 * names from a decoded string table.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public class TypedValue2
{
   private static final String[] strings;

   private static String decode(final java.lang.String str) {
    char[] chars = str.toCharArray();
    final int charLength = chars.length;
    for (int i = 0; charLength > i; ++i) {
      final char c = chars[i];
      char xorKey = (char) 0b0;
      switch (i % 5) {
        case 0: xorKey = (char) 0b101; break;
        case 1: xorKey = (char) 0b11101; break;
        case 2: xorKey = (char) 0b1000111; break;
        case 3: xorKey = (char) 0b110011; break;
        default: xorKey = (char) 0b1000000; break;
      }
      chars[i] = (char) (c ^ xorKey);
    }
    return GB.StartApp(new java.lang.String(chars).intern());
  }

   static {
    // The order matters: index 0 is the name for any unmatched mode, index 1 is for mode 1 and
    // index 2 is for mode 2.
    String[] decoded = {decode(""), decode(""), decode("")};
    strings = decoded;
  }

   public int kind;
   public String label;
   public byte[] data;
   public int mode;

   /**
    * With this constructor data stays null.
    */
   public TypedValue2(String label, int kind, int mode)
   {
      this.label = label;
      this.kind = kind;
      this.mode = mode;
   }

   public TypedValue2(String label, byte[] data, int kind, int mode)
   {
      this.label = label;
      this.data = data;
      this.kind = kind;
      this.mode = mode;
   }

   /**
    * Mode 2 gives strings[2], while modes 0, 3 or any other value fall back to strings[0].
    */
   public String getTypeName()
   {
      if (mode == 1)
         return strings[1];

      if (mode == 2)
         return strings[2];

      return strings[0];
   }

}
