/*
 * The scheduler and a running sync meet on the lock of the scheduled flag. Each pass clears the
 * request before syncing and, afterwards, leaves only if no new request came in meanwhile.
 */
package com.dalmelin.accountsync;

import android.content.Context;

/** Runs the account sync that {@link PerformSyncManager#schedule} asked for, and again while more were asked for meanwhile. */
class SyncTask implements Runnable {
    final Context context;

    SyncTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        while (true) {
            synchronized (PerformSyncManager.getScheduled()) {
                // Because the flag is cleared before the sync, a schedule call during the sync
                // sets it again, and the loop makes one more pass.
                PerformSyncManager.getScheduled().set(false);
                PerformSyncManager.getRunning().set(true);
            }
            try {
                PerformSyncManager.syncContacts(this.context);
            } finally {
                synchronized (PerformSyncManager.getScheduled()) {
                    PerformSyncManager.getRunning().set(false);
                    if (!PerformSyncManager.getScheduled().get()) {
                        return;
                    }
                }
            }
        }
    }
}
