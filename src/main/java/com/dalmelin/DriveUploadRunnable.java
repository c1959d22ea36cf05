/*
 * Runnable that, when run, uploads the file at the stored path through GoogleDriveService; the
 * manager reference is kept but not read here.
 */
package com.dalmelin;

import com.dalmelin.gdrive.GoogleDriveService;

class DriveUploadRunnable implements Runnable {
    final ExternalMediaManager manager;
    final String path;

    DriveUploadRunnable(ExternalMediaManager externalMediaManager, String str) {
        this.manager = externalMediaManager;
        this.path = str;
    }

    @Override
    public void run() {
        GoogleDriveService.uploadFile(path);
    }
}
