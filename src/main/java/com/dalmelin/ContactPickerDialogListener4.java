/*
 * Dialog button handler that removes managed dialog 0 from the ContactPicker, so the next
 * showDialog(0) builds it afresh.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ContactPickerDialogListener4 implements DialogInterface.OnClickListener {
   final ContactPicker picker;

   ContactPickerDialogListener4(ContactPicker picker) {
      this.picker = picker;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.picker.removeDialog(0);
   }
}
