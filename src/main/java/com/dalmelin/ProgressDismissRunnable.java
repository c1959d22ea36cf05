/*
 * Clears the call log on the thread that runs it and keeps the progress dialog up for a minimum
 * time. It then posts follow-up work to the app's handler.
 */
package com.dalmelin;

import com.lanvedor.util.Log;

class ProgressDismissRunnable implements Runnable {
    final ClearCallLogClickListener service;
    final DialogToastActivity$ProgressDialogFragment dialog;

    ProgressDismissRunnable(ClearCallLogClickListener service, DialogToastActivity$ProgressDialogFragment dialog) {
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        App.messageStore.clearCallLog();
        // Elapsed time in milliseconds. For example, a clear taking 1200 ms leads to a 1800 ms
        // sleep, while one taking 3500 ms skips the sleep.
        currentTime = System.currentTimeMillis() - currentTime;
        // Keep the progress dialog up for at least three seconds
        if (currentTime < 3000) {
            try {
                Thread.sleep(3000 - currentTime);
            } catch (InterruptedException e) {
                // An interrupt is only logged; the post below still runs.
                Log.errorException(e);
            }
        }
        // The follow-up task receives this runnable, so it can reach the listener and the dialog
        // fields.
        App.instance.getHandler().post(new ContactSyncRunnable3(this));
    }
}
