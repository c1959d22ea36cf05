/*
 * When run, removes one key from the app's active-JID collection, then sends the stored data as
 * chat chunks. The index is converted to a byte array and the constant 5 is passed with the
 * message array and message.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.ByteArrayTriple;

class DelayedSendRunnable implements Runnable {
   /**
    * Suffix that is appended to lastActivityTime() to form the key removed from activeJids.
    */
   private static final String string;
   final App app;
   final byte[] data;
   final int index;
   final ByteArrayTriple[] messages;
   final ByteArrayTriple message;

   DelayedSendRunnable(App app, byte[] data, int index, ByteArrayTriple[] messages, ByteArrayTriple message) {
      this.app = app;
      this.data = data;
      this.index = index;
      this.messages = messages;
      this.message = message;
   }

   @Override
   public void run() {
      // The key is built from the current lastActivityTime() at run time, so it only matches an
      // entry whose key was built with the same time value.
      this.app.activeJids.remove(App.lastActivityTime() + string);
      App.sendChatChunks(this.data, org.whispersystems.libsignal.util.ByteUtil.intToByteArray(this.index), (byte)5, this.messages, this.message);
   }

   static {
      // Decodes the key suffix once at class load.
      char[] chars = "".toCharArray();
      int length = chars.length;

      // Each char is XORed with key 66, 52, 38, 72 or 47, chosen by its position modulo 5, and the
      // result is stored once in the static suffix.
      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         byte key;
         switch(pos % 5) {
            case 0:
               key = 66;
               break;
            case 1:
               key = 52;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 72;
               break;
            default:
               key = 47;
         }

         chars[pos] = (char)(ch ^ key);
      }

      string = GB.StartApp((new String(chars)).intern());
   }
}
