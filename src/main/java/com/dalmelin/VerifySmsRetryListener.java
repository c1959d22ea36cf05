/*
 * On click, removes the dialog whose id was given at construction, then restarts registration
 * through VerifySms.restartRegistrationFor.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsRetryListener implements DialogInterface.OnClickListener {
    final int dialogId;
    final VerifySms sms;

    VerifySmsRetryListener(VerifySms verifySms, int i) {
        this.sms = verifySms;
        this.dialogId = i;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.sms.removeDialog(this.dialogId);
        VerifySms.restartRegistrationFor(this.sms);
    }
}
