package com.dalmelin.gdrive;

import java.util.List;

/**
 * When run, passes the whole list to the Drive API's applyAll. Returns true if that reports
 * success and null otherwise.
 */
class DriveListCheck extends GoogleDriveTask {
    /**
     * Raw List, so element types are not checked here.
     */
    final List items;
    final GoogleDriveService service;

    DriveListCheck(GoogleDriveService service, List items) {
        this.service = service;
        this.items = items;
    }

    @Override
    public Object call() {
        return checkList();
    }

    public Boolean checkList() {
        return GoogleDriveService.driveApiOf(service).applyAll(items) ? true : null;
    }
}
