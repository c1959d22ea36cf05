/*
 * Handles a dialog button on the SMS verification screen. It removes the dialog whose id it was
 * built with, then restarts registration through VerifySms.restartRegistrationFor.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifyDialogListener implements DialogInterface.OnClickListener {
    final VerifySms verifySms;
    final int dialogId;

    VerifyDialogListener(VerifySms v, int id) {
        verifySms = v;
        dialogId = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int b) {
        verifySms.removeDialog(dialogId);
        VerifySms.restartRegistrationFor(verifySms);
    }
}
