package com.dalmelin;

class TimeoutRunnable implements Runnable {
    final LoadTask task;
    final long timestamp;

    TimeoutRunnable(LoadTask loadTask, long j) {
        task = loadTask;
        timestamp = j;
    }

    @Override
    public void run() {
        if (!task.isCancelled()) {
            task.callback.onLoadFinished(timestamp);
        }
    }
}
