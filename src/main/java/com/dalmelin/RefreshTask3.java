package com.dalmelin;

/** After a message came from an address that could not be read, refreshes the contacts' sync on the main thread. */
class RefreshTask3 implements Runnable {
    final MessageDecryptTask owner;

    RefreshTask3(MessageDecryptTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        App.syncManager.refresh(null, false);
    }
}
