/*
 * Uploads a local file to a Drive entry through the service's Drive client, attaching a
 * DriveUploadProgress bound to this task, and reports success as Boolean.TRUE or failure as null.
 */
package com.dalmelin.gdrive;

import java.io.File;

class DriveFileUploadTask extends AbstractDriveTask{

    final GoogleDriveService service;
    final DriveFileEntry drieFile;
    final File file;

    DriveFileUploadTask(GoogleDriveService driveService, DriveFileEntry
            fileEntry, File localFile)
    {
        this.service = driveService;
        this.drieFile = fileEntry;
        this.file = localFile;
    }

    public Boolean uploadFile()
    {
        DriveUploadProgress progress = new DriveUploadProgress(this);
        return GoogleDriveService.getDriveClient(service).uploadFile(file, drieFile, progress) != false ? Boolean.TRUE : null;
    }

    @Override
    public Object call() { return uploadFile(); }
}
