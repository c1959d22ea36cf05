/*
 * Background step that waits on the settings screen's restore lock, then moves a Drive service
 * that is in state 11 or 12 to state 10. With GoogleDriveService.flag false, that case then
 * restarts work if a media restore is running, or otherwise marks an upload as pending on the
 * settings. Any other state just restarts work.
 */
package com.dalmelin.gdrive;

class DriveStartTask implements Runnable {
    final SettingsGoogleDrive drive;

    DriveStartTask(final SettingsGoogleDrive d) {
        this.drive = d;
    }

    @Override
    public void run() {
        final boolean j = GoogleDriveService.flag;
        SettingsGoogleDrive.getRestoreLock(this.drive).block();
        if (SettingsGoogleDrive.getDriveService(this.drive).getState() == 11 || SettingsGoogleDrive.getDriveService(this.drive).getState() == 12) {
            SettingsGoogleDrive.getDriveService(this.drive).setState(10);
            if (GoogleDriveService.isMediaRestoreRunning()) {
                GoogleDriveService.restartWork();
                if (!j) {
                    return;
                }
            }
            SettingsGoogleDrive.setUploadPending(this.drive, true);
            if (!j) {
                return;
            }
        }
        GoogleDriveService.restartWork();
    }
}
