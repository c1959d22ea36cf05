/*
 * Forwards every click on its view to the RestoreBackupDialog it was built with by calling that
 * dialog's onSkip method.
 */
package com.dalmelin;

import android.view.View;

class ButtonClickListener2 implements View.OnClickListener {
    final RestoreBackupDialog target;

    ButtonClickListener2(RestoreBackupDialog restoreBackupDialog) {
        this.target = restoreBackupDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.target.onSkip();
    }
}
