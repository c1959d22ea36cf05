/*
 * Handles every dialog button click by doing nothing.
 */
package com.dalmelin;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing.
    }
}
