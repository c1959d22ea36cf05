/*
 * One listener per FileTransferTask: each download reports the bytes of its latest chunk, and this
 * listener keeps the running sum.
 */
package com.dalmelin.gdrive;

/** Counts the bytes of one file the media restore downloads and passes the figures on to the service's listeners. */
class DownloadProgressListener implements TransferProgressListener {
    final FileTransferTask task;
    private long bytes;

    DownloadProgressListener(FileTransferTask task) {
        this.task = task;
    }

    @Override
    public boolean mayProceed() {
        return GoogleDriveService.getProceedFlag(task.service).get();
    }

    @Override
    public void reportProgress(long progress) {
        // Deltas add up: chunks of 4096 and 4096 report 8192 against the entry's size.
        bytes += progress;
        GoogleDriveService.getProgressListener(task.service).onProgressJ(bytes, task.target.getSizeBytes());
    }
}
