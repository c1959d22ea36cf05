/*
 * Runs a static contact sync and stores its result in BackgroundSyncManager's sync flag.
 */
package com.dalmelin;

final class ResetThreadLocalTask implements Runnable {

    ResetThreadLocalTask() {
    }

    public void run() {
        BackgroundSyncManager.getSyncFlag().set(BackgroundSyncManager.runContactSyncStatic());
    }
}
