/*
 * Removes dialog 3 of the confirmation screen on click, so its next showing builds it anew instead
 * of reusing the old one.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DeleteAccountFailedListener implements DialogInterface.OnClickListener {
    final DeleteAccountConfirmation confirmation;

    DeleteAccountFailedListener(DeleteAccountConfirmation deleteAccountConfirmation) {
        this.confirmation = deleteAccountConfirmation;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.confirmation.removeDialog(3);
    }
}
