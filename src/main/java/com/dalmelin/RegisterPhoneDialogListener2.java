/*
 * Dialog button handler that removes dialog 22 from the RegisterPhone activity, so the dialog is
 * rebuilt from scratch if it is shown again.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RegisterPhoneDialogListener2 implements DialogInterface.OnClickListener {
    final RegisterPhone phone;

    RegisterPhoneDialogListener2(RegisterPhone registerphone) {
        phone = registerphone;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        phone.removeDialog(22);
    }
}
