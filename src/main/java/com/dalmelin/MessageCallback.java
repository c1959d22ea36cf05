/*
 * Condition that is true exactly when its GroupInfoLoadTask has been cancelled, checked again at
 * each call.
 */
package com.dalmelin;

class MessageCallback implements BooleanCondition {
    final GroupInfoLoadTask task;

    MessageCallback(GroupInfoLoadTask groupInfoLoadTask) {
        this.task = groupInfoLoadTask;
    }

    @Override
    public boolean isAvailable() {
        return this.task.isCancelled();
    }
}
