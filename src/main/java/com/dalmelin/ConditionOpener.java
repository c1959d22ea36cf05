/*
 * Runnable that opens the given ConditionVariable when run, releasing every thread blocked on it
 * and leaving it open for later callers.
 */
package com.dalmelin;

import android.os.ConditionVariable;

class ConditionOpener implements Runnable {
  ConditionOpener(BackupTask backupTask, ConditionVariable conditionVariable) {
    condition = conditionVariable;
    owner = backupTask;
  }
  @Override
  public void run() {
    condition.open();
  }
  final ConditionVariable condition;
  final BackupTask owner;
}
