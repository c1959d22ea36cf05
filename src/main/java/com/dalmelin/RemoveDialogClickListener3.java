/*
 * Dialog button handler that dismisses managed dialog 103 and then starts the restore at once with
 * a true flag.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RemoveDialogClickListener3 implements DialogInterface.OnClickListener
{
    final MessageStoreRestorer owner;
    
    RemoveDialogClickListener3(final MessageStoreRestorer owner) {
        super();
        this.owner = owner;
    }
    
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // The dialog is removed first, so it is not restored with the activity after the restore
        // begins.
        MessageStoreRestorer.getActivity(this.owner).removeDialog(103);
        this.owner.startRestoreNow(true);
    }
}
