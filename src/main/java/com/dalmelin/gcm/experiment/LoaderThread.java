/*
 * A Runnable despite its name: it keeps the manager and the time it was made with, and passes both
 * to recordEvent when it runs.
 */
package com.dalmelin.gcm.experiment;

/** Records that the app started (event 5), which closes any connected stretch the experiment was counting. */
class LoaderThread implements Runnable {
    final ExperimentManager manager;
    final long timestamp;

    LoaderThread(ExperimentManager manager, long timestamp) {
        this.manager = manager;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        ExperimentManager.recordEvent(manager, 5, timestamp);
    }
}
