/*
 * Shuts the service down after first flushing its queue.
 */
package com.dalmelin.gdrive;

final class GoogleDriveStopTask implements Runnable {
    @Override
    public void run() {
        GoogleDriveService.flushQueue();
        GoogleDriveService.shutdown();
    }
}
