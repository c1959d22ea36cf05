/*
 * Dialog button handler that starts blocking the contact shown on the call log screen. It passes
 * true and that contact's jid to BlockListManager.startBlock.
 */
package com.dalmelin;

import android.content.DialogInterface;

class CallLogDialogListener implements DialogInterface.OnClickListener {
   final CallLogActivity activity;

   CallLogDialogListener(CallLogActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      BlockListManager.startBlock(this.activity, true, CallLogActivity.getContact(this.activity).jid);
   }
}
