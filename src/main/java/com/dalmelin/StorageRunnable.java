/*
 * When run, sends every pending receipt from App.messageStore through ReceiptSender; the host is
 * kept but not read.
 */
package com.dalmelin;

class StorageRunnable implements Runnable {
    final PrivacyReceiptsListener host;

    StorageRunnable(PrivacyReceiptsListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        ReceiptSender.sendReceipts(App.messageStore.getPendingReceipts());
    }
}
