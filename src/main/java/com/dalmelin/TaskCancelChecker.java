/*
 * Condition that reports as available exactly when the calls load task reports being cancelled.
 */
package com.dalmelin;

class TaskCancelChecker implements BooleanCondition
{
    final CallsLoadTask task;
    
    TaskCancelChecker(final CallsLoadTask task) {
        super();
        this.task = task;
    }
    
    public boolean isAvailable() {
        return this.task.isCancelled();
    }
}
