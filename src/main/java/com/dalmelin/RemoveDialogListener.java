/*
 * Dialog click listener that removes the stored dialog id from VerifySms; which is ignored, so
 * every button does this.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RemoveDialogListener implements DialogInterface.OnClickListener {

    RemoveDialogListener(VerifySms verifySms, int dialogId) {
        this.verifySms = verifySms;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(
            final DialogInterface dialog, final int which) {
        this.verifySms.removeDialog(this.dialogId);
    }

    final VerifySms verifySms;

    final int dialogId;
}
