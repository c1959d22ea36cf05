/*
 * Runnable that resets the service. It clears state, initializes, flushes the queue, tells the
 * progress presenter nothing is running, and finally sets the state to 0.
 */
package com.dalmelin.gdrive;

class GoogleDriveStartupTask implements Runnable {
    final GoogleDriveService service;
    
    GoogleDriveStartupTask(GoogleDriveService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        GoogleDriveService.clearState();
        GoogleDriveService.initialize();
        GoogleDriveService.flushQueue();
        GoogleDriveService.getProgressPresenter(service).onNothingRunning();
        GoogleDriveService.setState(0);
    }
}
