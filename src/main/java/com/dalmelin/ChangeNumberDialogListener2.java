/*
 * Dialog button listener that submits the pending number change through ChangeNumber.submitChange,
 * whichever button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ChangeNumberDialogListener2 implements DialogInterface.OnClickListener {
  final ChangeNumber changeNumber;

  ChangeNumberDialogListener2(ChangeNumber changeNumber) {
    this.changeNumber = changeNumber;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ChangeNumber.submitChange(this.changeNumber);
  }
}
