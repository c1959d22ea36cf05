/*
 * Dialog button handler that removes the activity's managed dialog 23, whichever button was
 * clicked.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EnterPhoneDialogListener
        implements DialogInterface.OnClickListener {
    final EnterPhoneNumber activity;

    EnterPhoneDialogListener(EnterPhoneNumber activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(23);
    }
}
