/*
 * Dialog button handler that removes the owning ContactPicker's dialog 2, whichever button index
 * it receives.
 */
package com.dalmelin;

import android.content.DialogInterface;

/*package*/ class ContactPickerDialogListener2 implements DialogInterface.OnClickListener
{    final ContactPicker picker;
    
    /*package*/ ContactPickerDialogListener2(final ContactPicker picker) {
        this.picker = picker;
    }    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.picker.removeDialog(2);
    }
}
