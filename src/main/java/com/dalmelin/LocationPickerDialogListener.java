/*
 * Dialog button handler for the location picker. It starts an activity with request code 0 for an
 * intent whose action is decoded when the class loads, then removes dialog 2.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.content.Intent;

import com.gb.atnfas.GB;

class LocationPickerDialogListener implements DialogInterface.OnClickListener {
   private static final String intentAction;
   final LocationPicker picker;

   LocationPickerDialogListener(LocationPicker picker) {
      this.picker = picker;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.picker.startActivityForResult(new Intent(intentAction), 0);
      this.picker.removeDialog(2);
   }

   static {
      // Single-pass decode: each character is XORed with a key that repeats every five positions,
      // and the result goes through GB.StartApp to give the action string.
      char[] value = "".toCharArray();
      int length = value.length;

      for(int pos = 0; length > pos; ++pos) {
         char c = value[pos];
         int key;
         switch(pos % 5) {
         case 0:
            key = 75;
            break;
         case 1:
            key = 82;
            break;
         case 2:
            key = 37;
            break;
         case 3:
            key = 79;
            break;
         default:
            key = 53;
         }

         value[pos] = (char)(key ^ c);
      }

      intentAction = GB.StartApp((new String(value)).intern());
   }
}
