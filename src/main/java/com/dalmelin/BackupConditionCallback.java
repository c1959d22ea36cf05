package com.dalmelin;

import android.os.ConditionVariable;

/** The server answered the request for the backup key: the nightly backup stops waiting for it. */
class BackupConditionCallback implements Runnable {
    final StoreBackupTask owner;
    final ConditionVariable condition;

    BackupConditionCallback(StoreBackupTask owner, ConditionVariable condition) {
        this.owner = owner;
        this.condition = condition;
    }

    @Override
    public void run() {
        condition.open();
    }
}
