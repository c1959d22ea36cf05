/*
 * On dialog cancel, removes dialog 1 from the owning ContactPicker so a later showDialog builds it
 * again instead of reusing it.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ContactPickerCancelListener2 implements DialogInterface.OnCancelListener {
    final ContactPicker picker;

    ContactPickerCancelListener2(ContactPicker picker) {
        this.picker = picker;
    }

    public void onCancel(DialogInterface dialog) {
        this.picker.removeDialog(1);
    }
}
