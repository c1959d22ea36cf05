/*
 * Dialog button listener that removes dialog 0, opens the default-app choice through
 * SmsDefaultAppWarning.callOpenDefaultApp, and then finishes the warning activity, in that order.
 */
package com.dalmelin;

import android.content.DialogInterface;

class SmsWarningDismissListener
  implements DialogInterface.OnClickListener {

    final SmsDefaultAppWarning warning;

    SmsWarningDismissListener(SmsDefaultAppWarning warning) {
        this.warning = warning;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.warning.removeDialog(0);
        SmsDefaultAppWarning.callOpenDefaultApp(this.warning);
        this.warning.finish();
    }
}
