/*
 * Runs a message-store backup as an AsyncTask. onPreExecute shows dialog 600. doInBackground holds
 * a wake lock, may send a fresh account record and wait for its callback, then calls the store
 * backup. onPostExecute removes the dialog and routes the BackupResult to the listener, the
 * success runnable or a storage message. Integer progress published through publishProgressFrom
 * updates the settings progress dialog. Both public constructors pass one settings screen as both
 * the activity and the listener.
 */
package com.dalmelin;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.ConditionVariable;
import android.os.PowerManager;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.SettingsGoogleDrive;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;

import java.util.Locale;

public class BackupTask extends AsyncTask {
   /**
    * Run on the main thread after a SUCCESS result; when null, success ends without further
    * action.
    */
   Runnable onSuccess;
   /**
    * Gets failure messages either as a string resource id through onIndexChanged or as composed
    * text through onLegacyEvent.
    */
   LifecycleListener callback;
   Activity activity;

   private BackupTask(Activity activity, LifecycleListener callback, Runnable onSuccess) {
      this.activity = activity;
      this.callback = callback;
      this.onSuccess = onSuccess;
   }

   /**
    * Static route to the protected publishProgress for callers outside the class; each value then
    * reaches showBackupProgress on the main thread.
    */
   static void publishProgressFrom(BackupTask task, Object[] values) {
      task.publishProgress(values);
   }

   public BackupTask(SettingsChat settings, Runnable onSuccess) {
      this(settings, settings, onSuccess);
   }

   public BackupTask(SettingsGoogleDrive settings, Runnable onSuccess) {
      this(settings, settings, onSuccess);
   }

   protected BackupResult runBackup(Void[] params) {
      boolean debugMode = DialogToastActivity.debugMode;
      // Starting at FAILED_GENERIC means any exception thrown before the store answers returns
      // that value.
      BackupResult result = BackupResult.FAILED_GENERIC;
      PowerManager powerManager = (PowerManager)this.activity.getSystemService(strings[5]);
      // Level 1 is a partial wake lock, which keeps the CPU running while the screen may turn off;
      // the finally block releases it on every exit path.
      PowerManager.WakeLock wakeLock = powerManager.newWakeLock(1, strings[6]);

      try {
         wakeLock.acquire();
         long startTime = System.currentTimeMillis();
         // Only when the account record is missing: a random IV is hashed and sent, and the
         // ConditionOpener receives the condition so the send's callback can end the wait below.
         if (AccountSaver.isRecordMissing()) {
            byte[] iv = AccountSaver.randomIv();
            byte[] hash = AccountSaver.hashWithDefault(iv);
            if (hash != null) {
               ConditionVariable condition = new ConditionVariable(false);
               App.sendBytesWithCallback(hash, iv, new ConditionOpener(this, condition));
               Log.i(strings[4]);

               // Waits up to 32 seconds for the callback; the backup runs either way.
               if (!condition.block(32000L)) {
                  Log.e(strings[7]);
                  if (debugMode) {
                     Log.i(strings[10]);
                  }
               } else {
                  Log.i(strings[10]);
               }
            }

            // Warns when no hash could be made; in debug mode this warning is logged even after a
            // successful send.
            if (hash == null || debugMode) {
               Log.w(strings[8]);
            }
         }

         result = App.messageStore.backup(true, false, new GroupIconUpdateCallback(this));
         // Pads the whole run to at least 3 seconds from startTime: a backup taking 1,200 ms
         // sleeps 1,800 ms, while one over 3,000 ms skips the sleep.
         long remaining = 3000L - (System.currentTimeMillis() - startTime);
         if (remaining > 0L) {
            try {
               Thread.sleep(remaining);
            } catch (InterruptedException e) {
               // An interruption only shortens the padding; the backup result is still returned.
               Log.errorException(e);
            }
         }
         return result;

      } catch (Exception e) {
         // The returned value is whatever result held when the exception occurred, FAILED_GENERIC
         // if the store never returned.
         Log.e(strings[9] + e.toString());
         return result;
      } finally {
         if (wakeLock.isHeld()) {
            wakeLock.release();
         }

      }
   }

   /**
    * With debugMode off, only the first matching branch runs before returning; with it on, later
    * checks also run. SUCCESS with a null onSuccess returns in either mode.
    */
   protected void onBackupResult(BackupResult result) {
      boolean debugMode = DialogToastActivity.debugMode;
      this.activity.removeDialog(600);
      Conversation.onBackupFinished();
      // An invalid backup deletes the account record and sends a new one without a callback; the
      // user sees the try-again-later message when a hash was made, otherwise the plain failure
      // message.
      if (result == BackupResult.FAILED_INVALID) {
         AccountSaver.deleteRecord();
         byte[] iv = AccountSaver.randomIv();
         byte[] hash = AccountSaver.hashWithDefault(iv);
         if (hash != null) {
            App.sendBytesWithCallback(hash, iv, null);
            this.callback.onIndexChanged(R.string.msg_store_backup_failed_try_again_later);
            Log.i(strings[2]);
            if (!debugMode) {
               return;
            }

            this.callback.onIndexChanged(R.string.msg_store_backup_failed);
            Log.w(strings[1]);
            if (!debugMode) {
               return;
            }
         } else {
            this.callback.onIndexChanged(R.string.msg_store_backup_failed);
            Log.w(strings[1]);
            if (!debugMode) {
               return;
            }
         }
      }

      if (result == BackupResult.SUCCESS) {
         if (this.onSuccess == null) {
            return;
         }
         this.onSuccess.run();
         if (!debugMode) {
            return;
         }
      }

      if (result == BackupResult.FAILED_OUT_OF_SPACE) {
         StringBuilder message = new StringBuilder();
         // The wording depends on whether storage is the SD card or shared storage; the two
         // resource strings are joined with a single space.
         if (App.isSdCardStorage()) {
            message.append(this.activity.getString(R.string.msg_store_backup_failed_out_of_space)).append(" ").append(this.activity.getString(R.string.remove_files_from_sd_card));
         } else {
            message.append(this.activity.getString(R.string.msg_store_backup_failed_out_of_space_shared_storage)).append(" ").append(this.activity.getString(R.string.remove_files_from_shared_storage));
         }
         this.callback.onLegacyEvent(message.toString());
         if (!debugMode) {
            return;
         }
      }

      // Reached by results that no branch above handles, such as FAILED_GENERIC, or by any result
      // in debug mode.
      if (!App.isStorageReady()) {
         Log.i(strings[0]);
         this.callback.onIndexChanged(R.string.msg_store_backup_failed);
      }

   }

   protected void showBackupProgress(Integer[] values) {
      // values[0] is the percent; the message also shows a time formatted from the SettingsChat
      // calendar.
      int percent = values[0];
      if (SettingsChat.getBackupProgressDialog() != null) {
         SettingsChat.getBackupProgressDialog().setMessage(SettingsChat.getBackupProgressDialog().getContext().getString(R.string.settings_backup_db_now_message_with_progress_percentage, new Object[]{percent, ChatDateUtils.formatTime(SettingsChat.getBackupProgressDialog().getContext(), SettingsChat.getCalendar().getTimeInMillis())}));
      }

      // Logs only at multiples of ten, so 0, 10 and 100 are logged and 37 is not.
      if (percent % 10 == 0) {
         Log.i(String.format(Locale.ENGLISH, strings[3], Integer.valueOf(percent)));
      }

   }

   /**
    * The AsyncTask overrides only cast and delegate, so the typed methods above hold the logic.
    */
   @Override
   protected Object doInBackground(Object[] params) {
      return this.runBackup((Void[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onBackupResult((BackupResult)result);
   }

   @Override
   protected void onPreExecute() {
      this.activity.showDialog(600);
   }

   @Override
   protected void onProgressUpdate(Object[] values) {
      this.showBackupProgress((Integer[])values);
   }

   /**
    * Filled once by the static block below and indexed by the log calls, the system-service lookup
    * and the wake-lock tag above.
    */
   private static final String[] strings;
   static {
       String[] decoded;
       String string, obfuscated, decrypted;
       int offset;
       offset = -1;
       string = "";
       decoded = new String[11];
       obfuscated = string;
       loop:
       for(;;) {
           decrypted = decrypt( obfuscated );
           switch ( offset ) {
               default:
                   decoded[0] = decrypted;
                   offset = 0;
                   obfuscated = string;
                   continue loop;
               case 0: 
                   decoded[1] = decrypted;
                   offset = 1;
                   obfuscated = string;
                   continue loop;
               case 1: 
                   decoded[2] = decrypted;
                   offset = 2;
                   obfuscated = string;
                   continue loop;
               case 2: 
                   decoded[3] = decrypted;
                   offset = 3;
                   obfuscated = string;
                   continue loop;
               case 3: 
                   decoded[4] = decrypted;
                   offset = 4;
                   obfuscated = string;
                   continue loop;
               case 4: 
                   decoded[5] = decrypted;
                   offset = 5;
                   obfuscated = string;
                   continue loop;
               case 5: 
                   decoded[6] = decrypted;
                   offset = 6;
                   obfuscated = string;
                   continue loop;
               case 6: 
                   decoded[7] = decrypted;
                   offset = 7;
                   obfuscated = string;
                   continue loop;
               case 7: 
                   decoded[8] = decrypted;
                   offset = 8;
                   obfuscated = string;
                   continue loop;
               case 8: 
                   decoded[9] = decrypted;
                   offset = 9;
                   obfuscated = string;
                   continue loop;
               case 9: 
                   decoded[10] = decrypted;
                   strings = decoded;
                   break;
           }
           break;
       }
   }
   
   // Decodes an obfuscated string literal with a repeating five-value XOR key.
   private static final String decrypt(String string) {
       char[] chars = string.toCharArray();
       for (int i = 0; i < chars.length; i++) {
           int key;
           // The key cycles with i % 5, so the sixth character reuses the first key; applying the
           // same XOR twice gives back the input.
           switch (i % 5) {
               case 0:
                   key = 37;
                   break;
               case 1:
                   key = 3;
                   break;
               case 2:
                   key = 117;
                   break;
               case 3:
                   key = 70;
                   break;
               default:
                   key = 54;
                   break;
           }
           chars[i] = (char) (key ^ chars[i]);
       }
       return GB.StartApp(new String(chars).intern());
   }
}
