/*
 * On confirm, removes warning dialog 1, sends an invite through SmsDefaultAppWarning, and finishes
 * the activity, so the invite goes out before the screen closes.
 */
package com.dalmelin;

import android.content.DialogInterface;

class SmsWarningClickListener implements DialogInterface.OnClickListener {
    final SmsDefaultAppWarning warning;

    SmsWarningClickListener(SmsDefaultAppWarning warning) {
        super();
        this.warning = warning;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.warning.removeDialog(1);
        SmsDefaultAppWarning.callSendInvite(this.warning);
        this.warning.finish();
    }
}
