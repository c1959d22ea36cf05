/*
 * Finishes the stored activity when a dialog it listens to is cancelled, such as by the back key.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
    final Activity activity;

    CancelFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
