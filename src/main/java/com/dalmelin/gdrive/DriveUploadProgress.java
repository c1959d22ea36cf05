/*
 * Turns an upload's increment callbacks into running totals for the service's progress listener,
 * and lets the transfer go on only while the service's proceed flag is set.
 */
package com.dalmelin.gdrive;

class DriveUploadProgress implements TransferProgressListener {
    long bytesSent;
    final DriveFileUploadTask owner;

    DriveUploadProgress(DriveFileUploadTask task) {
        owner = task;
        bytesSent = 0;
    }

    @Override
    public void reportProgress(long increment) {
        // Every increment is added, but only positive ones report. For example, increments of 512
        // and then 0 on a 2048-byte file report 512 of 2048 once.
        bytesSent += increment;
        if (increment > 0) {
            GoogleDriveService.getProgressListener(owner.service).onProgressJ(bytesSent, owner.file.length());
        }
    }

    @Override
    public boolean mayProceed() {
        return GoogleDriveService.getProceedFlag(owner.service).get();
    }
}
