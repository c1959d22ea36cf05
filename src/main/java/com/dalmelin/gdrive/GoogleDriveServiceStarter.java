/*
 * Stateless Runnable that calls GoogleDriveService.startService when run.
 */
package com.dalmelin.gdrive;

final class GoogleDriveServiceStarter implements Runnable {
    @Override
    public void run() {
        GoogleDriveService.startService();
    }
}
