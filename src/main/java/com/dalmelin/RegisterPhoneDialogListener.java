/*
 * Dialog button handler that removes dialog 23 from RegisterPhone, so that dialog is rebuilt the
 * next time it is shown.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RegisterPhoneDialogListener implements DialogInterface.OnClickListener {
    final RegisterPhone phoneActivity;

    RegisterPhoneDialogListener(RegisterPhone phone) {
        phoneActivity = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        phoneActivity.removeDialog(23);
    }
}
