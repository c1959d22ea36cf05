/*
 * Completes account deletion in two stages. In the background, when the drive service is
 * available, it waits up to one minute in total for two condition variables and then detaches
 * backupRef from the drive service. On the UI thread afterwards, it clears the default shared
 * preferences and resets app state. It then stores a retry count and one preference, wipes account
 * data, resets the message store and shows a done toast. If the confirmation screen still exists,
 * the task replaces it with the EULA screen. doInBackground and onPostExecute only forward to
 * these two stages.
 */
package com.dalmelin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ConditionVariable;
import android.preference.PreferenceManager;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.DriveStateListener;
import com.dalmelin.gdrive.GoogleDriveService;
import com.lanvedor.util.Log;

final class DeleteAccountTask extends AsyncTask {
   private static final String[] strings ;
   final Context context;
   final ConditionVariable waitLatch ;
   final DriveStateListener backupRef ;
   final ConditionVariable resumeLatch ;
   final AddressResolver listener;

   DeleteAccountTask(ConditionVariable waitLatch, ConditionVariable resumeLatch, DriveStateListener backupRef, Context context, AddressResolver listener) {
      this.waitLatch = waitLatch;
      this.resumeLatch = resumeLatch;
      this.backupRef = backupRef;
      this.context = context;
      this.listener = listener;
   }

   /**
    * Deletes nothing itself: it only waits for the latches, logs the outcome and removes the
    * listener. It always returns null.
    */
   protected Void deleteDriveBackup(Void[] params) {
      boolean debug = DialogToastActivity.debugMode;
      if(GoogleDriveService.isAvailable()) {
         Log.i(strings[9]);
         long startTime = System.currentTimeMillis();

         // Wait up to a minute in total for both latches.
         waited: {
            // The second wait gets whatever is left of the shared minute. For example, if
            // waitLatch opens after 45 seconds, resumeLatch gets 15,000 ms. If waitLatch takes the
            // whole minute, it times out and resumeLatch is never waited on.
            if(this.waitLatch.block(60000L)) {
               long remaining = 60000L - (System.currentTimeMillis() - startTime);

               Log.i(strings[5]);
               if(remaining > 0L && this.resumeLatch.block(remaining)) {
                  Log.i(strings[8]);
                  if(!debug) {
                     break waited;
                  }
               }

               Log.e(strings[7]);
               if(!debug) {
                  break waited;
               }
            }

            Log.e(strings[10]);
         }

         try {
            // The listener is removed whether or not the latches opened. An IllegalStateException
            // from the service is only logged.
            if(DeleteAccountConfirmation.getDriveService() != null) {
               DeleteAccountConfirmation.getDriveService().removeListener(this.backupRef);
            }
         } catch (IllegalStateException e) {
            Log.errorWithException(strings[6], e);
         }
      }

      return null;
   }

   /**
    * Runs on the UI thread after the background wait, and ignores its argument.
    */
   protected void finishDeletion(Void result) {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

      try {
         // A failed commit is logged, and the wipe carries on anyway.
         if(!prefs.edit().clear().commit()) {
            Log.e(strings[4]);
         }
      } catch (IllegalStateException e) {
         throw e;
      }

      try {
         App.resetState();
         // Retry count is reset to 6 after the in-memory state reset and before the single
         // preference is written back.
         App.saveRetryCount(this.context, 6);
         // Because the preferences were cleared just above, this key/value pair is the only entry
         // left afterwards.
         if(!prefs.edit().putString(strings[3], strings[2]).commit()) {
            Log.e(strings[0]);
         }
      } catch (IllegalStateException e) {
         throw e;
      }

      DeleteAccountConfirmation.clearPreferences(this.context);
      App.isTestMode = false;
      BlockListManager.clearPending();
      DeleteAccountConfirmation.performAccountWipe(this.context, this.listener);
      App.messageStore.reset();
      App.showToastResId(this.context, R.string.delete_account_done, 1);
      // The confirmation screen may already be gone. In that case the wipe still happens, but no
      // navigation follows.
      if(DeleteAccountConfirmation.getInstance() != null) {
         DeleteAccountConfirmation.getInstance().removeDialog(1);
         Intent intent = new Intent(DeleteAccountConfirmation.getInstance(), EULA.class);

         try {
            // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11. On those versions the EULA screen
            // starts with the existing task cleared.
            if(Build.VERSION.SDK_INT >= 11) {
               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
         } catch (IllegalStateException e) {
            throw e;
         }

         DeleteAccountConfirmation.getInstance().startActivity(intent);
         // Finishes the confirmation screen after launching EULA so it is not left behind it.
         DeleteAccountConfirmation.getInstance().finish();
      }

      Log.i(strings[1]);
   }

   static {
      // XOR-decode the string table
      String[] encoded = {"", "", "", "", "", "", "", "", "", "", ""};
      // Eleven-entry table of log messages and the preference key and value, each char combined
      // with a key that cycles 91, 91, 64, 115, 100.
      String[] values = new String[11];
      for(int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
            case 0:
               key = 91;
               break;
            case 1:
               key = 91;
               break;
            case 2:
               key = 64;
               break;
            case 3:
               key = 115;
               break;
            default:
               key = 100;
            }

            chars[i] = (char)(key ^ chars[i]);
         }
         values[index] = GB.StartApp(new String(chars).intern());
      }
      strings = values;
   }

   @Override
   protected Object doInBackground(Object[] params) {
       // Forwards to the background stage. The cast works because execute is given Void arguments,
       // or none.
       return deleteDriveBackup((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
	   // Forwards the background stage's null result to the UI-thread stage.
	   finishDeletion((Void) result);
   }
  
}
