/*
 * Handles the dialog's status button for the name screen: it removes the dialog, then starts the
 * system status task in the background.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.lanvedor.util.AsyncExecutors;

/** "Check system status" in the try-again-later dialog of the name screen: closes the dialog and asks for the status. */
class CheckStatusClickListener implements DialogInterface.OnClickListener {
    final RegisterName activity;

    CheckStatusClickListener(RegisterName activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is removed, not just dismissed, so it is built anew the next time it is
        // shown.
        this.activity.removeDialog(109);
        AsyncExecutors.executeTask(new SystemStatusTask(this.activity, this.activity, true, true, ""), new String[0]);
    }
}
