/*
 * Runs the wrapped action only if the backup's key cache still has exactly the size captured when
 * this runnable was created. A null action, or any change in that size, makes run do nothing.
 */
package com.dalmelin;

class CountGatedRunnable implements Runnable {

    final DatabaseBackup owner;
    final int expectedSize;
    final Runnable action;

    CountGatedRunnable(DatabaseBackup backup, int i, Runnable runnable) {
        owner = backup;
        expectedSize = i;
        action = runnable;
    }

    @Override
    public void run() {
        if (DatabaseBackup.getKeyCache(owner).size() == expectedSize && action != null) {
            action.run();
        }
    }
}
