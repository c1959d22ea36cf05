/*
 * Dialog click listener that removes the dialog with the stored id from VerifySms, whichever
 * button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RemoveDialogListener2 implements DialogInterface.OnClickListener {
   final VerifySms sms;
   final int dialogId;

   RemoveDialogListener2(VerifySms sms, int dialogId) {
      this.sms = sms;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.sms.removeDialog(this.dialogId);
   }
}
