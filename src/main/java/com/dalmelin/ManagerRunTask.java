/*
 * Runnable that dismisses the given attachment popup at once when run.
 */
package com.dalmelin;

class ManagerRunTask implements Runnable {
    final AttachmentPopup owner;

    ManagerRunTask(AttachmentPopup attachmentPopup) {
        this.owner = attachmentPopup;
    }

    @Override
    public void run() {
        AttachmentPopup.dismissNow(this.owner);
    }
}
