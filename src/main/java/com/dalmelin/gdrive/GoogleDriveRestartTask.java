/*
 * Flushes the service queue first and then shuts the service down.
 */
package com.dalmelin.gdrive;

final class GoogleDriveRestartTask implements Runnable {
    @Override
    public void run() {
        GoogleDriveService.flushQueue();
        GoogleDriveService.shutdown();
    }
}
