/*
 * Applies the frequency picked in the spinner to the setup activity. It passes the selected item's
 * string value and a null second argument.
 */
package com.dalmelin.gdrive;

import android.view.View;
import android.widget.AdapterView;

class SetupSpinnerListener implements AdapterView.OnItemSelectedListener {
    final GoogleDriveNewUserSetupActivity activity;

    SetupSpinnerListener(GoogleDriveNewUserSetupActivity newUserSetupActivity) {
        activity = newUserSetupActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections are acted on only while the spinner is visible, so ones made while the option
        // group is shown leave the frequency unchanged.
        if (GoogleDriveNewUserSetupActivity.getSpinner(activity).getVisibility() == View.VISIBLE) {
            GoogleDriveNewUserSetupActivity.applyFrequencyFromButton(activity, String.valueOf(parent.getItemAtPosition(position)), null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
