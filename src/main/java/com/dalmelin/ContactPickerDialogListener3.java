/*
 * Dialog button handler that removes the picker's managed dialog with id 1, whichever button was
 * pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ContactPickerDialogListener3
        implements DialogInterface.OnClickListener {
    final ContactPicker picker;

    ContactPickerDialogListener3(ContactPicker contactPicker) {
        this.picker = contactPicker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int buttonID) {
        picker.removeDialog(1);
    }
}
