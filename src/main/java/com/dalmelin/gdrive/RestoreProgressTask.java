/*
 * Updates GoogleDriveActivity's progress UI for a restore, but only when
 * GoogleDriveHelper.canShowDialog returns false for the holder's activity. In that case it fills
 * the bar, switches it to indeterminate, sets the restore message and shows the title chosen by
 * the restoring flag. It then logs a fixed message. When the UI branch ran and flowFlag is false,
 * it returns before logging.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.Log;

class RestoreProgressTask implements Runnable {
    private static final String message;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;

        for (int pos = 0; length > pos; ++pos) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 47;
                    break;
                default:
                    key = 88;
            }

            chars[pos] = (char) (key ^ c);
        }

        // Computed once at class load through GB.StartApp and shared by every run.
        message = GB.StartApp((new String(chars)).intern());
    }

    final DriveTransferListener holder;
    /**
     * Passed unchanged to showRestoreTitleFor, which picks the title from it.
     */
    final boolean restoring;

    RestoreProgressTask(DriveTransferListener holder, boolean restoring) {
        this.holder = holder;
        this.restoring = restoring;
    }

    @Override
    public void run() {
        if (!GoogleDriveHelper.canShowDialog(this.holder.activity)) {
            GoogleDriveActivity.getProgressBar(this.holder.activity).setProgress(100);
            GoogleDriveActivity.getProgressBar(this.holder.activity).setIndeterminate(true);
            GoogleDriveActivity.getProgressInfo(this.holder.activity).setText(R.string.settings_gdrive_backup_msgstore_restore_message);
            GoogleDriveActivity.showRestoreTitleFor(this.holder.activity, this.restoring);
            // With flowFlag false the UI path ends here; with it true, or when a dialog can be
            // shown, the message is logged.
            if (!GoogleDriveService.flowFlag) {
                return;
            }
        }

        Log.i(message);
    }
}
