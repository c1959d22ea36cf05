package com.dalmelin.gdrive;

class DriveProfileCheck extends AbstractDriveTask {
    final BackupCache owner;

    DriveProfileCheck(BackupCache owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return check();
    }

    public Boolean check() {
        return BackupCache.hostOf(owner).update(BackupCache.fileOf(owner), BackupCache.currentEntryOf(owner), null) ? true : null;
    }
}
