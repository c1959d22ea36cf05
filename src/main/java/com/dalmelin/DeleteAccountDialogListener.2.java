package com.dalmelin;

import android.content.DialogInterface;

class DeleteAccountDialogListener implements DialogInterface.OnClickListener {
    final DeleteAccountConfirmation confirmation;

    DeleteAccountDialogListener(DeleteAccountConfirmation deleteAccountConfirmation) {
        this.confirmation = deleteAccountConfirmation;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.confirmation.removeDialog(3);
    }
}
