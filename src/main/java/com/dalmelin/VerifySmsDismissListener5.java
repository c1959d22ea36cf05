package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsDismissListener5 implements DialogInterface.OnClickListener {
    final int dialogId;
    final VerifySms verifySms;

    VerifySmsDismissListener5(VerifySms verifySms, int n) {
        this.verifySms = verifySms;
        this.dialogId = n;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.verifySms.removeDialog(this.dialogId);
        VerifySms.openSupport(this.verifySms);
    }
}
