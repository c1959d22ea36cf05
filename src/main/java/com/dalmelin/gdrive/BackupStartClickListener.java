/*
 * Handles the tap that starts a restore after a free-space check. onClick compares available
 * storage with the backup size reported by GoogleDriveActivity. When space is short it builds a
 * PromptDialogFragment whose arguments hold a title, a formatted message and two button labels.
 * Otherwise it marks setup as done, shows the restore-in-progress state and hands the rest to
 * GoogleDriveUiUpdater on a background executor. Log text and argument keys come from STRINGS,
 * which the static initializer fills once.
 */
package com.dalmelin.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextHelper;

class BackupStartClickListener implements View.OnClickListener {
   final GoogleDriveActivity activity;
   final String accountName;
   final AccountBackupStore statusCallback;
   final RestoreResult dialogHelper;
   final AccountBackup accountInfo;
   private static final String[] STRINGS;

   BackupStartClickListener(GoogleDriveActivity activity, String accountName, AccountBackupStore statusCallback, RestoreResult dialogHelper, AccountBackup accountInfo) {
      this.activity = activity;
      this.accountName = accountName;
      this.statusCallback = statusCallback;
      this.dialogHelper = dialogHelper;
      this.accountInfo = accountInfo;
   }

   @Override
   public void onClick(View view) {
      // Equal values count as enough space: 800 available for an 800 backup proceeds, while 500
      // available shows the dialog.
      if (App.getAvailableStorage() < GoogleDriveActivity.getBackupSize(this.activity)) {
         Log.i(STRINGS[5] + App.getAvailableStorage() + STRINGS[7] + GoogleDriveActivity.getBackupSize(this.activity));
         String template = this.activity
            .getString(App.usesSdCardStorage() ? R.string.gdrive_insufficient_sdcard_storage_message : R.string.gdrive_insufficient_shared_storage_message);
         // The template picked above, for SD card or shared storage, is filled with the backup
         // size as formatted by TextHelper.formatSize.
         String message = String.format(template, TextHelper.formatSize(this.activity, GoogleDriveActivity.getBackupSize(this.activity)));
         DialogFragment fragment = new PromptDialogFragment();
         Bundle arguments = new Bundle();
         arguments.putInt(STRINGS[2], 13);
         arguments.putString(STRINGS[0], this.activity.getString(R.string.gdrive_insufficient_sdcard_storage_title));
         arguments.putString(STRINGS[4], message);
         arguments.putString(STRINGS[8], this.activity.getString(R.string.btn_storage_settings));
         arguments.putString(STRINGS[6], this.activity.getString(R.string.ok));
         fragment.setArguments(arguments);
         fragment.show(this.activity.getSupportFragmentManager(), null);
      } else {
         // The account name reaches the log only in its masked form.
         Log.i(STRINGS[3] + GoogleDriveHelper.maskName(this.accountName));
         Log.i(STRINGS[1]);
         // Setup is flagged as done before the updater is submitted, so the flag is already set
         // when the background work begins.
         GoogleDriveActivity.getSetupDone(this.activity).set(true);
         GoogleDriveActivity.showRestoreInProgressFor(this.activity);
         AsyncExecutors.execute(new GoogleDriveUiUpdater(this));
      }
   }

   // Decodes the obfuscated string table.
   static {
      String[] encoded = {"", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int position = 0; position < chars.length; position++) {
            int mask;
            // The masks repeat every five characters: position 7 gives 7 % 5 = 2 and is XORed with
            // 85.
            switch (position % 5) {
               case 0:
                  mask = 55;
                  break;
               case 1:
                  mask = 21;
                  break;
               case 2:
                  mask = 85;
                  break;
               case 3:
                  mask = 90;
                  break;
               default:
                  mask = 40;
                  break;
            }
            chars[position] = (char) (mask ^ chars[position]);
         }
         // Each result goes to the same index it had in the input array, and onClick reads the
         // entries by those indexes.
         decoded[index] = GB.StartApp(new String(chars).intern());
      }
      STRINGS = decoded;
   }
}
