/*
 * Click listener that starts a restore through onRestore of the given RestoreBackupDialog.
 */
package com.dalmelin;

import android.view.View;

class PendingActionClickListener implements View.OnClickListener
{
    final RestoreBackupDialog delegate;
    
    PendingActionClickListener(final RestoreBackupDialog delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void onClick(final View view) {
        this.delegate.onRestore();
    }
}
