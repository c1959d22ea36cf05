/*
 * On click, removes managed dialog 37 so that the next showDialog builds it again, then restarts
 * registration for the screen.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsClickListener4 implements DialogInterface.OnClickListener {
    final VerifySms verifySms;

    VerifySmsClickListener4(VerifySms verifySms) {
        this.verifySms = verifySms;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        this.verifySms.removeDialog(37);
        VerifySms.restartRegistrationFor(this.verifySms);
    }
}
