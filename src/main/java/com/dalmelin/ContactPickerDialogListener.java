/*
 * Dialog button handler for a ContactPicker: it first removes the picker's managed dialog with id
 * 1 and only then calls launchResult, so the dialog is gone before the result step runs.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ContactPickerDialogListener implements DialogInterface.OnClickListener {
    final ContactPicker picker;

    ContactPickerDialogListener(ContactPicker contactPicker) {
        this.picker = contactPicker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.picker.removeDialog(1);
        ContactPicker.launchResult(this.picker);
    }
}
