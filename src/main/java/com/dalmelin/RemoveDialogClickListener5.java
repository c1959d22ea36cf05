/*
 * Click listener that removes whichever VerifySms managed dialog id it was created with, so a
 * single class serves several dialogs.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RemoveDialogClickListener5 implements DialogInterface.OnClickListener {
    final VerifySms sms;
    final int dialogId;

    RemoveDialogClickListener5(VerifySms verifySms, int i) {
        this.sms = verifySms;
        this.dialogId = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.sms.removeDialog(this.dialogId);
    }
}
