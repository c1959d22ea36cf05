/*
 * Dialog click handler for VerifySms that removes the dialog with the id it was built with, then
 * shows one of two fixed messages: the second for dialog id 26 and the first for any other id.
 * Both messages come from a two-entry table filled once at class load.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.gb.atnfas.GB;

class VerifySmsDialogClickListener3 implements DialogInterface.OnClickListener {
   private static final String[] strings;
   final VerifySms sms;
   /**
    * Serves both as the id removed on click and as the value compared with 26 to pick the message.
    */
   final int dialogId;

   VerifySmsDialogClickListener3(VerifySms sms, int dialogId) {
      this.sms = sms;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.sms.removeDialog(this.dialogId);
      // Any id other than 26 falls back to strings[0].
      this.sms.showMessage(this.dialogId == 26?strings[1]:strings[0]);
   }

   // Decodes the obfuscated strings.
   static {
      // Two passes: the default branch fills index 0 and moves to step 0, which fills index 1,
      // publishes the array and exits. Keys by position modulo 5 are 112, 27, 54, 70, 105, and the
      // result is interned and passed to GB.StartApp.
      String[] target = new String[2];
      String encoded = "";
      int step = -1;
      String[] result = target;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            int key;
            switch(pos % 5) {
            case 0:
               key = 112;
               break;
            case 1:
               key = 27;
               break;
            case 2:
               key = 54;
               break;
            case 3:
               key = 70;
               break;
            default:
               key = 105;
            }

            chars[pos] = (char)(key ^ chars[pos]);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            strings = result;
            break;
         default:
            target[index] = decoded;
            index = 1;
            target = result;
            encoded = "";
            step = 0;
            continue;
         }

         break;
      }
   }
}
