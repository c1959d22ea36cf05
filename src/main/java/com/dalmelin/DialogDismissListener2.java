/*
 * Dialog click listener that removes one managed dialog, by id, from its activity whichever button
 * is pressed.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    final Activity activity;
    final int dialogId;

    DialogDismissListener2(Activity activity, int i) {
        this.activity = activity;
        this.dialogId = i;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // removeDialog drops the activity's saved instance, so the next showDialog call with this
        // id builds the dialog again through onCreateDialog.
        this.activity.removeDialog(this.dialogId);
    }
}
