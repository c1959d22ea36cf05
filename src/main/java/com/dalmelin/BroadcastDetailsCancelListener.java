/*
 * Closes dialog 3 on the owning BroadcastDetails when the user cancels it, so a later showDialog
 * builds it again.
 */
package com.dalmelin;

import android.content.DialogInterface;

class BroadcastDetailsCancelListener implements DialogInterface.OnCancelListener {

    BroadcastDetailsCancelListener(BroadcastDetails details) {
        this.details = details;
    }

    final BroadcastDetails details;

    public void onCancel(DialogInterface dialog) {
        this.details.removeDialog(3);
    }
}
