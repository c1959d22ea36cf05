/*
 * Runs one Drive download as a callable task: call() delegates to executeMove(), which hands the
 * local file, the target entry and a progress listener bound to this task to the drive client's
 * downloadFile.
 */
package com.dalmelin.gdrive;

import java.io.File;

class FileTransferTask extends AbstractDriveTask {
    final GoogleDriveService service;
    final File file;
    final DriveFileEntry target;

    FileTransferTask(GoogleDriveService service, File file, DriveFileEntry target) {
        this.service = service;
        this.file = file;
        this.target = target;
    }

    /**
     * Yields Boolean.TRUE when the client reports success and null, not Boolean.FALSE, otherwise,
     * so callers must treat null as failure.
     */
    public Boolean executeMove() {
        DownloadProgressListener progressListener = new DownloadProgressListener(this);
        if (GoogleDriveService.getDriveClient(this.service).downloadFile(this.file, this.target, progressListener)) {
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    public Object call() {
        return executeMove();
    }
}
