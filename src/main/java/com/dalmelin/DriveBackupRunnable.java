/*
 * When run, starts a Google Drive backup only if one is marked pending; otherwise it does nothing.
 */
package com.dalmelin;

import com.dalmelin.gdrive.GoogleDriveService;

class DriveBackupRunnable implements Runnable {
   final App app;

   DriveBackupRunnable(App app) {
      this.app = app;
   }

   @Override
   public void run() {
      if(GoogleDriveService.isBackupPending()) {
         GoogleDriveService.startPendingBackup();
      }

   }
}
