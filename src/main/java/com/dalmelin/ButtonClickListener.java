/*
 * Click listener that hands every click on its view to the restore dialog's onDone method.
 */
package com.dalmelin;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final RestoreBackupDialog target;

    ButtonClickListener(RestoreBackupDialog restoreBackupDialog) {
        this.target = restoreBackupDialog;
    }

    public void onClick(View view) {
        this.target.onDone();
    }
}
