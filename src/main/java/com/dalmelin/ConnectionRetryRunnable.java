package com.dalmelin;

class ConnectionRetryRunnable implements Runnable {
    final ContactResetRunnable owner;

    ConnectionRetryRunnable(ContactResetRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean wasConnected = this.owner.contact.isConnected();
        this.owner.contact.reset();
        if (wasConnected) {
            App.notifyStatusChange(this.owner.contact.id, this.owner.contact.state, 2);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.notifyUpdate(this.owner.contact.id);
    }
}
