/*
 * Dismissing the dialog, however it happens, calls VerifySms.restartRegistrationFor on the owning
 * VerifySms.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsDismissListener implements DialogInterface.OnDismissListener {
    final VerifySms verifySms;

    VerifySmsDismissListener(VerifySms verifySms) {
        this.verifySms = verifySms;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        VerifySms.restartRegistrationFor(this.verifySms);
    }
}
