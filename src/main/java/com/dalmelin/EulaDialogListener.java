/*
 * Dialog button handler that removes the EULA activity's managed dialog 2, so it is rebuilt if
 * shown again.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EulaDialogListener implements DialogInterface.OnClickListener {
    final EULA activity;

    EulaDialogListener(EULA activity) {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(2);
    }
}
