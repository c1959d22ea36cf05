/*
 * Turns a dialog button click into a cancel callback: whichever button is pressed, the stored
 * OnCancelListener receives onCancel with the same dialog.
 */
package com.dalmelin.gdrive;

import android.content.DialogInterface;

final class DialogCancelDelegate implements DialogInterface.OnClickListener {
    final DialogInterface.OnCancelListener listener;
    
    DialogCancelDelegate(DialogInterface.OnCancelListener dialog) {
        listener = dialog;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null listener a click does nothing.
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }
}
