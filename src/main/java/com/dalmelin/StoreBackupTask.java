/*
 * Backs up the message store on a background thread while holding a partial wake lock, and reports
 * percent progress to the clock-sync progress UI. After a successful backup it may set an alarm
 * that starts GoogleDriveService later. onPreExecute shows progress, doInBackground runs
 * runBackup, and onPostExecute refreshes conversations, hides progress and deletes the account
 * record on an invalid result. An 18-entry string table built at class load supplies service
 * names, the wake-lock tag, log messages, the intent action and the extras.
 */
package com.dalmelin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.PowerManager;
import android.os.SystemClock;

import com.gb.atnfas.GB;
import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.wallpaper.WallpaperHelper;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.util.Locale;
import java.util.Random;

class StoreBackupTask extends AsyncTask {
    private final boolean includeMedia;
    /**
     * Holds 18 entries filled in a fixed order at class load. Service names, the wake-lock tag,
     * log text, the intent action and the extras are looked up here by index.
     */
    static private final String[] strings;
    static {
        String[] strs = new String[18];
        String encoded = "";
        int k = 0;
        int i = -1;
        // The state runs from -1 up to 16, and each pass writes the slot one above it. For
        // example, default writes strs[0] and case 16 writes strs[17].
        while (true) {
        char[] through = encoded.toCharArray();
        int intern = through.length;
        for (int j = 0; intern > j; j++) {
            char original = through[j];
            // The key depends on position modulo 5: 0 gives 25, 1 gives 41, 2 gives 7, 3 gives 98
            // and 4 gives 101.
            char decoded = (char) (original ^ ((char) (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 101 : 98 : 7 : 41 : 25)));
            through[j] = decoded;
        }
        String m;
        m = GB.StartApp(new String(through).intern());
        switch (i){
            case 1: strs[k] = m; encoded = ""; k = 3; i = 2; continue;
            case 0: strs[k] = m; k = 2; encoded = ""; i = 1; continue;
            case 2: strs[k] = m; encoded = ""; k = 4; i = 3; continue;
            case 3: strs[k] = m; encoded = ""; k = 5; i = 4; continue;
            case 4: strs[k] = m; encoded = ""; k = 6; i = 5; continue;
            case 5: strs[k] = m; encoded = ""; k = 7; i = 6; continue;
            case 6: strs[k] = m; k = 8; encoded = ""; i = 7; continue;
            case 7: strs[k] = m; encoded = ""; k = 9; i = 8; continue;
            case 8: strs[k] = m; k = 10; encoded = ""; i = 9; continue;
            case 9: strs[k] = m; encoded = ""; k = 11; i = 10; continue;
            case 10: strs[k] = m; k = 12; encoded = ""; i = 11; continue;
            case 11: strs[k] = m; k = 13; encoded = ""; i = 12; continue;
            case 12: strs[k] = m; k = 14; encoded = ""; i = 13; continue;
            case 13: strs[k] = m; k = 15; encoded = ""; i = 14; continue;
            case 14: strs[k] = m; encoded = ""; k = 16; i = 15; continue;
            case 15: strs[k] = m; encoded = ""; k = 17; i = 16; continue;
            // The table is published only after all 18 slots are filled.
            case 16: strs[k] = m; strings = strs; break;
            default: strs[k] = m; encoded = ""; k = 1; i = 0; continue;
        }
        break;
    }
    }
    protected StoreBackupTask(boolean withMedia) {
        this.includeMedia = withMedia;
    }

    /**
     * publishProgress is protected final on AsyncTask, so this static helper lets other code that
     * holds the task push progress values.
     */
    static void publishProgressValues(StoreBackupTask storeBackupTask, Object[] result) {
        storeBackupTask.publishProgress(result);
    }

    protected BackupResult runBackup(Void[] param){
        // The alarm delay in seconds defaults to 1. It is replaced by a random draw only on the
        // branch where Drive backup is not enabled, or when debugMode is on.
        int random = 1;
        boolean debugMode = DialogToastActivity.debugMode;
        BackupResult result;
        // The result starts as FAILED_GENERIC, so an IOException thrown before the backup call
        // completes returns that value.
        result = BackupResult.FAILED_GENERIC;
        PowerManager powerManager = (PowerManager) App.getApplication().getSystemService(strings[3]);
        PowerManager.WakeLock wakeLock = null;
        // A wake lock is created only when the power service exists, and each later use checks it
        // for null.
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, strings[11]);
        }
        // Message logged when the wake lock is released; depends on how the backup ended
        String releaseMessage = strings[8];
        try {
            if (wakeLock != null) {
                wakeLock.acquire();
            }
            Log.i(strings[2]);
            // When the record is missing, a random IV and a hash derived from it are sent with a
            // callback. The task then blocks for up to 32 seconds waiting for ConditionOpener2 to
            // open the lock. The backup continues whether or not the wait succeeds.
            if (AccountSaver.isRecordMissing()) {
                byte[] randomIv = AccountSaver.randomIv();
                byte[] hashWithDefault = AccountSaver.hashWithDefault(randomIv);
                warning: {
                    // A null hash skips the send and logs only the warning below. With debugMode
                    // on, the warning is logged after a send as well.
                    if (hashWithDefault != null) {
                        ConditionVariable lock = new ConditionVariable(false);
                        App.sendBytesWithCallback(hashWithDefault, randomIv, new ConditionOpener2(this, lock));
                        Log.i(strings[13]);
                        waitResult: {
                            // block returns false when the 32000 ms timeout passes without the
                            // callback opening the condition.
                            if (!lock.block(32000L)) {
                                Log.e(strings[1]);
                                if (!debugMode) {
                                    break waitResult;
                                }
                            }
                            Log.i(strings[10]);
                        }
                        if (!debugMode) {
                            break warning;
                        }
                    }
                    Log.w(strings[14]);
                }
            }
            // This replaces the FAILED_GENERIC default with the store's own result.
            result = App.messageStore.backup(true, this.includeMedia, new GdriveCallbackAdapter(this));
            WallpaperHelper.exportWallpaper(App.getApplication());
            // An alarm is considered only after a SUCCESS result and when GoogleDriveService
            // allows backups.
            boolean shouldShowReminder = result == BackupResult.SUCCESS && GoogleDriveService.isBackupAllowed();
            frequencyCheck: {
                // With Drive backup enabled, a backup frequency other than 0 is also required and
                // the delay stays at 1 second. Otherwise a pending backup is required and the
                // delay is drawn from 0 to 14399 seconds; for example, a draw of 3600 fires one
                // hour later.
                if (App.isDriveBackupEnabled()) {
                    shouldShowReminder &= GoogleDriveService.getBackupFrequency() != 0;
                    if (!debugMode) {
                        break frequencyCheck;
                    }
                }
                shouldShowReminder &= GoogleDriveService.isBackupPending();
                random = new Random().nextInt(14400);
            }
            scheduleAlarm: {
                if (shouldShowReminder) {
                    Log.i(strings[4] + random);
                    Intent service = new Intent(App.getApplication(), GoogleDriveService.class);
                    service.setAction(strings[5]);
                    // The extra's value depends on whether Drive backup is enabled.
                    service.putExtra(strings[9], App.isDriveBackupEnabled() ? strings[6] : strings[0]);
                    AlarmManager alarm = (AlarmManager) App.getApplication().getSystemService(strings[7]);
                    // The PendingIntent uses request code 0 and no flags.
                    PendingIntent service2 = PendingIntent.getService(App.getApplication(), 0, service, 0);
                    if (Build.VERSION.SDK_INT >= 19) {
                        // Type 2 is ELAPSED_REALTIME_WAKEUP. From API 19 the plain set call is
                        // inexact, so setExact is used there. The delay in seconds is multiplied
                        // by 1000; the largest value, 14399000, still fits in an int.
                        alarm.setExact(2, SystemClock.elapsedRealtime() + ((long) (random * 1000)), service2);
                        if (!debugMode) {
                            break scheduleAlarm;
                        }
                    }
                    alarm.set(2, SystemClock.elapsedRealtime() + ((long) (random * 1000)), service2);
                }
            }
            // Startup-done is cleared and the success release message is chosen only when nothing
            // above has thrown.
            App.setStartupDone(false);
            releaseMessage = strings[12];
        } catch (IOException e) {
            Log.e(strings[16] + e.toString());
            releaseMessage = strings[15];
        } finally {
            // Releasing in finally frees the lock on every exit path. The isHeld check guards
            // against releasing a lock that acquire never took.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                Log.i(releaseMessage);
            }
        }
        return result;
    }

    protected void onBackupFinished(BackupResult result){
        Conversation.refreshAll();
        if (App.getClockSync() != null) {
            App.getClockSync().hideProgress();
        }
        // Only FAILED_INVALID deletes the account record. Every other result leaves it in place.
        if (result == BackupResult.FAILED_INVALID) {
            AccountSaver.deleteRecord();
        }
    }

    protected void onBackupProgress(Integer[] iprogress) {
        // Only the first element is used. It is logged at multiples of 10, so 30 is logged and 35
        // is not, while the UI message updates on every value.
        int progress = iprogress[0];
        if (progress % 10 == 0) {
			Log.i(String.format(Locale.ENGLISH, strings[17], iprogress[0]));
        }
        if (App.getClockSync() != null) {
			App.getClockSync().setProgressMessage(App.getApplication().getString(R.string.msg_store_backup_db_message_with_percentage, Integer.valueOf(progress)));
        }
    }

	@Override protected Object doInBackground(Object[] p1){
		return runBackup((Void[]) p1);
	}

	@Override protected void onPostExecute(Object result) {
		onBackupFinished((BackupResult)result);
	}

	@Override protected void onPreExecute() {
		// clockChecked is reset on the main thread before the progress UI appears.
		App.clockChecked = false;
        if (App.getClockSync() != null) {
			App.getClockSync().showProgress(R.string.msg_store_backup_db_title, R.string.msg_store_backup_db_message);
        }
	}

	@Override protected void onProgressUpdate(Object[] iprogress) {
		// The raw AsyncTask callback is bridged to the typed handler by casting the progress
		// values.
		onBackupProgress((Integer[])iprogress);
	}
}
