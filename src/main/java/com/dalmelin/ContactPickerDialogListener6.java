/*
 * Dialog click handler for ContactPicker that removes managed dialog 3, so the activity builds it
 * again the next time it is shown instead of reusing it.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ContactPickerDialogListener6
    implements android.content.DialogInterface.OnClickListener
{

    ContactPickerDialogListener6(ContactPicker contactpicker)
    {
        picker = contactpicker;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        picker.removeDialog(3);
    }

    final ContactPicker picker;
}
