/*
 * When run, looks up the Drive entry named by the service's folder name, with a fixed second
 * argument, and returns it as a DriveFileEntry.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class DriveFolderLookup extends DriveLookupTask {
    final GoogleDriveService service;

    DriveFolderLookup(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public Object call() {
        return lookupFolder();
    }

    public DriveFileEntry lookupFolder() {
        // The folder name is read from the service at run time.
        return GoogleDriveService.driveApiOf(service).lookupEntry(GoogleDriveService.folderNameOf(service), ENTRY_NAME);
    }

    private static final String ENTRY_NAME = GB.StartApp("");
}
