/*
 * Forwards a timer tick to the app handler by posting a CancelTaskRunnable2 that wraps this task.
 */
package com.dalmelin;

import java.util.TimerTask;

class PostingTimerTask extends TimerTask {
    final MediaTransferTask owner;

    PostingTimerTask(MediaTransferTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        App.instance.getHandler().post(new CancelTaskRunnable2(this));
    }
}
