package com.dalmelin;

class BlockStatusRunnable implements Runnable {
    final PendingRequest3 handler;

    BlockStatusRunnable(PendingRequest3 handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (this.handler.target == null) {
            App.dismissSession((LifecycleListener) this.handler.activity);
            if (this.handler.activity.isFinishing()) {
                return;
            }
            int messageRes = this.handler.persistent ? R.string.block_timeout : R.string.unblock_timeout;
            App.notifySessionStatus((LifecycleListener) null, App.getApplication().getString(messageRes));
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        SessionManager.putCount(this.handler.target.username, 500);
    }
}
