/*
 * Handles cancellation of the restore dialog. It logs, and if the local message store holds one or
 * more messages it shows the activity's calculating state. Otherwise it marks the activity
 * finished and shows the restore failure with false.
 */
package com.dalmelin.gdrive;

import android.content.DialogInterface;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.util.Log;

class DriveRestoreCancelListener implements DialogInterface.OnCancelListener {
    private static final String logTag;
    final GoogleDriveActivity activity;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            char c = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 23 : 14 : 66 : 71 : 31));
            chars[i] = c;
        }
        logTag = GB.StartApp(new String(chars).intern());
    }

    DriveRestoreCancelListener(GoogleDriveActivity googleDriveActivity) {
        this.activity = googleDriveActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.i(logTag);
        // With messages present it returns after showing the calculating state, unless
        // GoogleDriveService.controlFlowFlag is set, in which case it also runs the finish and
        // failure steps.
        if (App.messageStore.getMessageCount() > 0) {
            GoogleDriveActivity.showCalculatingStateFor(this.activity);
            if (!GoogleDriveService.controlFlowFlag) {
                return;
            }
        }
        // The finished flag is set before the failure screen is requested.
        GoogleDriveActivity.setFinished(this.activity, true);
        GoogleDriveActivity.showRestoreFailureFor(this.activity, false);
    }
}
