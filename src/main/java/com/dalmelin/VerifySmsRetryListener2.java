/*
 * Retry button for SMS verification. It removes managed dialog 43 first, then restarts
 * registration through VerifySms.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsRetryListener2 implements DialogInterface.OnClickListener {
    final VerifySms verifySms;

    VerifySmsRetryListener2(VerifySms verifySms) {
        this.verifySms = verifySms;
    }

    public void onClick(DialogInterface dialog, int id) {
        this.verifySms.removeDialog(43);
        VerifySms.restartRegistrationFor(this.verifySms);
    }
}
