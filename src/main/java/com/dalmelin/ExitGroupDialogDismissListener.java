/*
 * Dialog button listener that dismisses the exit-group dialog fragment it was built with,
 * whichever button or id was clicked.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ExitGroupDialogDismissListener implements DialogInterface.OnClickListener {
	final ConversationsFragment$ExitGroupDialogFragment dialog;

    ExitGroupDialogDismissListener(ConversationsFragment$ExitGroupDialogFragment dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(DialogInterface di, int id) {
        this.dialog.dismiss();
    }
}
