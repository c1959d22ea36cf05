/*
 * Click handler for the backup button. It records a BACKUP_CONVERSATIONS field-stats event, then
 * starts an immediate backup through SettingsGoogleDrive.backupNow.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.dalmelin.FieldStatsReporter;
import com.lanvedor.fieldstats.FieldStatsEvent;

class BackupClickListener implements View.OnClickListener {
    final SettingsGoogleDrive settings;

    BackupClickListener(SettingsGoogleDrive drive) {
        this.settings = drive;
    }

    @Override
    public void onClick(View view) {
        // The event is logged before the backup call, so it is counted even if backupNow later
        // fails.
        FieldStatsReporter.logEvent(FieldStatsEvent.BACKUP_CONVERSATIONS);
        SettingsGoogleDrive.backupNow(this.settings);
    }
}
