/*
 * Removes VerifySms's managed dialog 32 on any button click, so a later showDialog(32) builds a
 * new one.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsDismissListener3 implements DialogInterface.OnClickListener {
    final VerifySms verifySms;

    VerifySmsDismissListener3(VerifySms verifySms2) {
        this.verifySms = verifySms2;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.verifySms.removeDialog(32);
    }
}
