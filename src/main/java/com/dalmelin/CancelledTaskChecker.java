/*
 * Adapts a ChatInfoLoadTask to BooleanCondition: isAvailable reads the task's cancelled state on
 * every call and is true once that task has been cancelled.
 */
package com.dalmelin;

class CancelledTaskChecker implements BooleanCondition {
    final ChatInfoLoadTask task;

    CancelledTaskChecker(ChatInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean isAvailable() {
        return task.isCancelled();
    }
}
