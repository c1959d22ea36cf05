/*
 * Confirm handler for a ContactPicker dialog that hands the picker's result intent back with
 * RESULT_OK, discards dialog 3, and then finishes the activity.
 */
package com.dalmelin;

import android.app.Activity;
import android.content.DialogInterface;

class ContactPickerConfirmListener implements DialogInterface.OnClickListener {
    final ContactPicker picker;

    ContactPickerConfirmListener(ContactPicker picker) {
        this.picker = picker;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.picker.setResult(Activity.RESULT_OK, ContactPicker.getResultIntent(this.picker));
        this.picker.removeDialog(3);
        this.picker.finish();
    }
}
