/*
 * When run, stores the target entry's file ID as a property on the named Drive file. Returns true
 * on success and null otherwise.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class DriveKeyCheck extends DriveAsyncTask {
    final String name;
    final DriveFileEntry target;
    final GoogleDriveService service;

    DriveKeyCheck(GoogleDriveService service, String name, DriveFileEntry target) {
        this.service = service;
        this.name = name;
        this.target = target;
    }

    @Override
    public Object call() {
        return check();
    }

    public Boolean check() {
        // target must be non-null here, or getFileId throws.
        return GoogleDriveService.driveApiOf(service).setFileProperty(name, PROPERTY_KEY, target.getFileId()) ? true : null;
    }

    /**
     * Package-private, so other classes in this package can use the same key.
     */
    static final String PROPERTY_KEY = GB.StartApp("");
}
