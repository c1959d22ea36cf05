/*
 * Runnable that hides the backup error info view on the settings screen whenever
 * GoogleDriveHelper.canShowDialog returns false for it.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.dalmelin.R;

class HideErrorInfoTask implements Runnable {
    final DriveAccountSetupTask owner;

    HideErrorInfoTask(final DriveAccountSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!GoogleDriveHelper.canShowDialog(this.owner.owner.settings)) {
            this.owner.owner.settings.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(View.GONE);
        }
    }
}
