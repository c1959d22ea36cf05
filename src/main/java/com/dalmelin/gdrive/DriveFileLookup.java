/*
 * When run, asks the service's Drive API for the entry named by the service's file name, with a
 * fixed second argument, and returns that DriveFileEntry.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class DriveFileLookup extends GoogleDriveTask {
    final GoogleDriveService service;

    DriveFileLookup(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public Object call() {
        return lookupFile();
    }

    public DriveFileEntry lookupFile() {
        // Both accessors are called when the task runs, not when it is built.
        return GoogleDriveService.driveApiOf(service).lookupEntry(GoogleDriveService.fileNameOf(service), ENTRY_NAME);
    }

    private static final String ENTRY_NAME = GB.StartApp("");
}
