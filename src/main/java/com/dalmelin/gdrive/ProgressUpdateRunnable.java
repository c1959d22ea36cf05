/*
 * Carries one progress snapshot (percent, bytes done, bytes total) to the owner's activity. When
 * GoogleDriveHelper.canShowDialog returns false, it makes the progress bar determinate, sets the
 * percent, and writes a message with both sizes formatted plus the percent. Otherwise it only
 * logs.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.dalmelin.R;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextHelper;

class ProgressUpdateRunnable implements Runnable {
    private static final String logTag;
    /**
     * The snapshot values are fixed at construction, so a posted runnable shows the numbers from
     * when it was created.
     */
    final long bytesDone;
    final long bytesTotal;
    final DriveTransferListener owner;
    final int progress;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char c = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 39 : 121 : 70 : 87 : 6));
            chars[i] = c;
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    ProgressUpdateRunnable(DriveTransferListener listener, int progress, long bytesDone, long bytesTotal) {
        this.owner = listener;
        this.progress = progress;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
    }

    @Override
    public void run() {
        if (!GoogleDriveHelper.canShowDialog(this.owner.activity)) {
            GoogleDriveActivity.getProgressBar(this.owner.activity).setIndeterminate(false);
            GoogleDriveActivity.getProgressBar(this.owner.activity).setProgress(this.progress);
            // Arguments, in order: formatted bytes done, formatted total, and the percent boxed as
            // an Integer. For example, 5 MB of 20 MB at 25 fills the message with those three
            // values.
            GoogleDriveActivity.getProgressInfo(this.owner.activity).setText(this.owner.activity.getString(R.string.settings_gdrive_restore_progress_message, new Object[]{TextHelper.formatSize(this.owner.activity, this.bytesDone), TextHelper.formatSize(this.owner.activity, this.bytesTotal), Integer.valueOf(this.progress)}));
            // After updating, it returns unless GoogleDriveService.controlFlowFlag is set, in
            // which case it also logs.
            if (!GoogleDriveService.controlFlowFlag) {
                return;
            }
        }
        Log.i(logTag);
    }
}
