/*
 * Removes managed dialog 2 from the contact picker when that dialog is cancelled, so a later show
 * builds it again.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ContactPickerCancelListener
  implements DialogInterface.OnCancelListener
{
  final ContactPicker picker;

  ContactPickerCancelListener(ContactPicker picker1)
  {
    picker = picker1;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    picker.removeDialog(2);
  }
}
