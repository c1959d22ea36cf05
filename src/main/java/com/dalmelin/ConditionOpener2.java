/*
 * Runnable that opens the given ConditionVariable when run, releasing threads blocked on it; the
 * backup task reference is only stored.
 */
package com.dalmelin;

import android.os.ConditionVariable;

class ConditionOpener2 implements Runnable {
    final ConditionVariable closedCondition;
    final StoreBackupTask backupTask;

    ConditionOpener2(StoreBackupTask storeBackupTask, ConditionVariable conditionVariable) {
        this.backupTask = storeBackupTask;
        this.closedCondition = conditionVariable;
    }

    @Override
    public void run() {
        this.closedCondition.open();
    }
}
