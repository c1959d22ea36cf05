/*
 * Click handler that flips the checked state of the app-shortcut checkbox on the name registration
 * screen.
 */
package com.dalmelin;

import android.view.View;
import android.widget.CheckBox;

class ShortcutCheckboxListener implements View.OnClickListener {

    final RegisterName activity;

    ShortcutCheckboxListener(RegisterName activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        ((CheckBox)activity.findViewById(R.id.cbx_app_shortcut)).toggle();
    }
}
