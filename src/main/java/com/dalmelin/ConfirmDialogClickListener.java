/*
 * Handles a dialog button press for a MessageStoreRestorer host by removing dialog 106 from the
 * host's activity, logging a fixed message and then starting the restore at once with the flag
 * true. The log text is built once, when the class loads, by XORing each character with a key
 * chosen by its position modulo 5 and passing the result through GB.StartApp.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
   private static final String strings;
   final MessageStoreRestorer host;

   // Decodes the obfuscated log message.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char c = chars[i];
         byte key;
         switch(i % 5) {
         case 0:
            key = 35;
            break;
         case 1:
            key = 123;
            break;
         case 2:
            key = 33;
            break;
         case 3:
            key = 98;
            break;
         default:
            key = 41;
         }

         chars[i] = (char)(c ^ key);
      }

      strings = GB.StartApp(new String(chars).intern());
   }

   ConfirmDialogClickListener(MessageStoreRestorer host) {
      this.host = host;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      MessageStoreRestorer.getActivity(this.host).removeDialog(106);
      Log.i(strings);
      this.host.startRestoreNow(true);
   }
}
