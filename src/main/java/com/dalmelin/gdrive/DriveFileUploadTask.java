package com.dalmelin.gdrive;

class DriveFileUploadTask extends AbstractDriveTask{

    final GoogleDriveService service;
    final DriveFileEntry drieFile;
    final java.io.File file;

    DriveFileUploadTask(GoogleDriveService driveService, DriveFileEntry
            fileEntry, java.io.File localFile)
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
