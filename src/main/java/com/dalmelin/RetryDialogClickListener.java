/*
 * On a dialog click, removes the stored dialog id from the VerifySms screen and then has it retry
 * verification.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
   final int dialogId;
   final VerifySms sms;

   RetryDialogClickListener(VerifySms sms, int dialogId) {
      this.sms = sms;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.sms.removeDialog(this.dialogId);
      VerifySms.retryVerification(this.sms);
   }
}
