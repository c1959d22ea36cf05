/*
 * Ignores which button was pressed: it removes managed dialog 105, so showing it again builds a
 * new one, then calls startRestoreNow(true).
 */
package com.dalmelin;

import android.content.DialogInterface;

/** "Restore" on the prompt that a backup was found after an error (dialog 105): starts the restore. */
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MessageStoreRestorer host;

    ConfirmDialogListener(MessageStoreRestorer host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageStoreRestorer.getActivity(this.host).removeDialog(105);
        this.host.startRestoreNow(true);
    }
}
