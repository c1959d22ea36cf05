/*
 * Resets the shared static state, progress and errors of GoogleDriveService, then resets the
 * callbacks object that getCallbacks returns for the given service instance.
 */
package com.dalmelin.gdrive;

class GoogleDriveServiceTask implements Runnable {
    final GoogleDriveService service;

    GoogleDriveServiceTask(GoogleDriveService service) {
        this.service = service;
    }

    @Override
    public void run() {
        GoogleDriveService.clearState();
        GoogleDriveService.clearProgress();
        GoogleDriveService.clearErrors();
        GoogleDriveService.getCallbacks(this.service).reset();
    }
}
