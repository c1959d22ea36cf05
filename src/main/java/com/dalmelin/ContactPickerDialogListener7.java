/*
 * Closes the contact picker from a dialog button. It hands back the picker's result intent as
 * RESULT_OK, removes dialog 2, then finishes the activity.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;

class ContactPickerDialogListener7
  implements DialogInterface.OnClickListener
{
  final ContactPicker picker;

  ContactPickerDialogListener7(ContactPicker picker)
  {
    this.picker = picker;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The result is set before finish() so that the calling activity receives it.
    this.picker.setResult(Activity.RESULT_OK, ContactPicker.getResultIntent(this.picker));
    this.picker.removeDialog(2);
    this.picker.finish();
  }
}
