/*
 * Click listener for a radio button in new-user setup; each click passes the stored value string
 * and button to GoogleDriveNewUserSetupActivity.applyFrequencyFromButton, ignoring the clicked
 * view.
 */
package com.dalmelin.gdrive;

import android.view.View;
import android.widget.RadioButton;

class NewUserSetupRadioListener implements View.OnClickListener {
    final GoogleDriveNewUserSetupActivity activity;
    final String value;
    final RadioButton button;

    NewUserSetupRadioListener(GoogleDriveNewUserSetupActivity activity, String value, RadioButton button) {
        this.activity = activity;
        this.value = value;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        GoogleDriveNewUserSetupActivity.applyFrequencyFromButton(this.activity, this.value, this.button);
    }
}
