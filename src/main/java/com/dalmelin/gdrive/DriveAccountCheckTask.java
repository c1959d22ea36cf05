/*
 * Wraps an account check on an AccountBackupStore as a callable task, turning a true answer into
 * Boolean.TRUE and a false one into null.
 */
package com.dalmelin.gdrive;

class DriveAccountCheckTask extends DriveLookupTask {

    final GoogleDriveRestoreTask accountStore;
    final String account;
    final AccountBackupStore client;

    DriveAccountCheckTask(GoogleDriveRestoreTask settings, AccountBackupStore
            store, String accountName) {
        this.accountStore = settings;
        this.client = store;
        this.account = accountName;
    }

    public Boolean checkAccount() {
        // A failed check yields null, not Boolean.FALSE.
        return client.checkAccount(account) != false ? Boolean.TRUE : null;
    }

    @Override
    public Object call() { return checkAccount(); }
}
