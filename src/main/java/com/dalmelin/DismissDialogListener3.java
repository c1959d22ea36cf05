/*
 * Dialog click handler that removes the VerifySms dialog whose id was given at construction, then
 * restarts registration for that activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener
{
    final VerifySms sms;
    final int dialogId;
    
    DismissDialogListener3(VerifySms verifySms, int d) {
        super();
        this.sms = verifySms;
        this.dialogId = d;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.sms.removeDialog(this.dialogId);
        VerifySms.restartRegistrationFor(this.sms);
    }
}
