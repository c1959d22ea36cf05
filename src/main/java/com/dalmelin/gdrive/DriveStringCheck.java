/*
 * When run, hands the single name to the Drive API's applyOne. Reports success as true and failure
 * as null rather than false.
 */
package com.dalmelin.gdrive;

class DriveStringCheck extends GoogleDriveTask {
    final String name;
    final GoogleDriveService service;

    DriveStringCheck(GoogleDriveService service, String name) {
        this.service = service;
        this.name = name;
    }

    @Override
    public Object call() {
        return check();
    }

    public Boolean check() {
        return GoogleDriveService.driveApiOf(service).applyOne(name) ? true : null;
    }
}
