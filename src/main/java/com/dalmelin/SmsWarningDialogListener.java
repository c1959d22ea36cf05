/*
 * Dialog button handler for SmsDefaultAppWarning: it removes dialog 1, calls the helper that opens
 * the default app, then finishes the warning activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class SmsWarningDialogListener implements DialogInterface.OnClickListener {
    SmsWarningDialogListener(SmsDefaultAppWarning smsDefaultAppWarning) {
        warning = smsDefaultAppWarning;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        warning.removeDialog(1);
        SmsDefaultAppWarning.callOpenDefaultApp(warning);                 
        warning.finish();
       
    }
    
    final SmsDefaultAppWarning warning;

}
