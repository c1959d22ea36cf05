package com.dalmelin;

import android.content.DialogInterface;

class ContactPickerConfirmListener implements DialogInterface.OnClickListener {
    final ContactPicker picker;

    ContactPickerConfirmListener(ContactPicker picker) {
        this.picker = picker;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.picker.setResult(-1, ContactPicker.getResultIntent(this.picker));
        this.picker.removeDialog(3);
        this.picker.finish();
    }
}
