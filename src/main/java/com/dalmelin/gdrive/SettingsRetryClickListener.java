/*
 * Click listener that calls retry on the SettingsGoogleDrive screen it was constructed with.
 */
package com.dalmelin.gdrive;

import android.view.View;

class SettingsRetryClickListener implements View.OnClickListener {
    final SettingsGoogleDrive drive;

    SettingsRetryClickListener(SettingsGoogleDrive activity) {
        drive = activity;
    }

    @Override
    public void onClick(View v) {
        drive.retry();
    }
}
