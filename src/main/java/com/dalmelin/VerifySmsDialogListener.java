/*
 * Dialog button listener for VerifySms that removes the managed dialog with the stored id, so its
 * state is dropped, and then opens support.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsDialogListener implements DialogInterface.OnClickListener {
   final int dialogId;
   final VerifySms verifySms;
    
    VerifySmsDialogListener(VerifySms verifySms, int dialogId) {
          this.verifySms = verifySms;
          this.dialogId = dialogId;
    }
    
    @Override
    public void onClick(DialogInterface diag, int id) {
          verifySms.removeDialog(this.dialogId);
          VerifySms.openSupport(this.verifySms);
    }
}
