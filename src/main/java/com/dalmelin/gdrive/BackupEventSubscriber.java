/*
 * Registers itself with the default EventBus when constructed. It forwards each TransferProgress
 * event to GoogleDriveService on a background thread, as onEventAsync handlers run off the posting
 * thread.
 */
package com.dalmelin.gdrive;

import com.dalmelin.TransferProgress;

import de.greenrobot.event.EventBus;

final class BackupEventSubscriber {
    BackupEventSubscriber() {
        EventBus.getDefault().register(this);
    }

    public void onEventAsync(TransferProgress progress) {
        GoogleDriveService.onTransferProgress(progress);
    }
}
