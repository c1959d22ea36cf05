/*
 * Adapts a MediaIndexTask to BooleanCondition, so isAvailable is true exactly when that task has
 * been cancelled.
 */
package com.dalmelin;

class CancellableChecker implements BooleanCondition {
    final MediaIndexTask task;

    CancellableChecker(MediaIndexTask task) {
        this.task = task;
    }

    @Override
    public boolean isAvailable() {
        return this.task.isCancelled();
    }
}
