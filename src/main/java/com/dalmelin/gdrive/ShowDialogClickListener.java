/*
 * Click handler that hands a DriveAccountSetupTask to AsyncExecutors.execute. It passes this
 * listener so the task can reach the stored settings screen and title.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class ShowDialogClickListener implements View.OnClickListener {
    final SettingsGoogleDrive settings;
    final String title;

    ShowDialogClickListener(SettingsGoogleDrive drive, String str) {
        this.settings = drive;
        this.title = str;
    }

    @Override
    public void onClick(View view) {
        AsyncExecutors.execute(new DriveAccountSetupTask(this));
    }
}
