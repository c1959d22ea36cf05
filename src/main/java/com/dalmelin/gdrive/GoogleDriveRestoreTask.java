/*
 * Searches the given accounts in the background for a Drive backup, keeps the account whose newest
 * entry has the latest modified time, loads that backup and waits for a BackupTask to say whether
 * it checks out. On the main thread it then records the RestoreResult on the activity and either
 * applies a restore state, shows a calculating state for a local backup, finishes setup for
 * auto-restore or shows a prompt dialog. doInBackground and onPostExecute only delegate to
 * performInBackground and showResult, which pass the RestoreResult or null between them. When
 * GoogleDriveService.flowFlag is set, loops stop after their first pass and the result branches
 * fall through instead of stopping at the first match.
 */
package com.dalmelin.gdrive;

import android.accounts.Account;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;

import com.gb.atnfas.GB;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dalmelin.App;
import com.dalmelin.DatabaseBackup;
import com.dalmelin.R;
import com.lanvedor.fieldstats.BackupFoundStatus;
import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

class GoogleDriveRestoreTask extends AsyncTask {
    private static final String[] strings;
    final GoogleDriveActivity activity;
    final Account[] accounts;
    final Stopwatch stopwatch;
    final Timer timer;

    // Decodes the string table.
    static {
        // Each entry is XORed character by character with a key picked by index modulo 5,
        // interned, passed through GB.StartApp, and stored in strings for use as log text, tags
        // and bundle keys.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 105;
                        break;
                    case 3:
                        key = 83;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
    }

    GoogleDriveRestoreTask(GoogleDriveActivity activity, Account[] accounts, Stopwatch stopwatch, Timer timer) {
        this.activity = activity;
        this.accounts = accounts;
        this.stopwatch = stopwatch;
        this.timer = timer;
    }

    protected RestoreResult performInBackground(Object[] params) {
        // The flag is read once, so the whole background pass sees a single value.
        boolean flag = GoogleDriveService.flowFlag;
        // latestTime starts at -1 so any real modified time wins the first comparison; the
        // chosen-account variables stay null when no account yields a usable backup, and the
        // second half is then skipped.
        long latestTime = -1L;
        String accountName = null;
        AccountBackupStore backupStore = null;
        DriveFileEntry backupEntry = null;
        DriveFileEntry latestEntry = null;
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.activity) == 0) {
            // Picks the account whose latest backup is the newest.
            for (Account account : this.accounts) {
                // Checked before every account: once setup is marked done the search stops and
                // null is returned, which showResult treats as having found no account.
                if (GoogleDriveActivity.getSetupDone(this.activity).get()) {
                    Log.i(strings[17]);
                    return null;
                }
                if (GoogleDriveActivity.getAccountsWithBackup(this.activity).contains(account)) {
                    Log.i(strings[15] + GoogleDriveHelper.maskName(account.name));
                }
                String name = account.name;
                AccountBackupStore accountStore = new AccountBackupStore(name, this.activity.getApplicationContext());
                try {
                    // The access check runs through DriveRequestHelper with the activity's service
                    // listener; a null or false answer skips the account without an error.
                    Boolean hasAccess = (Boolean) DriveRequestHelper.execute(GoogleDriveActivity.getServiceListener(this.activity),
                            new DriveAccountCheckTask(this, accountStore, name), strings[18]);
                    if (hasAccess != null && hasAccess) {
                        Pair pair = GoogleDriveActivity.findBackupsFor(this.activity, accountStore);
                        if (pair != null) {
                            DriveFileEntry first = (DriveFileEntry) pair.first;
                            DriveFileEntry second = (DriveFileEntry) pair.second;
                            // A pair without a second entry only marks the account as having a
                            // backup; it can never become the chosen account, because there is no
                            // modified time to compare.
                            if (second == null) {
                                GoogleDriveActivity.getAccountsWithBackup(this.activity).add(account);
                            } else {
                                Log.i(strings[12]);
                                // The comparison is strictly greater, so ties keep the earlier
                                // account; with times 100, 250 and 250, the second account is
                                // chosen.
                                if (second.getModifiedTime() > latestTime) {
                                    latestTime = second.getModifiedTime();
                                    accountName = name;
                                    backupStore = accountStore;
                                    backupEntry = first;
                                    latestEntry = second;
                                    if (flag) {
                                        GoogleDriveActivity.getAccountsWithBackup(this.activity).add(account);
                                    }
                                }
                            }
                        }
                    }
                } catch (DriveAuthException | DriveApiException | GoogleDriveException e) {
                    Log.logInfoException(strings[13] + GoogleDriveHelper.maskName(name), e);
                }
                if (flag) {
                    break;
                }
            }
        }
        boolean verified = false;
        DriveFileEntry relatedEntry;
        boolean localChecked;
        AccountBackup accountBackup;
        // backupStore is set only together with accountName, backupEntry and latestEntry, so it
        // stands for "an account was chosen".
        if (backupStore != null) {
            try {
                // Failing to find the related entry is not fatal; the backup is built with a null
                // related file id.
                relatedEntry = GoogleDriveService.getRelatedEntry(backupStore, backupEntry, GoogleDriveService.relatedEntryType);
            } catch (DriveAuthException | DriveApiException | GoogleDriveException e) {
                Log.errorWithException(strings[11], e);
                relatedEntry = null;
            }
            String fileId = backupEntry.getFileId();
            String relatedFileId = relatedEntry != null ? relatedEntry.getFileId() : null;
            accountBackup = new AccountBackup(backupStore, fileId, relatedFileId, latestEntry);
            try {
                // Load failures are only logged, so the lookups below may find no entries and
                // leave dirEntry null.
                accountBackup.load(false, GoogleDriveActivity.getServiceListener(this.activity));
            } catch (DriveException4 e) {
                Log.errorException(e);
            }
            File[] backupDirs = DatabaseBackup.getBackupDirs();
            DriveFileEntry dirEntry = null;
            // Takes the first local backup directory whose relative path has a remote entry; with
            // flowFlag only the first directory is tried, and with no match the file id and MIME
            // type stay null.
            for (int i = 0; i < backupDirs.length; i++) {
                dirEntry = accountBackup.get(GoogleDriveHelper.toRelativePath(backupDirs[i].getAbsolutePath()));
                if (dirEntry != null || flag) {
                    break;
                }
            }
            String dirFileId = dirEntry != null ? dirEntry.getFileId() : null;
            Stopwatch checkStopwatch = new Stopwatch(strings[16]);
            String mimeType = dirEntry != null ? dirEntry.getMimeType() : null;
            try {
                // If storage fails here, the restore service is started, the activity is finished
                // and null is returned, so showResult gets no result.
                localChecked = GoogleDriveActivity.checkLocalAndRemoteFor(this.activity, mimeType, backupStore, dirFileId);
            } catch (BackupStorageException e) {
                Log.errorWithException(strings[14], e);
                GoogleDriveActivity.startRestoreServiceFor(this.activity);
                this.activity.finish();
                return null;
            }
            checkStopwatch.stop();
            // Waits for the background check to report its result.
            BlockingQueue queue = new ArrayBlockingQueue<>(1);
            AsyncExecutors.execute(new BackupTask(this, accountBackup, localChecked, queue));
            try {
                Boolean result = (Boolean) queue.take();
                // A null or false answer counts as unverified, and an interruption also yields
                // false.
                verified = result != null && result;
            } catch (InterruptedException e) {
                Log.errorException(e);
                verified = false;
            }
        } else {
            accountBackup = null;
            relatedEntry = null;
            localChecked = false;
        }
        // -1 marks an unknown current time and duration, when there is no backup or no current
        // entry.
        long currentTime = -1L;
        if (accountBackup != null) {
            if (accountBackup.getCurrentEntry() != null) {
                currentTime = accountBackup.getCurrentEntry().getModifiedTime();
            }
        }
        long duration = accountBackup != null ? accountBackup.getDuration() : -1L;
        return new RestoreResult(accountName, backupEntry, relatedEntry, accountBackup, backupStore, currentTime, duration,
                localChecked, verified);
    }

    protected void showResult(@Nullable RestoreResult restoreResult) {
        boolean flag = GoogleDriveService.flowFlag;
        // A prompt still showing under this tag is dismissed before anything else is decided.
        Fragment fragment = this.activity.getSupportFragmentManager().findFragmentByTag(strings[9]);
        if (fragment != null) {
            ((PromptDialogFragment) fragment).dismissAllowingStateLoss();
        }
        // When canShowDialog is true, the result is only logged and the method returns before any
        // screen change or timing step.
        if (GoogleDriveHelper.canShowDialog(this.activity)) {
            Log.i(strings[8] + restoreResult);
            return;
        }
        String accountName = restoreResult != null ? restoreResult.accountName : null;
        boolean hasLocalBackup = App.messageStore.getLocalBackupCount() > 0;
        Log.i(strings[6] + App.messageStore.getLocalBackupCount());
        // The result, which may be null, is handed to the activity before branching, so it is
        // recorded whichever branch runs.
        GoogleDriveActivity.setRestoreInfo(this.activity, restoreResult);
        // The labeled block picks the first case that applies: a chosen account, then a local
        // backup with retry allowed, then auto-restore, and otherwise the no-backup prompt. With
        // flowFlag set each break is skipped, so the later cases run as well.
        handled:
        {
            if (accountName != null) {
                GoogleDriveActivity.applyRestoreStateFor(this.activity, restoreResult);
                if (!flag) {
                    break handled;
                }
            }
            if (hasLocalBackup && GoogleDriveActivity.getRetryAllowed(this.activity)) {
                Log.i(strings[1]);
                GoogleDriveActivity.logFieldStatFor(this.activity, BackupFoundStatus.ONLY_LOCAL_BACKUP_FOUND);
                GoogleDriveActivity.showCalculatingStateFor(this.activity);
                if (!flag) {
                    break handled;
                }
            }
            if (GoogleDriveActivity.isAutoRestoreEnabledFor(this.activity)) {
                GoogleDriveActivity.finishSetupFor(this.activity);
                this.activity.setResult(1);
                if (!flag) {
                    break handled;
                }
            }
            Log.i(strings[2]);
            GoogleDriveActivity.logFieldStatFor(this.activity, BackupFoundStatus.NO_BACKUP_FOUND);
            DialogFragment promptDialogFragment = new PromptDialogFragment();
            Bundle bundle = new Bundle();
            // The prompt's arguments are a message and two button labels from resources, plus an
            // int and a boolean under keys from the string table.
            bundle.putInt(strings[7], 14);
            bundle.putString(strings[4], this.activity.getString(R.string.gdrive_no_google_account_found_message));
            bundle.putBoolean(strings[0], false);
            bundle.putString(strings[3], this.activity.getString(R.string.gdrive_give_permission_button_label));
            bundle.putString(strings[10], this.activity.getString(R.string.skip));
            promptDialogFragment.setArguments(bundle);
            // The fragment is added only when canShowDialog is false; commitAllowingStateLoss lets
            // the commit go ahead even after the activity has saved its state.
            if (!GoogleDriveHelper.canShowDialog(this.activity)) {
                FragmentTransaction beginTransaction = this.activity.getSupportFragmentManager().beginTransaction();
                beginTransaction.add(promptDialogFragment, null);
                beginTransaction.commitAllowingStateLoss();
            }
        }
        // The posted message shows elapsed divided by 1000 (2500 becomes 2.5), while the field
        // stat records the raw elapsed value; the stopwatch is stopped only after both readings.
        App.postIfReady(String.format(Locale.ENGLISH, strings[5], Double.valueOf(this.stopwatch.elapsed() / 1000.0)));
        FieldStatsLogger.setNumber(this.activity, FieldStat.RESTORE_SCREEN_LOAD_TIME, Double.valueOf(this.stopwatch.elapsed()));
        this.stopwatch.stop();
        // The caller's timer is cancelled once the screen has settled on an outcome.
        this.timer.cancel();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return performInBackground(params);
    }

    @Override
    protected void onPostExecute(@Nullable Object result) {
        // The cast holds because performInBackground returns only a RestoreResult or null.
        showResult((RestoreResult) result);
    }
}
