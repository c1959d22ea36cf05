/*
 * Removes a managed dialog from its activity when that dialog is cancelled. The next showDialog
 * call with the same id then builds it again through onCreateDialog instead of reusing the
 * cancelled instance.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final int dialogId;
    final Activity activity;

    DialogCancelListener2(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(dialogId);
    }
}
