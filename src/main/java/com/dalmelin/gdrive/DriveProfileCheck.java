/*
 * When run, asks the owner's host to update the owner's cache file with its current entry, passing
 * null as the third argument. Returns true on success or null.
 */
package com.dalmelin.gdrive;

class DriveProfileCheck extends AbstractDriveTask {
    final AccountBackup owner;

    DriveProfileCheck(AccountBackup owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return check();
    }

    public Boolean check() {
        return AccountBackup.hostOf(owner).update(AccountBackup.cacheFileOf(owner), AccountBackup.currentEntryOf(owner), null) ? true : null;
    }
}
