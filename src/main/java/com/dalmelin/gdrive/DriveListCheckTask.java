/*
 * Passes a list to the Drive client's checkFiles and, as the result of call(), maps true to
 * Boolean.TRUE and false to null.
 */
package com.dalmelin.gdrive;

import java.util.List;

class DriveListCheckTask extends DriveAsyncTask {

    final GoogleDriveService service;
    final List list;

    DriveListCheckTask(GoogleDriveService googleDriveService, List value) {
        this.service = googleDriveService;
        this.list = value;
    }

    public Boolean checkList() {
        return GoogleDriveService.getDriveClient(service).checkFiles(list) != false ? Boolean.TRUE : null;
    }

    @Override
    public Object call(){
        return checkList();
    }
}
