/*
 * Runnable that takes the owner activity's progress bar out of indeterminate mode and then logs.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

class GoogleDriveProgressResetTask implements Runnable {
    private static final String TAG = GB.StartApp("".intern());
    final DriveTransferListener owner;
    
    GoogleDriveProgressResetTask(DriveTransferListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // The bar may be null, in which case only the log runs; the getter is called a second time
        // for the actual update.
        if (GoogleDriveActivity.getProgressBar(owner.activity) != null) {
            GoogleDriveActivity.getProgressBar(owner.activity).setIndeterminate(false);
        }
        
        Log.i(TAG);
    }
}
