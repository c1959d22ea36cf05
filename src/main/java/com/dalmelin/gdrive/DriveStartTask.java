package com.dalmelin.gdrive;

class DriveStartTask implements Runnable {
    final SettingsGoogleDrive drive;

    DriveStartTask(final SettingsGoogleDrive d) {
        this.drive = d;
    }

    @Override
    public void run() {
        final boolean j = GoogleDriveService.flag;
        SettingsGoogleDrive.getReadyCondition(this.drive).block();
        if (SettingsGoogleDrive.getService(this.drive).getState() == 11 || SettingsGoogleDrive.getService(this.drive).getState() == 12) {
            SettingsGoogleDrive.getService(this.drive).setState(10);
            if (GoogleDriveService.isMediaRestoreRunning()) {
                GoogleDriveService.restartWork();
                if (!j) {
                    return;
                }
            }
            SettingsGoogleDrive.setPending(this.drive, true);
            if (!j) {
                return;
            }
        }
        GoogleDriveService.restartWork();
    }
}
