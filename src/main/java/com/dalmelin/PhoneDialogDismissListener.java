/*
 * Dismiss listener that clears the registration screen's dialog reference when the dialog closes,
 * so the screen no longer holds it.
 */
package com.dalmelin;

import android.app.Dialog;
import android.content.DialogInterface;

class PhoneDialogDismissListener implements DialogInterface.OnDismissListener {

    final RegisterPhone phone;

    PhoneDialogDismissListener(RegisterPhone activity) {
        phone = activity;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        RegisterPhone.setDialog(phone, null);
    }
}
