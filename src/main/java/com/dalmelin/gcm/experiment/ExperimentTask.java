/*
 * Carries one window to a background executor; run passes it to the manager's computeExperiment
 * and drops the result, so getInstance must be non-null.
 */
package com.dalmelin.gcm.experiment;

final class ExperimentTask implements Runnable {
    final long startTime;
    final long endTime;

    ExperimentTask(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override // java.lang.Runnable
    public void run() {
        ExperimentManager.getInstance().computeExperiment(startTime, endTime);
    }
}
