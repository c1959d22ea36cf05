/*
 * Click handler for the checkbox from getIncludeVideoCheckBox that refuses changes while a backup
 * or media restore is running. With a backup running, only a message is shown. With a media
 * restore running, a message is shown and, when GoogleDriveService.flag is false, the checkbox is
 * left as it is. Otherwise the box is toggled. In both non-backup cases the service option is then
 * set from the checkbox state and the screen is refreshed.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.dalmelin.R;

class ToggleClickListener implements View.OnClickListener {
    final SettingsGoogleDrive drive;

    ToggleClickListener(final SettingsGoogleDrive drive) {
        this.drive = drive;
    }

    @Override
    public void onClick(final View view) {
        if (GoogleDriveService.isBackupRunning()) {
            this.drive.onIndexChanged(R.string.settings_gdrive_please_wait_for_backup_to_finish_before_change);
        }
        else {
            if (GoogleDriveService.isMediaRestoreRunning()) {
                this.drive.onIndexChanged(R.string.settings_gdrive_please_wait_for_media_restore_to_finish_before_account_change);
                if (GoogleDriveService.flag) {
                    SettingsGoogleDrive.getIncludeVideoCheckBox(this.drive).toggle();
                }
            }
            else {
                SettingsGoogleDrive.getIncludeVideoCheckBox(this.drive).toggle();
            }
            GoogleDriveService.setOptionEnabled(SettingsGoogleDrive.getIncludeVideoCheckBox(this.drive).isChecked());
            this.drive.refresh();
        }
    }
}
