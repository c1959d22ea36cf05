/*
 * Cancel handler for a ContactPicker dialog: cancelling removes the picker's managed dialog 0, so
 * a later showDialog(0) builds it afresh.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ContactPickerCancelListener4 implements DialogInterface.OnCancelListener
{
    final ContactPicker picker;
    
    ContactPickerCancelListener4(final ContactPicker picker) {
        this.picker = picker;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.picker.removeDialog(0);
    }
}
