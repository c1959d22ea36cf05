/*
 * Retry button of a dialog in the SMS verification screen. It removes dialog 4 and then restarts
 * registration for that VerifySms activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsRetryListener3 implements DialogInterface.OnClickListener
{
    final VerifySms verifySms;
    
    VerifySmsRetryListener3(final VerifySms verifySms) {
        this.verifySms = verifySms;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // The dialog is removed rather than only dismissed, so the next time it is shown it is
        // built again from scratch.
        this.verifySms.removeDialog(4);
        VerifySms.restartRegistrationFor(this.verifySms);
    }
}
