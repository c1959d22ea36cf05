/*
 * Runs on the manager's handler and stores event type 3 when start is true or type 4 otherwise,
 * stamped with the time captured at posting.
 */
package com.dalmelin.gcm.experiment;

class EventPostTask implements Runnable {
    final ExperimentManager manager;
    final boolean start;
    final long timestamp;

    EventPostTask(ExperimentManager manager, boolean start, long timestamp) {
        this.manager = manager;
        this.start = start;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        if (start) {
            ExperimentManager.recordEvent(manager, 3, timestamp);
            // With sampling set, a start also stores type 4.
            if (!ExperimentManager.sampling) {
                return;
            }
        }
        ExperimentManager.recordEvent(manager, 4, timestamp);
    }
}
