/*
 * Runnable that calls App.analytics.onChange(true), and logs and swallows any Exception it throws
 * under a tag built once when the class loads.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class ContactObserverTask implements Runnable {
   private static final String logTag;

   @Override
   public void run() {
      try {
         App.analytics.onChange(true);
      } catch (Exception e) {
         Log.warnWithException(logTag, e);
      }

   }

   // Decodes the log tag at class load.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      // Each character is XORed with one of five fixed keys chosen by its position modulo 5, then
      // the result is interned and passed through GB.StartApp.
      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         byte key;
         switch(pos % 5) {
         case 0:
            key = 74;
            break;
         case 1:
            key = 29;
            break;
         case 2:
            key = 88;
            break;
         case 3:
            key = 21;
            break;
         default:
            key = 108;
         }

         chars[pos] = (char)(key ^ ch);
      }

      logTag = GB.StartApp((new String(chars)).intern());
   }
}
