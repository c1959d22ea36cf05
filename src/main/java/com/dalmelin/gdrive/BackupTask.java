/*
 * Computes backup sizes off the UI thread and shows them on the activity. It calls trimTo on the
 * AccountBackup with the restore flag, its duration, the queue and the activity's setup state and
 * service listener, then passes the results to showBackupSizeFor. A Stopwatch times the whole run.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;

import java.util.concurrent.BlockingQueue;

class BackupTask implements Runnable {
    private static final String TAG;
    final AccountBackup helper;
    final BlockingQueue queue;
    final boolean restoring;
    final GoogleDriveRestoreTask owner;

    static {
        TAG = GB.StartApp("".intern());
    }

    BackupTask(GoogleDriveRestoreTask backupHandler, AccountBackup backup, boolean restoring, BlockingQueue queue) {
        owner = backupHandler;
        helper = backup;
        this.restoring = restoring;
        this.queue = queue;
    }

    @Override
    public void run() {
        Stopwatch stopwatch = new Stopwatch(TAG);
        try {
            long size = helper.trimTo(restoring, helper.getDuration(), queue, GoogleDriveActivity.getSetupDone(owner.activity), GoogleDriveActivity.getServiceListener(owner.activity));
            long adjustedSize;
            // When restoring, the last sync amount is taken off the total: size 500 with
            // getLastSync 200 gives 300. A backup passes the same value twice.
            if(restoring) {
                adjustedSize = size - helper.getLastSync();
            } else {
                adjustedSize = size;
            }
            GoogleDriveActivity.showBackupSizeFor(owner.activity, size, adjustedSize);
        } catch (DriveException4 e) {
            Log.errorException(e);
        }
        stopwatch.stop();
    }
}
