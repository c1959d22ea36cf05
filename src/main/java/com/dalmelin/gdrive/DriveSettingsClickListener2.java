/*
 * Starts the account check from the Drive settings screen, and first asks the user to choose an
 * account when none is stored.
 */
package com.dalmelin.gdrive;

import android.view.View;

import com.lanvedor.util.AsyncExecutors;

class DriveSettingsClickListener2 implements View.OnClickListener {
   final SettingsGoogleDrive settings;

   DriveSettingsClickListener2(SettingsGoogleDrive settings) {
      this.settings = settings;
   }

   @Override
   public void onClick(View view) {
      String accountName = GoogleDriveService.getAccountName();
      // With no stored account, the runnable is skipped unless controlFlag is set. In that case
      // the runnable receives a null name.
      if (accountName == null) {
         this.settings.chooseAccount();
         if (!GoogleDriveService.controlFlag) {
            return;
         }
      }

      AsyncExecutors.execute(new SettingsAccountRunnable(this, accountName));
   }
}
