/*
 * Immutable wrapper for one boolean whose toString puts a label string, built once at class load,
 * in front of the value.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public final class BooleanHolder {
   private static final String string;
   public final boolean value;

   static {
      // Each character is XORed with one of five fixed keys chosen by its position modulo 5, and
      // the result goes through GB.StartApp and is interned.
      String encoded = "";
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         char key;
         switch(pos % 5) {
         case 0:
            key = 4;
            break;
         case 1:
            key = 11;
            break;
         case 2:
            key = 43;
            break;
         case 3:
            key = 106;
            break;
         default:
            key = 67;
         }

         chars[pos] = (char)(ch ^ key);
      }

      string = GB.StartApp((new String(chars)).intern());
   }

   public BooleanHolder(boolean value) {
      this.value = value;
   }

   public String toString() {
      // String concatenation turns the boolean into "true" or "false", so new BooleanHolder(true)
      // prints the label followed by true.
      return string + this.value + "";
   }
}
