package com.dalmelin;

class ConnectionRetryRunnable implements Runnable {
    final ContactResetRunnable owner;

    ConnectionRetryRunnable(ContactResetRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean wasConnected = this.owner.contact.hasProfilePhoto();
        this.owner.contact.deletePhotos();
        if (wasConnected) {
            App.notifyStatusChange(this.owner.contact.rawJid, this.owner.contact.fullPhotoVersion, 2);
            if (!DialogToastActivity.debugMode) {
                return;
            }
        }
        App.notifyUpdate(this.owner.contact.rawJid);
    }
}
