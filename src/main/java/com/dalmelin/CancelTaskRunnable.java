/*
 * Starts a media message's transfer task on AsyncExecutors with the contact suggestion as its
 * argument. A task that is already cancelled is not started and is finished with
 * MediaErrorKind.CANCEL instead.
 */
package com.dalmelin;

import com.lanvedor.util.AsyncExecutors;

class CancelTaskRunnable implements Runnable {
    final MediaMessage task;
    final ContactSuggestion callback;

    CancelTaskRunnable(MediaMessage mediaMessage, ContactSuggestion contactSuggestion) {
        this.task = mediaMessage;
        this.callback = contactSuggestion;
    }

    public void run() {
        if (!this.task.transferTask.isCancelled()) {
            AsyncExecutors.executeTask(this.task.transferTask, new ContactSuggestion[]{this.callback});
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        this.task.transferTask.finishTransfer(MediaErrorKind.CANCEL);
    }
}
