/*
 * Dialog button handler that removes the dialog whose id it was given, then restarts registration
 * on the same VerifySms screen.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsDismissListener4 implements DialogInterface.OnClickListener {
   final VerifySms sms;
   final int dialogId;

   VerifySmsDismissListener4(VerifySms sms, int dialogId) {
      this.sms = sms;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.sms.removeDialog(this.dialogId);
      VerifySms.restartRegistrationFor(this.sms);
   }
}
