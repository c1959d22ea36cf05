/*
 * Runnable that only asks GoogleDriveService to refresh its state.
 */
package com.dalmelin.gdrive;

final class ServiceResetRunnable implements Runnable {
    ServiceResetRunnable() {}

    @Override
    public void run() {
        GoogleDriveService.refreshState();
    }
}
