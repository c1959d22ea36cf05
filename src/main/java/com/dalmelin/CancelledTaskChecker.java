package com.dalmelin;

class CancelledTaskChecker implements CancelCheck {
    final ChatInfoLoadTask task;

    CancelledTaskChecker(ChatInfoLoadTask task) {
        this.task = task;
    }

    @Override
    public boolean isAvailable() {
        return task.isCancelled();
    }
}
