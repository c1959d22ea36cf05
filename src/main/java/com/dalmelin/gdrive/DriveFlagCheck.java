/*
 * When run, writes the string "true" into a fixed property of the named Drive file. Returns
 * Boolean true on success and null, never false, on failure.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

class DriveFlagCheck extends DriveAsyncTask {
    final String name;
    final GoogleDriveService service;

    DriveFlagCheck(GoogleDriveService service, String name) {
        this.service = service;
        this.name = name;
    }

    @Override
    public Object call() {
        return check();
    }

    public Boolean check() {
        return GoogleDriveService.driveApiOf(service).setFileProperty(name, PROPERTY_KEY, String.valueOf(true)) ? true : null;
    }

    private static final String PROPERTY_KEY = GB.StartApp("");
}
