/*
 * Handles a click on the settings screen by handing a SettingsResetRunnable, built from this
 * listener, to AsyncExecutors, so the work runs apart from the click handler.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class SettingsBackupClickListener implements View.OnClickListener {
    final SettingsGoogleDrive settings;

    SettingsBackupClickListener(SettingsGoogleDrive drive) {
        settings = drive;
    }

    @Override
    public void onClick(View view) {
        AsyncExecutors.execute(new SettingsResetRunnable(this));
    }
}
