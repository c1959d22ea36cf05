/*
 * Captures the arguments of one App.startUpload call and replays them when run. When synced is
 * true, the call is made while holding the lock of App.getMonitor(), so it can't overlap other
 * code synchronized on that object. When synced is false, the call is made directly.
 */
package com.dalmelin;

import java.io.File;
import java.util.EnumSet;

final class SyncedTaskRunnable implements Runnable {
    /**
     * Chooses whether run takes the App.getMonitor() lock around the upload start.
     */
    final boolean synced;
    final String tag;
    final boolean flagOne;
    final boolean flagTwo;
    final boolean flagThree;
    /**
     * A raw EnumSet passed to startUpload unchanged.
     */
    final EnumSet options;
    final File file;
    final String mode;

    SyncedTaskRunnable(boolean synced, String tag, boolean flagOne, boolean flagTwo,
                       boolean flagThree, EnumSet options, File file, String mode) {
        this.synced = synced;
        this.tag = tag;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.options = options;
        this.file = file;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (this.synced) {
            synchronized (App.getMonitor()) {
                // Sync-protected task start
                App.startUpload(this.tag, this.flagOne, this.flagTwo, this.flagThree,
                        this.options, this.file, this.mode);
            }
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        // Direct task start
        App.startUpload(this.tag, this.flagOne, this.flagTwo, this.flagThree,
                this.options, this.file, this.mode);
    }
}
