/*
 * On cancel, removes the picker's managed dialog with id 3, so the next showDialog builds it fresh
 * instead of reusing it.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ContactPickerCancelListener3 implements DialogInterface.OnCancelListener {
    final ContactPicker picker;

    ContactPickerCancelListener3(ContactPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.picker.removeDialog(3);
    }
}
