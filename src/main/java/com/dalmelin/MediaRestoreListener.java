/*
 * Turns media-restore transfer callbacks into progress and status updates on a
 * ConversationsFragment. Each callback first checks that the fragment is added and records a
 * numeric restoreState for its event. Where a total is known it computes a percentage, then hands
 * a title, message and percent to showNotification. showNotification posts runnables to the
 * activity's UI thread: a view-switching runnable only when the requested view differs from
 * uiState, then a content updater, and an animation toggle only when the paused flag changes.
 * Message text comes from string resources, and log text comes from a table built once at class
 * load.
 */
package com.dalmelin;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextHelper;

class MediaRestoreListener extends com.dalmelin.gdrive.AbstractTransferListener {
   /**
    * Fifteen log strings, filled by the static initializer at indices 0 to 14 and read by the
    * callbacks by direct index.
    */
   private static final String[] strings;
   // Which progress view is currently shown.
   @com.dalmelin.gdrive.ArgKey
   private int uiState;
   /**
    * Restored byte count of the last progress update shown. -1 means none yet, and
    * onMediaRestoreFinished resets it to -1.
    */
   private long lastBytes = -1L;
   /**
    * Code of the last callback handled: 1 progress, 2 stage change, 3 onProgressC, 4 data
    * connection, 5 onProgressL, 6 SD card unmounted, 7 SD card missing, 8 finished, 9 preparing,
    * 10 preparing with percent. Only onMediaRestoreProgress reads it.
    */
   private int restoreState;
   /**
    * Last paused flag passed to the animation runnable. It starts false, so the first call with
    * paused true posts the runnable.
    */
   private boolean paused;
   final ConversationsFragment fragment;

   private MediaRestoreListener(ConversationsFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The connection argument is not stored; only the fragment is kept.
    */
   MediaRestoreListener(ConversationsFragment fragment, GoogleDriveConnection connection) {
      this(fragment);
   }

   /**
    * state picks the runnables: 2 posts BackupErrorUpdater, 4 posts ProgressVisibilityRunnable,
    * and 5 posts ConversationsProgressRunnable. 3 throws IllegalStateException with strings[0],
    * and any other value goes straight to the paused-flag check.
    */
   private void showNotification(@com.dalmelin.gdrive.ArgKey int state, @NonNull String title, @NonNull String message, int progress, boolean paused) {
      boolean debug = DialogToastActivity.debugMode;
      boolean added;
      try {
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      // A detached fragment or a missing activity drops the whole update, including the
      // paused-flag check, so this.paused stays unchanged.
      if (!added) {
         return;
      }

      Activity activity = this.fragment.getActivity();
      if (activity == null) {
         return;
      }

      switch (state) {
         case 2:
            // uiState is updated only when the runnable was actually posted, so a finishing
            // activity leaves it unchanged and the switch is tried again on the next call.
            if (this.uiState != 2 && !activity.isFinishing()) {
               activity.runOnUiThread(new BackupErrorUpdater(this));
               this.uiState = 2;
            }

            if (!activity.isFinishing()) {
               activity.runOnUiThread(new ConversationsFragmentUpdater(this, title, message));
               // In debug mode the content update is still posted before the exception is thrown.
               if (debug) {
                  throw new IllegalStateException(strings[0]);
               }
            }
            break;
         case 3:
            throw new IllegalStateException(strings[0]);
         case 4:
            Preconditions.requireNonNull(message);
            if (this.uiState != 4 && !activity.isFinishing()) {
               activity.runOnUiThread(new ProgressVisibilityRunnable(this));
               this.uiState = 4;
            }

            if (activity.isFinishing()) {
               break;
            }

            activity.runOnUiThread(new ConversationsProgressRunnable2(this, progress, title, message));
            // Outside debug mode state 4 stops here; in debug mode it falls into the state 5
            // branch as well.
            if (!debug) {
               break;
            }
            // fall through
         case 5:
            Preconditions.requireNonNull(message);
            // The log line is written each time uiState is not yet 5, even when the activity is
            // finishing and nothing is posted.
            if (this.uiState != 5) {
               Log.i(strings[1]);
               if (!activity.isFinishing()) {
                  activity.runOnUiThread(new ConversationsProgressRunnable(this));
                  this.uiState = 5;
               }
            }

            if (!activity.isFinishing()) {
               // TitleUpdateTask takes message before title, unlike ConversationsFragmentUpdater.
               activity.runOnUiThread(new TitleUpdateTask(this, message, title));
            }
            break;
         default:
            break;
      }

      // The parameter paused shadows the field. Comparing them posts
      // ConversationsAnimationRunnable only on a change: for example, running progress (true)
      // followed by a pause callback (false) posts it once.
      if (paused != this.paused && !activity.isFinishing()) {
         activity.runOnUiThread(new ConversationsAnimationRunnable(this, paused));
         this.paused = paused;
      }
   }

   /**
    * Stage 10 only sets restoreState. Any other stage is logged, shown as a failure at 0%, and
    * clears the stored restore state through GoogleDriveService.
    */
   @Override
   public void onStageChanged(@com.dalmelin.gdrive.ResourceId int stage) {
      boolean added;
      try {
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         this.restoreState = 2;
         if (stage != 10) {
            Log.i(strings[12] + stage);
            this.showNotification(2, this.fragment.getString(R.string.gdrive_media_restore_title_failed), this.fragment.getString(R.string.gdrive_media_restore_notification_string_failed), 0, false);
            com.dalmelin.gdrive.GoogleDriveService.clearRestoreState();
         }

      }
   }

   @Override
   public void onMediaRestorePausedForSdCardMissing(long restoredBytes, long totalBytes) {
      boolean added;
      try {
         Log.i(strings[14]);
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         int percent;
         try {
            this.restoreState = 7;
            // Percent comes from the byte counts: for example, 300 of 1200 gives 25. A zero or
            // negative total gives -1.
            percent = totalBytes > 0L ? (int)(100L * restoredBytes / totalBytes) : -1;
         } catch (IllegalStateException e) {
            throw e;
         }

         // This pause uses view 5, while the other pause callbacks use view 4.
         this.showNotification(5, this.fragment.getString(R.string.gdrive_media_restore_title_paused), this.fragment.getString(R.string.gdrive_restore_error_sdcard_missing_summary), percent, false);
      }
   }

   @Override
   public void onMediaRestoreProgress(long restoredBytes, long unused, long totalBytes) {
      boolean added;
      try {
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         FragmentActivity activity = this.fragment.getActivity();
         if (activity != null) {
            // Formatted before the skip check and used as the first message argument.
            String restoredSize = TextHelper.formatSize(activity, restoredBytes);

            try {
               // Skip updates that would not change the displayed size.
               if (this.restoreState == 1 && TextHelper.formatSize(activity, restoredBytes).equals(TextHelper.formatSize(activity, this.lastBytes))) {
                  return;
               }

               // Reached when the previous callback was not a progress update or the formatted
               // size has changed. So after a pause, the first progress update always shows, even
               // at the same size.
               this.lastBytes = restoredBytes;
               int percent = totalBytes > 0L ? (int)(100L * restoredBytes / totalBytes) : -1;
               // percent fills both the third format argument and the progress value.
               this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_running), this.fragment.getString(R.string.gdrive_media_restore_notification_string_no_failures, new Object[]{restoredSize, TextHelper.formatSize(activity, totalBytes), percent}), percent, true);
               // Set after showing, so the next progress call is compared against lastBytes.
               this.restoreState = 1;
            } catch (IllegalStateException e) {
               throw e;
            }
         }
      }
   }

   @Override
   public void onMediaRestoreFinished(boolean success, long failedBytes, long totalBytes) {
      boolean debug = DialogToastActivity.debugMode;
      boolean added;
      try {
         Log.i(strings[3] + success);
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         Activity activity = this.fragment.getActivity();
         if (activity != null) {
            // lastBytes returns to -1, as at construction.
            this.restoreState = 8;
            this.lastBytes = -1L;
            String message;
            // With failures, the message splits the total into restored (total minus failed) and
            // failed sizes: for example, 1000 total and 200 failed reports 800 and 200. Debug mode
            // replaces it with the no-failure text.
            if (failedBytes > 0L) {
               message = activity.getString(R.string.gdrive_media_restore_notification_string_finished_with_failures, TextHelper.formatSize(activity, totalBytes - failedBytes), TextHelper.formatSize(activity, failedBytes));
               if (debug) {
                  message = activity.getString(R.string.gdrive_media_restore_notification_string_finished_no_failures, TextHelper.formatSize(activity, totalBytes));
               }
            } else {
               message = activity.getString(R.string.gdrive_media_restore_notification_string_finished_no_failures, TextHelper.formatSize(activity, totalBytes));
            }

            // A positive total shows the finished message at 100% with paused false, and outside
            // debug mode the method stops here.
            if (totalBytes > 0L) {
               this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_finished), message, 100, false);
               if (!debug) {
                  return;
               }
            }

            // A zero total posts HeaderRemoveRunnable instead of a message, unless the activity is
            // finishing.
            if (totalBytes == 0L) {
               Log.i(strings[7]);
               if (activity.isFinishing()) {
                  return;
               }

               activity.runOnUiThread(new HeaderRemoveRunnable(this));
               if (!debug) {
                  return;
               }
            }

            // Reached for a negative total, or in debug mode after the branches above; it logs
            // both totals and the success flag as an error.
            Log.e(strings[5] + totalBytes + strings[6] + failedBytes + strings[4] + success);
         }
      }
   }

   @Override
   public void onMediaRestorePreparing() {
      boolean added;
      try {
         Log.i(strings[10]);
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         // Shown with percent -1 and paused true; onPercent later supplies a real percentage for
         // the same view 5.
         this.restoreState = 9;
         this.showNotification(5, this.fragment.getString(R.string.gdrive_media_restore_title_running), this.fragment.getString(R.string.gdrive_media_restore_notification_string_preparation_message), -1, true);
      }
   }

   @Override
   public void onProgressC(long restoredBytes, long totalBytes) {
      boolean added;
      try {
         Log.i(strings[13]);
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         this.restoreState = 3;
         String message = this.fragment.getString(R.string.gdrive_media_restore_notification_string_paused_for_wifi);
         // The pause callbacks for wifi, data connection, battery and SD card unmount share this
         // shape: view 4, paused false, and percent -1 unless the total is positive.
         int percent = -1;
         if (totalBytes > 0L) {
            try {
               percent = (int)(100L * restoredBytes / totalBytes);
            } catch (IllegalStateException e) {
               throw e;
            }
         }

         this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_paused), message, percent, false);
      }
   }

   @Override
   public void onMediaRestorePausedForSdCardUnmounted(long restoredBytes, long totalBytes) {
      boolean added;
      try {
         Log.i(strings[11]);
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         this.restoreState = 6;
         String message = this.fragment.getString(R.string.gdrive_media_restore_notification_string_paused_for_sdcard_unmounted);
         int percent = -1;
         if (totalBytes > 0L) {
            try {
               percent = (int)(100L * restoredBytes / totalBytes);
            } catch (IllegalStateException e) {
               throw e;
            }
         }

         this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_paused), message, percent, false);
      }
   }

   @Override
   public void onPercent(int percent) {
      boolean added;
      try {
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      // Zero or negative percentages are ignored, which leaves the preparing view as
      // onMediaRestorePreparing set it.
      if (added && percent > 0) {
         try {
            this.restoreState = 10;
            this.showNotification(5, this.fragment.getString(R.string.gdrive_media_restore_title_running), this.fragment.getString(R.string.gdrive_media_restore_notification_string_preparation_message_with_percentage, new Object[]{percent}), percent, true);
         } catch (IllegalStateException e) {
            throw e;
         }
      }
   }

   @Override
   public void onNothingRunning() {
      boolean added;
      try {
         Log.i(strings[9]);
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         Activity activity = this.fragment.getActivity();

         try {
            // This callback only posts HeaderRemovalTask; restoreState is left unchanged.
            if (!activity.isFinishing()) {
               activity.runOnUiThread(new HeaderRemovalTask(this));
            }
         } catch (IllegalStateException e) {
            throw e;
         }
      }
   }

   @Override
   public void onRestorePausedForDataConnection(long restoredBytes, long totalBytes) {
      boolean added;
      try {
         Log.i(strings[8]);
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         this.restoreState = 4;
         String message = this.fragment.getString(R.string.gdrive_media_restore_notification_string_paused_for_data_connection);
         int percent = -1;
         if (totalBytes > 0L) {
            try {
               percent = (int)(100L * restoredBytes / totalBytes);
            } catch (IllegalStateException e) {
               throw e;
            }
         }

         this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_paused), message, percent, false);
      }
   }

   @Override
   public void onProgressL(long restoredBytes, long totalBytes) {
      boolean added;
      try {
         Log.i(strings[2]);
         added = this.fragment.isAdded();
      } catch (IllegalStateException e) {
         throw e;
      }

      if (added) {
         this.restoreState = 5;
         String message = this.fragment.getString(R.string.gdrive_media_restore_notification_string_paused_for_battery);
         int percent = -1;
         if (totalBytes > 0L) {
            try {
               percent = (int)(100L * restoredBytes / totalBytes);
            } catch (IllegalStateException e) {
               throw e;
            }
         }

         this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_paused), message, percent, false);
      }
   }

   // Decodes the message table at class load.
   static {
      // A 15-entry table filled by a loop driven by step. step starts at -1, so the default branch
      // stores index 0. Steps 0 through 12 each store one entry and advance index, and step 13
      // stores index 14, publishes the table to strings and leaves the loop.
      String[] table = new String[15];
      String encoded = "";
      byte step = -1;
      String[] target = table;
      int index = 0;

      String decoded;
      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each pass XORs the current literal with five keys cycled by position modulo 5, interns
         // it and passes it through GB.StartApp; the returned value is what gets stored.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            byte key;
            switch(pos % 5) {
            case 0:
               key = 59;
               break;
            case 1:
               key = 102;
               break;
            case 2:
               key = 117;
               break;
            case 3:
               key = 103;
               break;
            default:
               key = 36;
            }

            chars[pos] = (char)(key ^ ch);
         }

         decoded = (new String(chars)).intern();
         encoded = GB.StartApp(decoded);
         switch(step) {
         case 0:
            target[index] = encoded;
            target = table;
            step = 1;
            index = 2;
            // encoded is reset before the next pass, because it now holds the stored result.
            encoded = "";
            break;
         case 1:
            target[index] = encoded;
            target = table;
            step = 2;
            index = 3;
            encoded = "";
            break;
         case 2:
            target[index] = encoded;
            target = table;
            step = 3;
            index = 4;
            encoded = "";
            break;
         case 3:
            target[index] = encoded;
            target = table;
            step = 4;
            index = 5;
            encoded = "";
            break;
         case 4:
            target[index] = encoded;
            target = table;
            step = 5;
            index = 6;
            encoded = "";
            break;
         case 5:
            target[index] = encoded;
            target = table;
            step = 6;
            index = 7;
            encoded = "";
            break;
         case 6:
            target[index] = encoded;
            target = table;
            step = 7;
            index = 8;
            encoded = "";
            break;
         case 7:
            target[index] = encoded;
            target = table;
            step = 8;
            index = 9;
            encoded = "";
            break;
         case 8:
            target[index] = encoded;
            target = table;
            step = 9;
            index = 10;
            encoded = "";
            break;
         case 9:
            target[index] = encoded;
            target = table;
            step = 10;
            index = 11;
            encoded = "";
            break;
         case 10:
            target[index] = encoded;
            target = table;
            step = 11;
            index = 12;
            encoded = "";
            break;
         case 11:
            target[index] = encoded;
            target = table;
            step = 12;
            index = 13;
            encoded = "";
            break;
         case 12:
            target[index] = encoded;
            target = table;
            step = 13;
            index = 14;
            encoded = "";
            break;
         case 13:
            target[index] = encoded;
            strings = table;
            break decode;
         default:
            target[index] = encoded;
            target = table;
            step = 0;
            index = 1;
            encoded = "";
         }
      }
   }
}
