/*
 * Dialog button handler on the number verification screen that removes managed dialog 109,
 * discarding its saved state.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifyNumberDismissListener implements DialogInterface.OnClickListener {
    final VerifyNumber verifyNumber;

    VerifyNumberDismissListener(VerifyNumber verifyNumber) {
        this.verifyNumber = verifyNumber;
    }

    public void onClick(DialogInterface dialog, int id) {
        this.verifyNumber.removeDialog(109);
    }
}
