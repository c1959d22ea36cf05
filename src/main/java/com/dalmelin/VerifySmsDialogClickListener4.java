/*
 * Dialog click handler for VerifySms that removes dialog 7 and then restarts registration through
 * VerifySms.restartRegistrationFor.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsDialogClickListener4 implements DialogInterface.OnClickListener {
    final VerifySms activity;

    VerifySmsDialogClickListener4(VerifySms activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int n) {
        activity.removeDialog(7);
        VerifySms.restartRegistrationFor(activity);
    }
}
