/*
 * Runs on the manager's handler and stores event type 1 for a true update or type 2 for a false
 * one, skipping any update equal to the cached value.
 */
package com.dalmelin.gcm.experiment;

import com.dalmelin.BooleanHolder;

class ConnectionStateTask implements Runnable {
    final ExperimentManager manager;
    final BooleanHolder event;
    final long timestamp;

    ConnectionStateTask(ExperimentManager manager, BooleanHolder event, long timestamp) {
        this.manager = manager;
        this.event = event;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        // A null cache means no earlier state, so the first update is always stored; the Boolean
        // is unboxed only after that null check.
        if (ExperimentManager.getCachedState(manager) == null || event.value != ExperimentManager.getCachedState(manager)) {
            ExperimentManager.setCachedState(manager, event.value);
            if (event.value) {
                ExperimentManager.recordEvent(manager, 1, timestamp);
                if (!ExperimentManager.sampling) {
                    return;
                }
            }
            ExperimentManager.recordEvent(manager, 2, timestamp);
        }
    }
}
