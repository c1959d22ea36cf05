/*
 * Callable task that asks the service's drive client whether a folder with the given name exists,
 * returning Boolean.TRUE if so and null, not Boolean.FALSE, when it does not.
 */
package com.dalmelin.gdrive;

class FolderExistsTask extends DriveLookupTask {
    final GoogleDriveService service;
    final String folderName;

    FolderExistsTask(GoogleDriveService service, String folderName) {
        this.service = service;
        this.folderName = folderName;
    }

    public Boolean executeFolderCheck() {
        if (GoogleDriveService.getDriveClient(this.service).folderExists(this.folderName)) {
            return Boolean.TRUE;
        }
        return null;
    }

    @Override
    public Object call() {
        return executeFolderCheck();
    }
}
