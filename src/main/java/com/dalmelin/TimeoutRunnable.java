/*
 * Runnable that reports the stored timestamp to the task's contact info as a finished load, unless
 * the ContactInfoLoadTask was cancelled before it ran.
 */
package com.dalmelin;

class TimeoutRunnable implements Runnable {
    final ContactInfoLoadTask task;
    final long timestamp;

    TimeoutRunnable(ContactInfoLoadTask loadTask, long j) {
        task = loadTask;
        timestamp = j;
    }

    @Override
    public void run() {
        if (!task.isCancelled()) {
            task.contactInfo.onLoadFinished(timestamp);
        }
    }
}
