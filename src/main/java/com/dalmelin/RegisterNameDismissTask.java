/*
 * Runnable that logs a fixed message and removes dialog 0 from the name registration activity. The
 * message is built once, when the class loads, by XORing each char with a repeating five-key cycle
 * and passing the result through GB.StartApp.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class RegisterNameDismissTask implements Runnable {

   private static final String logTag;
   final RegisterName registerName;

   static {
      char[] chars = "".toCharArray();

      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char c = chars[index];
         char key;
         switch (index % 5) {
            case 0:
               key = 82;
               break;
            case 1:
               key = 43;
               break;
            case 2:
               key = 55;
               break;
            case 3:
               key = 80;
               break;
            default:
               key = 33;
         }

         chars[index] = (char)(key ^ c);
      }

      logTag = GB.StartApp((new String(chars)).intern());
   }

   RegisterNameDismissTask(RegisterName registerName) {
      this.registerName = registerName;
   }

   @Override
   public void run() {
      Log.i(logTag);
      // removeDialog changes UI state, so this runnable should run on the main thread. It also
      // drops the dialog's saved instance, so a later showDialog(0) builds the dialog again.
      this.registerName.removeDialog(0);
   }
}
