/*
 * Dialog button listener that removes dialog id 22 and then submits the phone number stored when
 * the listener was created, whichever button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RegisterPhoneDialogListener3 implements DialogInterface.OnClickListener {
  final RegisterPhone phone;
  final String number;

  RegisterPhoneDialogListener3(RegisterPhone dialog,String number) {
    super();
    phone=dialog;
    this.number=number;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    phone.removeDialog(22);
    phone.submitPhoneNumber(number);
  }
}
