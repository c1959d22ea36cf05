/*
 * Dialog button handler that removes managed dialog 107 from the restorer's activity and then
 * starts checkAndRestore, but only when canRestore(true) returns true.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RetryDialogClickListener2 implements DialogInterface.OnClickListener {
    final MessageStoreRestorer owner;

    RetryDialogClickListener2(MessageStoreRestorer restorer) {
        owner = restorer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MessageStoreRestorer.getActivity(owner).removeDialog(107);
        if (owner.canRestore(true)) {
            owner.checkAndRestore();
        }
    }
}
