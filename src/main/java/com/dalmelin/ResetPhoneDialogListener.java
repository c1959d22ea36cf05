/*
 * Click listener that resets the shared EnterPhoneNumber error code to 0 and then removes
 * RegisterPhone's managed dialog 21.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ResetPhoneDialogListener implements DialogInterface.OnClickListener {
    final RegisterPhone phone;

    ResetPhoneDialogListener(RegisterPhone registerPhone) {
        this.phone = registerPhone;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        EnterPhoneNumber.errorCode = 0;
        this.phone.removeDialog(21);
    }
}
