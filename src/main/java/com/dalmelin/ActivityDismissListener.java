/*
 * Removes the activity's managed dialog 115 on any button click, so the next showDialog(115)
 * builds a fresh one through onCreateDialog.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ActivityDismissListener(Activity activity2) {
        this.activity = activity2;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.removeDialog(115);
    }
}
