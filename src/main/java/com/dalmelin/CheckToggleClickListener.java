/*
 * Flips the helper's all-contacts check box on each click, so tapping the view it is attached to
 * acts like tapping the box.
 */
package com.dalmelin;

import android.view.View;

class CheckToggleClickListener
        implements View.OnClickListener {
    final ContactPickerHelp helper;
    
    CheckToggleClickListener(ContactPickerHelp helper) {
        this.helper = helper;
    }
    
    @Override
    public void onClick(View view) {
        this.helper.useAllContactsCheckBox.setChecked(!this.helper.useAllContactsCheckBox.isChecked());
    }
}
