/*
 * Runs the screen that restores the chat message store from a Google Drive backup or from a local
 * backup. It binds to GoogleDriveService, reads the device's Google accounts, finds the newest
 * Drive backup and its metadata file, and compares that backup with the local one to pick a
 * source. Screen progress is kept as a restoreState code from 21 to 27, which is saved with
 * restoreInfo and replayed in onCreate. Worker threads meet the UI through ConditionVariables:
 * sizeReady waits for the restore view, and accountSelected waits for the account picker. Dialog
 * results come back as integer codes through onStep, onComplete, onDone, onError and onProgress,
 * and static bridges let helper classes reach private state.
 */
package com.dalmelin.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gb.atnfas.GB;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.dalmelin.App;
import com.dalmelin.Assertions;
import com.dalmelin.DatabaseBackup;
import com.dalmelin.DialogToastActivity;
import com.dalmelin.R;
import com.dalmelin.SettingsChat;
import com.dalmelin.VerifyMessageStoreActivity;
import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.BackupFoundStatus;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.ChatDateUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.LruMap;
import com.lanvedor.util.ProgressBarTinter;
import com.lanvedor.util.Stopwatch;
import com.lanvedor.util.TextHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the dialog callbacks of ProgressListener and DriveCallback. Each callback branches on
 * an integer request or result code, and any code it does not handle ends in an
 * IllegalStateException.
 */
public final class GoogleDriveActivity extends VerifyMessageStoreActivity implements ProgressListener, DriveCallback {
    /**
     * Holds 178 entries that are built once in the static initializer. They serve as log text,
     * preference names, bundle keys, intent actions and account types, so every index used in the
     * class must stay between 0 and 177.
     */
    private static final String[] STRINGS;

    private TextView progressInfo;
    private ProgressBar progressBar3;
    private GoogleDriveRestoreAnimationView animationView;
    /**
     * Describes the backup chosen for restore: account, store, entry, timestamp, size, and whether
     * it is a local or a Drive restore. It stays null until an account is resolved or saved state
     * is replayed, and it is written to the saved-instance bundle when present.
     */
    @Nullable
    private RestoreResult restoreInfo;
    /**
     * Set by request code 1 in onActivityResult or through setSelectedAccount. waitForRestoreFile
     * treats any non-null value as success.
     */
    private String selectedAccount;
    /**
     * Bytes of media left to download after the messages are restored. saveBackupTime persists it,
     * and showRestoreInProgress reloads it from preferences when it is still 0.
     */
    private long pendingMediaSize;
    private TextView mediaLaterNotice;
    /**
     * Size shown for the restore. It is forced to 0 for a local restore and saved across
     * recreation in onSaveInstanceState.
     */
    private long backupSize;
    /**
     * Picks the restoring icon in updateBackupIcon. Only showRestoreInProgress sets it.
     */
    private boolean restoring;
    /**
     * Highest progress value accepted so far. onDelegateCode drops any value that is not larger
     * than it.
     */
    private int lastProgress;

    /**
     * Caches Drive file entries by file id, holding at most 100 entries. findBackups fills it with
     * metadata candidates, and checkLocalAndRemote reads it to avoid a network fetch.
     */
    private final LruMap backupCache;
    /**
     * Google accounts last read from AccountManager. Both requestAccounts and the step-14 picker
     * clear and refill it.
     */
    private final List accounts;
    /**
     * onDelegateChanged adds the account of a failed Drive restore here. The step-14 picker greys
     * those accounts out, and onDelegateChanged compares this set's size with accounts to decide
     * whether to offer a retry.
     */
    private final Set accountsWithBackup;
    /**
     * Starts closed and is opened by applyRestoreState and showCalculatingState after the restore
     * view is visible. showBackupSize blocks on it with no timeout before posting its text to that
     * view.
     */
    private final ConditionVariable sizeReady;
    /**
     * Handed to helper classes through getServiceReady. This class never opens it itself.
     */
    private final ConditionVariable serviceReady;
    /**
     * Opened by onActivityResult when the picker (request code 1) returns OK. waitForRestoreFile
     * blocks on it for up to 100 seconds, and once opened it stays open, so later waits return at
     * once.
     */
    private final ConditionVariable accountSelected;
    /**
     * Set to true when the restore is skipped in getProgressFragment, and exposed to helpers
     * through getSetupDone.
     */
    private final AtomicBoolean setupDone;
    /**
     * Set to true by onDone code 16 after all Drive requests are cancelled, and exposed through
     * getRestoreDone.
     */
    private final AtomicBoolean restoreDone;
    /**
     * Bound in onCreate through the application context and unbound in onDestroy only when
     * serviceBound is true.
     */
    private final ServiceConnection serviceConnection;
    private final CancelToken serviceListener;
    /**
     * Removed from the service in onDestroy. startRestoreService marks it accepted for a local
     * restore.
     */
    private final DriveProgressListenerAdapter restoreListener;
    private GoogleDriveService service;
    /**
     * One of the codes 21 to 27 accepted by restoreStateLabel; any other value makes that method
     * throw. onCreate and onSaveInstanceState both call it, so a new state needs a new case there.
     */
    @DriveFlagAnnotation
    private int restoreState;
    /**
     * Starts true and is cleared by onDelegateChanged after a failed local restore. While it is
     * false, checkLocalAndRemote skips the local file and picks Drive.
     */
    private boolean retryAllowed;
    /**
     * When true, onDelegateChanged ends the activity with result 2 instead of showing a result, so
     * it must be set before requestDelegate(false) is called.
     */
    private boolean finished;
    /**
     * Set in onDestroy and reported by wasDestroyed.
     */
    private boolean destroyed;
    /**
     * Keeps the result of bindService, so onDestroy only unbinds a connection that was actually
     * made; unbindService throws for a connection that is not bound.
     */
    private boolean serviceBound;

    /**
     * All three gates start closed and both flags start false. The state starts at 21, the
     * fresh-start code, and retrying is allowed. Each helper object receives this activity so it
     * can call the static bridges.
     */
    public GoogleDriveActivity() {
        super();
        backupCache = new LruMap(100);
        accounts = new ArrayList();
        accountsWithBackup = new HashSet();
        sizeReady = new ConditionVariable(false);
        serviceReady = new ConditionVariable(false);
        accountSelected = new ConditionVariable(false);
        setupDone = new AtomicBoolean(false);
        restoreDone = new AtomicBoolean(false);
        restoreState = 21;
        retryAllowed = true;
        serviceConnection = new GoogleDriveServiceConnection(this);
        serviceListener = new DriveStatusCondition(this);
        restoreListener = new DriveTransferListener(this);
    }

    static {
        // Fills every slot by passing its entry through decode before any instance code reads
        // STRINGS.
        String[] strings = new String[178];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        STRINGS = strings;
    }

    // Strings are XOR-decoded, then passed through GB.StartApp.
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters. Because XOR is its own inverse, running the loop twice
        // gives back the input.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        // The XOR result is interned before it is handed on.
        return GB.StartApp(new String(chars).intern());
    }

    /**
     * Static bridge so helper classes can run the private backup lookup.
     */
    static Pair findBackupsFor(GoogleDriveActivity activity, AccountBackupStore backupStore) {
        return activity.findBackups(backupStore);
    }

    @Nullable
    private Pair findBackups(@NonNull AccountBackupStore backupStore) {
        final boolean flag = GoogleDriveService.flowFlag;
        final String backupName = GoogleDriveService.getBackupFileName(this);
        final String fallbackName = GoogleDriveService.getFallbackBackupFileName(this);
        final String reservedName = STRINGS[12];
        final ArrayList<String> localNames = new ArrayList<String>();
        // Collects the file names of local backups so that Drive files with the same names can be
        // cached as metadata candidates.
        for (final File file : DatabaseBackup.getBackupFiles()) {
            localNames.add(GoogleDriveHelper.getFileName(file.getAbsolutePath()));
            if (flag) {
                break;
            }
        }
        // Without a backup name there is nothing to query, so the method gives the same pair of
        // nulls as the no-backup case.
        if (backupName == null) {
            Log.e(STRINGS[11]);
            return new Pair(null, null);
        }
        // The query asks for the primary name, the fallback name, one fixed name and every local
        // backup name in a single findFiles call.
        final ArrayList<String> names = new ArrayList<String>(Arrays.asList(new String[] { backupName, fallbackName, STRINGS[4] }));
        names.addAll(localNames);
        final List<DriveFileEntry> files = backupStore.findFiles(names, STRINGS[10], GoogleDriveService.requestSignal, true);
        // A null list means the query failed, which is different from an empty list where nothing
        // matched; both end with a pair of nulls.
        if (files == null) {
            Log.e(STRINGS[7]);
            return new Pair(null, null);
        }
        final ArrayList<DriveFileEntry> matches = new ArrayList<DriveFileEntry>();
        // In a single pass, primary-name files become candidates, and files that carry a local
        // backup name or the fixed name STRINGS[8] are cached by file id for the metadata lookup
        // below.
        for (final DriveFileEntry file : files) {
            if (backupName.equals(file.getName())) {
                matches.add(file);
            }
            if (localNames.contains(file.getName()) || STRINGS[8].equals(file.getName())) {
                this.backupCache.put(file.getFileId(), file);
            }
            if (flag) {
                break;
            }
        }
        // The fallback name is tried only when no file carries the primary name, so a primary
        // backup always wins over a fallback backup.
        if (matches.size() == 0) {
            Log.i(STRINGS[0] + fallbackName);
            for (final DriveFileEntry file : files) {
                if (fallbackName.equals(file.getName())) {
                    matches.add(file);
                }
                if (flag) {
                    break;
                }
            }
            if (matches.size() == 0) {
                return new Pair(null, null);
            }
        }
        final Iterator iterator = matches.iterator();
        DriveFileEntry bestEntry = null;
        DriveFileEntry bestMetadata = null;
        DriveFileEntry entry;
        DriveFileEntry metadata;
        while (true) {
            if (!iterator.hasNext()) {
                metadata = bestMetadata;
                entry = bestEntry;
                break;
            }
            entry = (DriveFileEntry) iterator.next();
            // The metadata file is found through the id stored in a property of the backup entry.
            // When that id is not cached, the code falls back to searching for a file named
            // STRINGS[1] that is labelled with the backup's file id.
            final String metadataId = entry.getProperty(STRINGS[14]);
            if (!this.backupCache.containsKey(metadataId)) {
                if (metadataId != null) {
                    Log.e(STRINGS[13] + metadataId);
                }
                metadata = null;
                for (final DriveFileEntry candidate : files) {
                    if (STRINGS[1].equals(candidate.getName()) && candidate.hasLabel(entry.getFileId())) {
                        metadata = candidate;
                        break;
                    }
                }
            }
            else {
                metadata = (DriveFileEntry) this.backupCache.get(metadataId);
            }
            boolean keepPrevious = false;
            // A backup with no metadata cannot be dated, so the best candidate so far is kept
            // instead while flowFlag is false.
            if (metadata == null) {
                Log.e(STRINGS[9] + entry);
                if (!flag) {
                    keepPrevious = true;
                }
            }
            if (!keepPrevious) {
                Log.i(STRINGS[6] + entry + STRINGS[15] + STRINGS[5]);
                // The new candidate replaces the best one only when its metadata is strictly
                // newer; the first candidate with metadata always becomes the best.
                keepPrevious = bestMetadata != null && metadata.getModifiedTime() <= bestMetadata.getModifiedTime();
            }
            if (keepPrevious) {
                metadata = bestMetadata;
                entry = bestEntry;
            }
            if (flag) {
                break;
            }
            // When every match lacks metadata, the best entry and metadata stay null, and the
            // returned pair holds two nulls.
            bestMetadata = metadata;
            bestEntry = entry;
        }
        Log.i(STRINGS[2] + entry + STRINGS[3] + metadata);
        return new Pair(entry, metadata);
    }

    /**
     * The static accessors and bridges below give helper classes in this package access to private
     * fields and methods; each setter returns the value it assigned.
     */
    static TextView getProgressInfo(GoogleDriveActivity activity) {
        return activity.progressInfo;
    }

    static GoogleDriveRestoreAnimationView setAnimationView(GoogleDriveActivity activity, GoogleDriveRestoreAnimationView animationView) {
        return activity.animationView = animationView;
    }

    static GoogleDriveService setService(GoogleDriveActivity activity, GoogleDriveService service) {
        return activity.service = service;
    }

    static RestoreResult setRestoreInfo(GoogleDriveActivity activity, RestoreResult restoreInfo) {
        return activity.restoreInfo = restoreInfo;
    }

    static String setSelectedAccount(GoogleDriveActivity activity, String selectedAccount) {
        return activity.selectedAccount = selectedAccount;
    }

    /**
     * Shows the restoring icon once a restore has begun, and the plain icon before that. The icon
     * is drawn on the left while App.isNotStopped() is true and on the right otherwise. The null
     * check returns quietly when the view is absent, as when onCreate finished before setting the
     * layout.
     */
    private void updateBackupIcon() {
        final TextView textView = (TextView)this.findViewById(R.id.activity_gdrive_backup_found_category);
        if (textView == null) {
            return;
        }
        final int icon = this.restoring ? R.drawable.ic_backup_1 : R.drawable.ic_backup;
        if (App.isNotStopped()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            if (!GoogleDriveService.flowFlag) {
                return;
            }
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
    }

    static void showDontRestorePromptFor(GoogleDriveActivity activity, int resource) {
        activity.showDontRestorePrompt(resource);
    }

    static void showBackupSizeFor(GoogleDriveActivity activity, long backupSize, long mediaSize) {
        activity.showBackupSize(backupSize, mediaSize);
    }

    static void runAccountTaskFor(GoogleDriveActivity activity, AccountBackup currentEntry) {
        activity.runAccountTask(currentEntry);
    }

    static void logFieldStatFor(GoogleDriveActivity activity, BackupFoundStatus fieldStatsEvent2) {
        activity.logFieldStat(fieldStatsEvent2);
    }

    /**
     * Moves the screen to state 22 and swaps the looking-for-backup view for the restore view. It
     * opens sizeReady and fills in the account, date and size text. It then wires Don't Restore to
     * ActionClickListener and Restore to BackupStartClickListener, which carries the account,
     * store, result and entry.
     */
    private void applyRestoreState(final RestoreResult restoreResult) {
        Log.i(STRINGS[155] + GoogleDriveHelper.maskName(restoreResult.accountName));
        this.restoreState = 22;
        final String accountName = restoreResult.accountName;
        final AccountBackup backupEntry = restoreResult.backupEntry;
        final AccountBackupStore backupStore = restoreResult.backupStore;
        final long lastModified = restoreResult.lastModified;
        final long totalSize = restoreResult.totalSize;
        if (backupEntry != null && backupEntry.getCurrentEntry() != null) {
            Log.i(STRINGS[154] + backupEntry.getCurrentEntry().getFolderId());
        }
        this.findViewById(R.id.google_drive_looking_for_backup_view).setVisibility(View.GONE);
        this.findViewById(R.id.google_drive_restore_view).setVisibility(View.VISIBLE);
        this.updateBackupIcon();
        // Opening the gate here, after the restore view is visible, releases a worker blocked in
        // showBackupSize so that its text has a view to land in.
        this.sizeReady.open();
        this.setTitle(R.string.activity_google_drive_restore_title);
        if (this.animationView == null) {
            this.animationView = (GoogleDriveRestoreAnimationView)this.findViewById(R.id.google_drive_restore_animation_view);
        }
        // A local restore names SD card or shared internal storage, depending on App.usesSdCard();
        // any other restore gets the Drive wording.
        generalInfo: {
            if (restoreResult.localRestore) {
                ((TextView)this.findViewById(R.id.restore_general_info)).setText(App.usesSdCard() ? R.string.sdcard_restore_general_info : R.string.shared_internal_storage_restore_general_info);
                if (!GoogleDriveService.flowFlag) {
                    break generalInfo;
                }
            }
            ((TextView)this.findViewById(R.id.restore_general_info)).setText(R.string.gdrive_restore_general_info);
        }
        // The date starts as the unavailable text and is replaced only by a positive timestamp.
        // With lastModified 0 and fromDrive true, the screen shows the unavailable text.
        final StringBuilder dateText = new StringBuilder(this.getString(R.string.gdrive_backup_last_modified_date_unavailable));
        final StringBuilder sizeText = new StringBuilder();
        if (lastModified > 0L) {
            dateText.setLength(0);
            dateText.append(ChatDateUtils.formatSmartTimestamp(this, lastModified));
        }
        // A local restore downloads nothing, so its backupSize is 0 even when totalSize is
        // positive.
        this.backupSize = restoreResult.localRestore ? 0L : totalSize;
        // A negative totalSize leaves the size text empty rather than formatting a negative
        // number.
        if (totalSize >= 0L) {
            sizeText.setLength(0);
            sizeText.append(TextHelper.formatSize(this, totalSize));
        }
        // A backup that did not come from Drive shows the local backup time, which overrides any
        // remote timestamp.
        if (!restoreResult.fromDrive) {
            dateText.setLength(0);
            dateText.append(ChatDateUtils.formatSmartTimestamp(this, App.getLocalBackupTime()));
        }
        final TextView restoreInfoView = (TextView)this.findViewById(R.id.gdrive_restore_info);
        final int infoText = restoreResult.localRestore ? R.string.local_restore_info : R.string.gdrive_restore_info;
        // The format arguments are the account name, the date text and the size text, in that
        // order.
        restoreInfoView.setText(this.getString(infoText, accountName, dateText.toString(), sizeText.toString()));
        ((Button)this.findViewById(R.id.dont_restore)).setOnClickListener(new ActionClickListener(this));
        ((Button)this.findViewById(R.id.perform_restore)).setOnClickListener(new BackupStartClickListener(this, accountName, backupStore, restoreResult, backupEntry));
    }

    /**
     * Runs FileSyncTask for the given entry on an AsyncExecutors thread, away from the caller.
     */
    private void runAccountTask(final AccountBackup backupEntry) {
        AsyncExecutors.execute(new FileSyncTask(this, backupEntry));
    }

    /**
     * Records the status code under the backup-found-at-restore-time field stat. Each branch of
     * checkLocalAndRemote calls this exactly once.
     */
    private void logFieldStat(final BackupFoundStatus fieldStatsEvent2) {
        FieldStatsLogger.setInteger(this, FieldStat.BACKUP_RESTORE_STATUS_OF_BACKUP_FOUND_AT_RESTORE_TIME, Integer.valueOf(fieldStatsEvent2.getCode()));
    }

    /**
     * Persists pendingMediaSize to app preferences with a synchronous commit. It returns true only
     * when the commit succeeds, and a failure is logged rather than thrown.
     */
    private boolean saveBackupTime(final long pendingMediaSize) {
        boolean saved = false;
        final SharedPreferences.Editor editor = App.getAppContext().getSharedPreferences(STRINGS[42], 0).edit();
        editor.putLong(STRINGS[39], pendingMediaSize);
        Log.i(STRINGS[41] + pendingMediaSize);
        if (!editor.commit()) {
            Log.w(STRINGS[40]);
        }
        else {
            saved = true;
        }
        return saved;
    }

    static boolean waitForRestoreFileFor(GoogleDriveActivity activity, String accountName, int requestCode) {
        return activity.waitForRestoreFile(accountName, requestCode);
    }

    static boolean checkLocalAndRemoteFor(GoogleDriveActivity activity, String currentFolderName, AccountBackupStore backupStore, String fileId) {
        return activity.checkLocalAndRemote(currentFolderName, backupStore, fileId);
    }

    static boolean setFinished(GoogleDriveActivity activity, boolean finished) {
        return activity.finished = finished;
    }

    /**
     * Must run off the main thread because it blocks. It schedules ChatEntry with the account and
     * store version, then waits up to 100000 ms (100 seconds) for accountSelected. It returns true
     * whenever selectedAccount is non-null, including when it was set before the call, and false
     * after a timeout with no selection.
     */
    private boolean waitForRestoreFile(@NonNull final String accountName, final int msgstore_version) {
        Assertions.assertNotMainThread();
        Log.i(STRINGS[176] + GoogleDriveHelper.maskName(accountName));
        AsyncExecutors.execute(new ChatEntry(this, accountName, msgstore_version));
        Log.i(STRINGS[177]);
        this.accountSelected.block(100000L);
        return this.selectedAccount != null;
    }

    /**
     * Decides whether the restore should come from Drive, stores that choice with
     * setRestoreFromDrive, logs one BackupFoundStatus, and returns the same boolean. The first
     * argument is compared with the digest of the local backup file. A missing local file, or
     * retryAllowed being false, picks Drive.
     */
    private boolean checkLocalAndRemote(@Nullable final String remoteChecksum, @NonNull final AccountBackupStore accountBackupStore, @Nullable final String fileId) {
        File backupFile;
        try {
            // A failure to get the backup file counts the same as having no local backup.
            backupFile = App.messageStore.getBackupFile();
        }
        catch (IOException ex) {
            Log.e(STRINGS[32]);
            backupFile = null;
        }
        if (backupFile != null && backupFile.exists() && this.retryAllowed) {
            // An empty local file is treated as no local backup. The status is ONLY_REMOTE when a
            // remote file id exists, and NO_BACKUP otherwise.
            if (backupFile.length() == 0L) {
                Log.i(STRINGS[24]);
                GoogleDriveService.setRestoreFromDrive(true);
                BackupFoundStatus fieldStatsEvent2;
                if (fileId != null) {
                    fieldStatsEvent2 = BackupFoundStatus.ONLY_REMOTE_BACKUP_FOUND;
                }
                else {
                    fieldStatsEvent2 = BackupFoundStatus.NO_BACKUP_FOUND;
                }
                this.logFieldStat(fieldStatsEvent2);
                return true;
            }
            // With no remote digest there is nothing to compare, so the local backup is used.
            if (remoteChecksum == null) {
                Log.e(STRINGS[23]);
                GoogleDriveService.setRestoreFromDrive(false);
                this.logFieldStat(BackupFoundStatus.ONLY_LOCAL_BACKUP_FOUND);
                return false;
            }
            // Matching digests mean both copies are the same, so no download is needed and the
            // local copy is used.
            if (remoteChecksum.equals(GoogleDriveHelper.computeFullDigest(backupFile))) {
                Log.i(STRINGS[21]);
                GoogleDriveService.setRestoreFromDrive(false);
                this.logFieldStat(BackupFoundStatus.REMOTE_BACKUP_IS_SAME_AS_LOCAL);
                return false;
            }
            // The remote entry comes from the cache filled by findBackups when it is there.
            // Otherwise it is loaded by id with retries, and a null id or a failed load leaves it
            // null, which selects local.
            DriveFileEntry remoteFile = (DriveFileEntry)this.backupCache.get(fileId);
            if (remoteFile == null) {
                if (fileId == null) {
                    Log.e(STRINGS[29]);
                    remoteFile = null;
                }
                else {
                    Log.i(STRINGS[22]);
                    try {
                        remoteFile = (DriveFileEntry)DriveRequestHelper.runWithRetries(GoogleDriveService.requestSignal, new DriveFolderLoadTask(this, accountBackupStore, fileId), STRINGS[38]);
                    }
                    catch (DriveException4 driveException4) {
                        Log.errorException(driveException4);
                    }
                }
            }
            if (remoteFile == null) {
                Log.e(STRINGS[34]);
                GoogleDriveService.setRestoreFromDrive(false);
                this.logFieldStat(BackupFoundStatus.ONLY_LOCAL_BACKUP_FOUND);
                return false;
            }
            // Modified times decide the source: local 1000 and remote 2000 picks Drive. Equal
            // times fall through to local, so a tie never triggers a download.
            if (backupFile.lastModified() < remoteFile.getModifiedTime()) {
                Log.i(STRINGS[33] + remoteFile.getModifiedTime() + STRINGS[28] + ChatDateUtils.formatSmartTimestamp(this, remoteFile.getModifiedTime()) + STRINGS[30] + backupFile.lastModified() + STRINGS[31] + ChatDateUtils.formatSmartTimestamp(this, backupFile.lastModified()) + "");
                GoogleDriveService.setRestoreFromDrive(true);
                this.logFieldStat(BackupFoundStatus.REMOTE_BACKUP_IS_NEWER_THAN_LOCAL);
                return true;
            }
            Log.i(STRINGS[36] + backupFile.lastModified() + STRINGS[37] + ChatDateUtils.formatSmartTimestamp(this, backupFile.lastModified()) + STRINGS[26] + remoteFile.getModifiedTime() + STRINGS[25] + ChatDateUtils.formatSmartTimestamp(this, remoteFile.getModifiedTime()) + STRINGS[35]);
            GoogleDriveService.setRestoreFromDrive(false);
            this.logFieldStat(BackupFoundStatus.LOCAL_BACKUP_IS_NEWER_THAN_REMOTE);
            return false;
        }
        // Reached when no usable local backup exists or retrying is no longer allowed; Drive is
        // chosen and the status depends on whether a file id is known.
        Log.i(STRINGS[27]);
        GoogleDriveService.setRestoreFromDrive(true);
        BackupFoundStatus fieldStatsEvent3;
        if (fileId != null) {
            fieldStatsEvent3 = BackupFoundStatus.ONLY_REMOTE_BACKUP_FOUND;
        }
        else {
            fieldStatsEvent3 = BackupFoundStatus.NO_BACKUP_FOUND;
        }
        this.logFieldStat(fieldStatsEvent3);
        return true;
    }

    static String getSelectedAccount(GoogleDriveActivity activity) {
        return activity.selectedAccount;
    }

    /**
     * Must run off the main thread. It stores both sizes and persists the media size, then builds
     * the size text, using the nothing-to-download wording when backupSize is 0 or less. It blocks
     * without a timeout on sizeReady until the restore view exists, then posts the text to the UI
     * thread through RestoreSizeInfoUpdater.
     */
    private void showBackupSize(final long backupSize, final long pendingMediaSize) {
        Assertions.assertNotMainThread();
        this.backupSize = backupSize;
        this.pendingMediaSize = pendingMediaSize;
        this.saveBackupTime(this.pendingMediaSize);
        String sizeInfo;
        if (backupSize <= 0L) {
            sizeInfo = this.getString(R.string.gdrive_backup_size_info_with_nothing_to_download);
        }
        else {
            sizeInfo = this.getString(R.string.gdrive_backup_size_info, TextHelper.formatSize(this, backupSize));
        }
        this.sizeReady.block();
        Log.i(STRINGS[117] + backupSize + STRINGS[116] + pendingMediaSize);
        this.runOnUiThread(new RestoreSizeInfoUpdater(this, sizeInfo));
        if (this.restoreInfo != null) {
            final AccountBackupStore backupStore = this.restoreInfo.backupStore;
        }
    }

    /**
     * Bridge that forwards the error code to showRestoreError.
     */
    static void setLastProgressFor(GoogleDriveActivity activity, int errorCode) {
        activity.showRestoreError(errorCode);
    }

    static void applyRestoreStateFor(GoogleDriveActivity activity, RestoreResult restoreResult) {
        activity.applyRestoreState(restoreResult);
    }

    /**
     * Bridge that forwards the flag to requestDelegate.
     */
    static void showRestoreFailureFor(GoogleDriveActivity activity, boolean delegateFlag) {
        activity.requestDelegate(delegateFlag);
    }

    static int setRestoreStateFor(GoogleDriveActivity activity, int restoreState) {
        return activity.restoreState = restoreState;
    }

    static GoogleDriveService getService(GoogleDriveActivity activity) {
        return activity.service;
    }

    static void showRestoreTitleFor(GoogleDriveActivity activity, boolean delegateFlag) {
        activity.showRestoreTitle(delegateFlag);
    }

    static GoogleDriveRestoreAnimationView getAnimationView(GoogleDriveActivity activity) {
        return activity.animationView;
    }

    /**
     * Sets the restore title and passes the flag straight to the superclass requestDelegate.
     */
    private void showRestoreTitle(final boolean delegateFlag) {
        this.setTitle(R.string.activity_google_drive_restore_title);
        Log.i(STRINGS[115] + delegateFlag + STRINGS[114]);
        super.requestDelegate(delegateFlag);
    }

    static ConditionVariable getServiceReady(GoogleDriveActivity activity) {
        return activity.serviceReady;
    }

    /**
     * Shows the final result screen. withMedia is true only for a non-local restore with a known
     * account, and in that case the media restore is started. The message count both selects the
     * plural form and fills the text, and the Next button's listener is told whether media is
     * still to come.
     */
    private void showRestoreResult() {
        final boolean withMedia = this.restoreInfo != null && this.restoreInfo.accountName != null && !this.restoreInfo.localRestore;
        if (this.animationView == null) {
            this.animationView = (GoogleDriveRestoreAnimationView)this.findViewById(R.id.google_drive_restore_animation_view);
        }
        this.animationView.startRestore();
        this.findViewById(R.id.restore_actions_view).setVisibility(View.GONE);
        if (this.progressBar3 != null) {
            this.progressBar3.setVisibility(View.GONE);
        }
        if (this.progressInfo != null) {
            this.progressInfo.setVisibility(View.GONE);
        }
        if (this.mediaLaterNotice == null) {
            this.mediaLaterNotice = (TextView)this.findViewById(R.id.google_drive_media_will_be_downloaded_later_notice);
        }
        this.mediaLaterNotice.setVisibility(View.GONE);
        final TextView textView = (TextView)this.findViewById(R.id.msgrestore_result_box);
        textView.setVisibility(View.VISIBLE);
        String result;
        if (withMedia) {
            GoogleDriveService.startMediaRestore();
            // When flowFlag is set, this text is replaced right away by the no-media wording,
            // while the media restore already started keeps running.
            result = App.localizer.getQuantityString(R.plurals.gdrive_messages_restored_with_media_to_restore, App.messageStore.getMessageCount(), new Object[] { Integer.valueOf(App.messageStore.getMessageCount()) });
            if (GoogleDriveService.flowFlag) {
                result = App.localizer.getQuantityString(R.plurals.gdrive_messages_restored_with_no_media_to_restore, App.messageStore.getMessageCount(), new Object[] { Integer.valueOf(App.messageStore.getMessageCount()) });
            }
        }
        else {
            result = App.localizer.getQuantityString(R.plurals.gdrive_messages_restored_with_no_media_to_restore, App.messageStore.getMessageCount(), new Object[] { Integer.valueOf(App.messageStore.getMessageCount()) });
        }
        Log.i(STRINGS[107] + result);
        textView.setText(result);
        final Button button = (Button)this.findViewById(R.id.nextBtn);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new GoogleDriveRestoreClickListener(this, withMedia));
    }

    /**
     * Main thread only. It switches to the download layout with an indeterminate, tinted progress
     * bar and marks restoring so the icon changes. The icon placement follows the same
     * App.isNotStopped() rule as updateBackupIcon.
     */
    private void showRestoreInProgress() {
        Assertions.assertMainThread();
        Log.i(STRINGS[86]);
        this.restoring = true;
        this.findViewById(R.id.restore_actions_view).setVisibility(View.GONE);
        this.findViewById(R.id.restore_general_info).setVisibility(View.GONE);
        this.findViewById(R.id.calculating_progress_view).setVisibility(View.GONE);
        this.findViewById(R.id.msgstore_download_illustration).setVisibility(View.VISIBLE);
        this.progressBar3 = (ProgressBar)this.findViewById(R.id.google_drive_progress);
        this.progressInfo = (TextView)this.findViewById(R.id.google_drive_progress_info);
        this.progressBar3.setVisibility(View.VISIBLE);
        this.progressBar3.setIndeterminate(true);
        ProgressBarTinter.tint(this.progressBar3, this.getResources().getColor(R.color.media_message_progress_determinate));
        this.progressInfo.setVisibility(View.VISIBLE);
        this.mediaLaterNotice = (TextView)this.findViewById(R.id.google_drive_media_will_be_downloaded_later_notice);
        // A zero size may only mean the field was never set in this process, for example after a
        // restart, so the persisted value is read before the size is checked.
        if (this.pendingMediaSize == 0L) {
            this.pendingMediaSize = this.loadPendingMediaSize();
        }
        // The download-later notice appears only when some media is actually pending.
        if (this.pendingMediaSize > 0L) {
            final String formatSize = TextHelper.formatSize(this, this.pendingMediaSize);
            this.mediaLaterNotice.setText(this.getString(R.string.activity_gdrive_media_will_be_downloaded_later_notice, formatSize));
            this.mediaLaterNotice.setVisibility(View.VISIBLE);
        }
        if (App.isNotStopped()) {
            ((TextView)this.findViewById(R.id.activity_gdrive_backup_found_category)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_backup_1, 0, 0, 0);
            if (!GoogleDriveService.flowFlag) {
                return;
            }
        }
        ((TextView)this.findViewById(R.id.activity_gdrive_backup_found_category)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_backup_1, 0);
    }

    static void showSlowSetupPromptFor(GoogleDriveActivity activity) {
        activity.showSlowSetupPrompt();
    }

    /**
     * Reads the persisted pending media size, with 0 as the default when nothing is stored.
     */
    private long loadPendingMediaSize() {
        return App.getAppContext().getSharedPreferences(STRINGS[139], 0).getLong(STRINGS[140], 0L);
    }

    static CancelToken getServiceListener(GoogleDriveActivity activity) {
        return activity.serviceListener;
    }

    static long getBackupSize(GoogleDriveActivity activity) {
        return activity.backupSize;
    }

    /**
     * Skips the restore. It marks setupDone, calls markRestoreSkipped and clearPendingRestore on
     * the service, sets result 2 and runs finishSetup. It is reached from onStep code 11 and from
     * startRestoreServiceFor.
     */
    private void getProgressFragment() {
        Log.i(STRINGS[75] + ((this.restoreInfo == null) ? STRINGS[74] : GoogleDriveHelper.maskName(this.restoreInfo.accountName)));
        Log.i(STRINGS[76]);
        this.setupDone.set(true);
        GoogleDriveService.markRestoreSkipped();
        GoogleDriveService.clearPendingRestore();
        this.setResult(2);
        this.finishSetup();
    }

    /**
     * Builds a confirm prompt whose request code comes from the caller, with the don't-restore
     * message and positive and cancel buttons. It is added only when
     * GoogleDriveHelper.canShowDialog returns false. commitAllowingStateLoss lets the transaction
     * go through even after state has been saved, instead of throwing.
     */
    private void showDontRestorePrompt(int requestDialogCode) {
        final DialogFragment promptDialogFragment = new PromptDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt(STRINGS[16], requestDialogCode);
        arguments.putString(STRINGS[18], this.getString(R.string.dont_restore_message));
        arguments.putBoolean(STRINGS[17], true);
        arguments.putString(STRINGS[19], this.getString(R.string.gdrive_dont_restore_btn_text));
        arguments.putString(STRINGS[20], this.getString(R.string.cancel));
        promptDialogFragment.setArguments(arguments);
        if (!GoogleDriveHelper.canShowDialog(this)) {
            final FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
            beginTransaction.add(promptDialogFragment, null);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Bridge that starts the restore service flow.
     */
    static void acceptBackupFor(GoogleDriveActivity activity) {
        activity.startRestoreService();
    }

    /** Lets the user tell support that looking for backups takes too long. */
    static void openContactSupport(GoogleDriveActivity activity) {
        activity.submitFeedback("");
    }

    /** Shows what stopped the account check (NetworkUnavailableNotifyTask), as the screen's messages show. */
    void onStageChanged(final int messageRes) {
        this.onIndexChanged(messageRes);
    }

    static Set getAccountsWithBackup(GoogleDriveActivity activity) {
        return activity.accountsWithBackup;
    }

    /**
     * Main thread only. It turns a service error code into a summary and a listener for the retry
     * button. Code 10 does nothing; 11 and 21 offer a new account choice; 12 handles an account
     * that is gone; 15 reports the space needed; 16 and 20 throw; 14, 17, 18, 19 and 22 report
     * Drive as unreachable. Any other code gets no summary, and when the view is updated the
     * button's listener is set to null.
     */
    private void showRestoreError(@ResourceId final int errorCode) {
        final boolean flag = GoogleDriveService.flowFlag;
        Assertions.assertMainThread();
        Log.i(STRINGS[142] + GoogleDriveHelper.getMessageForCode(errorCode));
        final String buttonTitle = this.getString(R.string.gdrive_restore_error_btn_title);
        final String accountName = GoogleDriveService.getAccountName();
        View.OnClickListener listener;
        String summary;
        switch (errorCode) {
            case 10:
                return;
            case 11:
            case 21:
                summary = this.getString(R.string.gdrive_message_store_download_error_auth_failed_summary, buttonTitle);
                listener = new ChooseAccountClickListener(this, accountName);
                break;
            case 12:
                summary = this.getString(R.string.gdrive_message_store_download_error_account_not_present_on_the_device_anymore_summary, accountName, buttonTitle);
                listener = new AccountPickClickListener(this, accountName);
                break;
            case 15: {
                // A negative required size is logged with the free and download sizes and then
                // shown as 0 bytes. For example, -5 is displayed as zero rather than a negative
                // amount.
                long required = this.service.getRequiredSpace();
                if (required < 0L) {
                    Log.e(STRINGS[141] + errorCode + STRINGS[143] + this.service.getFreeSpace() + STRINGS[146] + this.service.getDownloadSize() + STRINGS[144]);
                    required = 0L;
                }
                summary = this.getString(R.string.gdrive_message_store_download_error_internal_storage_full_summary, TextHelper.formatSize(this, required), buttonTitle);
                listener = new FrequencyClickListener(this, errorCode);
                break;
            }
            case 16:
            case 20:
                throw new IllegalStateException(STRINGS[148]);
            case 13:
                Log.e(STRINGS[150] + errorCode);
                if (!flag) {
                    listener = null;
                    summary = null;
                    break;
                }
                // falls through
            case 14:
            case 17:
            case 18:
            case 19:
            case 22:
                summary = this.getString(R.string.gdrive_message_store_download_error_not_reachable_summary, buttonTitle);
                listener = new GoogleDriveActivityClickListener(this);
                break;
            case 23:
                if (!flag) {
                    listener = null;
                    summary = null;
                    break;
                }
                // falls through
            default:
                Log.e(STRINGS[145] + GoogleDriveHelper.getMessageForCode(errorCode));
                listener = null;
                summary = null;
                break;
        }
        // The view is rebuilt only when canShowDialog returns false: the animation stops, progress
        // is hidden, the error box appears only when a summary exists, and the action buttons come
        // back with the retry title.
        if (!GoogleDriveHelper.canShowDialog(this)) {
            this.progressBar3.setIndeterminate(false);
            this.progressInfo.setText(R.string.activity_gdrive_restore_messages_paused_message);
            if (this.animationView == null) {
                this.animationView = (GoogleDriveRestoreAnimationView)this.findViewById(R.id.google_drive_restore_animation_view);
            }
            this.animationView.stopAnimation();
            final View errorInfoView = this.findViewById(R.id.google_drive_backup_error_info_view);
            errorInfo: {
                if (summary != null) {
                    errorInfoView.setVisibility(View.VISIBLE);
                    final TextView textView = (TextView)this.findViewById(R.id.google_drive_backup_error_info);
                    textView.setText(summary);
                    if (!flag) {
                        break errorInfo;
                    }
                }
                errorInfoView.setVisibility(View.GONE);
            }
            this.findViewById(R.id.gdrive_restore_info).setVisibility(View.VISIBLE);
            this.findViewById(R.id.restore_actions_view).setVisibility(View.VISIBLE);
            this.findViewById(R.id.google_drive_media_will_be_downloaded_later_notice).setVisibility(View.GONE);
            this.animationView.setVisibility(View.GONE);
            this.progressBar3.setVisibility(View.GONE);
            this.progressInfo.setVisibility(View.GONE);
            ((Button)this.findViewById(R.id.dont_restore)).setOnClickListener(new GoogleDriveActivityClickListener2(this));
            final Button button = (Button)this.findViewById(R.id.perform_restore);
            button.setText(buttonTitle);
            button.setOnClickListener(listener);
            if (!flag) {
                return;
            }
        }
        Log.e(STRINGS[149] + errorCode + STRINGS[147]);
    }

    /**
     * Gives a log label for each restore state from 21 to 27 and throws for any other value.
     * onCreate and onSaveInstanceState both call it, so an unknown state fails loudly there.
     */
    private String restoreStateLabel(@DriveFlagAnnotation final int state) {
        switch (state) {
            default: {
                throw new IllegalStateException(STRINGS[55] + state);
            }
            case 21: {
                return STRINGS[60];
            }
            case 22: {
                return STRINGS[62];
            }
            case 23: {
                return STRINGS[61];
            }
            case 24: {
                return STRINGS[57];
            }
            case 25: {
                return STRINGS[56];
            }
            case 26: {
                return STRINGS[58];
            }
            case 27: {
                return STRINGS[59];
            }
        }
    }

    /**
     * Starts GoogleDriveService with the backup action through the application context, so the
     * start is not tied to this activity.
     */
    private void startBackupService() {
        Log.i(STRINGS[43]);
        final Intent intent = new Intent(this, GoogleDriveService.class);
        intent.setAction(STRINGS[44]);
        this.getApplicationContext().startService(intent);
    }

    static void layoutActionButtonsFor(GoogleDriveActivity activity) {
        activity.layoutActionButtons();
    }

    /**
     * Shows a prompt with request code 16 saying the one-time setup is taking too long, with OK
     * and Skip buttons. Like the other prompts, it is added only when canShowDialog returns false,
     * and under a fixed tag.
     */
    private void showSlowSetupPrompt() {
        final DialogFragment promptDialogFragment = new PromptDialogFragment();
        final Bundle arguments = new Bundle();
        arguments.putInt(STRINGS[110], 16);
        arguments.putString(STRINGS[109], this.getString(R.string.gdrive_one_time_setup_taking_too_long_message));
        arguments.putBoolean(STRINGS[111], false);
        arguments.putString(STRINGS[113], this.getString(R.string.ok));
        arguments.putString(STRINGS[112], this.getString(R.string.skip));
        promptDialogFragment.setArguments(arguments);
        if (!GoogleDriveHelper.canShowDialog(this)) {
            final FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
            beginTransaction.add(promptDialogFragment, STRINGS[108]);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    static void startBackupServiceFor(GoogleDriveActivity activity) {
        activity.startBackupService();
    }

    /**
     * A Drive restore starts the service with the restore action. A local restore, or any restore
     * while flowFlag is set, marks restoreListener as accepted instead. The UI change is posted
     * with runOnUiThread, so this can be called from a worker thread.
     */
    private void startRestoreService() {
        Log.i(STRINGS[45]);
        startService: {
            if (this.restoreInfo == null || !this.restoreInfo.localRestore) {
                final Intent intent = new Intent(this, GoogleDriveService.class);
                intent.setAction(STRINGS[46]);
                this.getApplicationContext().startService(intent);
                if (!GoogleDriveService.flowFlag) {
                    break startService;
                }
            }
            this.restoreListener.setAccepted(true);
        }
        // RestoreUiUpdater runs on the main thread after the current work, whatever thread called
        // this method.
        this.runOnUiThread(new RestoreUiUpdater(this));
    }

    static void startRestoreServiceFor(GoogleDriveActivity activity) {
        activity.getProgressFragment();
    }

    static DriveProgressListenerAdapter getRestoreListener(GoogleDriveActivity activity) {
        return activity.restoreListener;
    }

    /**
     * Shows the local-restore screen in state 23. It opens sizeReady, hides the size line and
     * spinner, and shows the local backup time. It then computes the size through
     * BackupSizeUpdater on a worker thread and wires the Don't Restore and Restore buttons.
     */
    private void showCalculatingState() {
        Log.i(STRINGS[153]);
        this.restoreState = 23;
        this.findViewById(R.id.google_drive_looking_for_backup_view).setVisibility(View.GONE);
        this.findViewById(R.id.google_drive_restore_view).setVisibility(View.VISIBLE);
        this.updateBackupIcon();
        this.sizeReady.open();
        this.setTitle(R.string.activity_google_drive_restore_title);
        this.findViewById(R.id.gdrive_restore_size_info).setVisibility(View.GONE);
        this.findViewById(R.id.calculating_transfer_size_progress_bar).setVisibility(View.GONE);
        final String formatSmartTimestamp = ChatDateUtils.formatSmartTimestamp(this, App.getLocalBackupTime());
        ((TextView)this.findViewById(R.id.gdrive_restore_info)).setText(this.getString(R.string.local_restore_info_calculating, formatSmartTimestamp));
        if (this.animationView == null) {
            this.animationView = (GoogleDriveRestoreAnimationView)this.findViewById(R.id.google_drive_restore_animation_view);
        }
        AsyncExecutors.execute(new BackupSizeUpdater(this, formatSmartTimestamp));
        ((TextView)this.findViewById(R.id.restore_general_info)).setText(App.usesSdCard() ? R.string.sdcard_restore_general_info : R.string.shared_internal_storage_restore_general_info);
        ((Button)this.findViewById(R.id.dont_restore)).setOnClickListener(new ActionClickListener(this));
        ((Button)this.findViewById(R.id.perform_restore)).setOnClickListener(new RestoreButtonClickListener(this));
    }

    /**
     * Sets finished before requestDelegate(false), so that onDelegateChanged closes with result 2.
     * It schedules the next backup 604800000 ms (7 days) from now.
     */
    private void finishSetup() {
        Log.i(STRINGS[85]);
        this.finished = true;
        this.requestDelegate(false);
        GoogleDriveNewUserSetupActivity.setNextBackupTime(System.currentTimeMillis() + 604800000L);
    }

    static boolean isAutoRestoreEnabledFor(GoogleDriveActivity activity) {
        return activity.isAutoRestoreEnabled();
    }

    static ProgressBar getProgressBar(GoogleDriveActivity activity) {
        return activity.progressBar3;
    }

    /**
     * Reads the auto-restore preference, which defaults to false when unset. onNewIntent uses it
     * to skip the Play services error dialog.
     */
    private boolean isAutoRestoreEnabled() {
        final boolean enabled = App.getAppContext().getSharedPreferences(STRINGS[89], 0).getBoolean(STRINGS[88], false);
        Log.i(STRINGS[87] + enabled);
        return enabled;
    }

    /**
     * Does nothing unless the permission check returns 0 (granted) and storage permissions are
     * held. An AccountManager failure is logged and treated as an empty account list. The accounts
     * are copied into the list, GoogleDriveRestoreTask is started with them, and ElapsedTimeTask
     * is scheduled on the named timer for 30 seconds later.
     */
    private void requestAccounts() {
        Log.i(STRINGS[95]);
        if (App.checkPermission((Context)this, STRINGS[94]) != 0) {
            return;
        }
        if (!App.hasStoragePermissions()) {
            return;
        }
        final Timer timer = new Timer(STRINGS[90]);
        final Stopwatch stopwatch = new Stopwatch(STRINGS[91]);
        Account[] accountsByType;
        try {
            accountsByType = AccountManager.get(this).getAccountsByType(STRINGS[96]);
        }
        catch (Exception e) {
            Log.errorWithException(STRINGS[93], e);
            accountsByType = new Account[0];
        }
        this.accounts.clear();
        Collections.addAll(this.accounts, accountsByType);
        Log.i(STRINGS[92]);
        AsyncExecutors.executeTask(new GoogleDriveRestoreTask(this, accountsByType, stopwatch, timer), new Object[0]);
        timer.schedule(new ElapsedTimeTask(this, stopwatch), 30000L);
    }

    static boolean getRetryAllowed(GoogleDriveActivity activity) {
        return activity.retryAllowed;
    }

    /**
     * Puts the two restore buttons side by side (orientation 0) when their widths fit the screen,
     * and stacks them (orientation 1) otherwise. With a 1080-pixel screen, paddings of 48 and 32
     * and margins of 8 and 8, the available width is 984. Buttons of 400 and 500 (900 total) go
     * side by side; 500 and 500 (1000 total) stack.
     */
    private void layoutActionButtons() {
        final Button button = (Button)this.findViewById(R.id.dont_restore);
        final Button button2 = (Button)this.findViewById(R.id.perform_restore);
        final LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.restore_actions_view);
        if (button == null || button2 == null || linearLayout == null) {
            return;
        }
        final float restoreWidth = button2.getWidth();
        final float dontRestoreWidth = button.getWidth();
        // A zero width means the buttons have not been measured yet, so the layout is left as it
        // is until a later layout pass.
        if (restoreWidth != 0.0f && dontRestoreWidth != 0.0f) {
            final float buttonsWidth = restoreWidth + dontRestoreWidth;
            final float availableWidth = (float)this.getWindowManager().getDefaultDisplay().getWidth() - this.getResources().getDimensionPixelSize(R.dimen.gdrive_view_left_padding) - this.getResources().getDimensionPixelSize(R.dimen.card_h_padding2) - ((LinearLayout.LayoutParams)button2.getLayoutParams()).rightMargin - ((LinearLayout.LayoutParams)button.getLayoutParams()).leftMargin;
            if (buttonsWidth < availableWidth) {
                linearLayout.setOrientation(0);
                if (!GoogleDriveService.flowFlag) {
                    return;
                }
            }
            linearLayout.setOrientation(1);
        }
    }

    static void finishSetupFor(GoogleDriveActivity activity) {
        activity.finishSetup();
    }

    static void showRestoreInProgressFor(GoogleDriveActivity activity) {
        activity.showRestoreInProgress();
    }

    static ConditionVariable getPickerDone(GoogleDriveActivity activity) {
        return activity.accountSelected;
    }

    static void requestAccountsFor(GoogleDriveActivity activity) {
        activity.requestAccounts();
    }

    static AtomicBoolean getSetupDone(GoogleDriveActivity activity) {
        return activity.setupDone;
    }

    static void showCalculatingStateFor(GoogleDriveActivity activity) {
        activity.showCalculatingState();
    }

    static AtomicBoolean getRestoreDone(GoogleDriveActivity activity) {
        return activity.restoreDone;
    }

    /**
     * Handles a dialog step code. When flowFlag is false, each handled code returns after its
     * branch, and an unhandled code, such as 17, throws. Code 10 finishes setup with result 2, 11
     * skips the restore, 12 and 15 finish with results 3 and 1, 13 opens an activity, 14 shows the
     * account picker, 16 only logs, and 18 restarts the search for a backup.
     */
    @Override
    public void onStep(final int step) {
        final boolean flag = GoogleDriveService.flowFlag;
        if (step == 10) {
            Log.i(STRINGS[131]);
            this.setResult(2);
            this.finishSetup();
            if (!flag) {
                return;
            }
        }
        if (step == 11) {
            Log.i(STRINGS[127]);
            this.getProgressFragment();
            if (!flag) {
                return;
            }
        }
        if (step == 12) {
            Log.i(STRINGS[130]);
            this.setResult(3);
            this.finish();
            if (!flag) {
                return;
            }
        }
        if (step == 13) {
            Log.i(STRINGS[133]);
            this.startActivity(new Intent(STRINGS[138]));
            if (!flag) {
                return;
            }
        }
        if (step == 14) {
            Log.i(STRINGS[124]);
            // The picker lists every Google account plus a final Add Account row, which is always
            // enabled. With accounts a and b, where b is in accountsWithBackup, names are [a, b,
            // add], enabled is [true, false, true] and notes are [null, note, null]. Request code
            // 17 brings the choice back through onComplete.
            final Account[] accountsByType = AccountManager.get(this).getAccountsByType(STRINGS[132]);
            final String[] names = new String[accountsByType.length + 1];
            for (int index = 0; index < accountsByType.length; ++index) {
                names[index] = accountsByType[index].name;
                if (flag) {
                    break;
                }
            }
            names[names.length - 1] = this.getString(R.string.google_account_picker_add_account);
            final String[] notes = new String[accountsByType.length + 1];
            final boolean[] enabled = new boolean[accountsByType.length + 1];
            this.accounts.clear();
            for (int index = 0; index < accountsByType.length; ++index) {
                this.accounts.add(accountsByType[index]);
                if (this.accountsWithBackup.contains(accountsByType[index])) {
                    notes[index] = this.getString(R.string.google_drive_no_backup_found);
                    enabled[index] = false;
                    if (flag) {
                        notes[index] = null;
                        enabled[index] = true;
                    }
                }
                else {
                    notes[index] = null;
                    enabled[index] = true;
                }
                if (flag) {
                    break;
                }
            }
            enabled[enabled.length - 1] = true;
            final DialogFragment singleChoiceListDialogFragment = new SingleChoiceListDialogFragment();
            final Bundle arguments = new Bundle();
            arguments.putInt(STRINGS[118], 17);
            arguments.putString(STRINGS[129], this.getString(R.string.google_account_picker_title));
            arguments.putStringArray(STRINGS[128], names);
            arguments.putStringArray(STRINGS[135], notes);
            arguments.putBooleanArray(STRINGS[121], enabled);
            arguments.putString(STRINGS[137], this.getString(R.string.gdrive_no_backup_found));
            singleChoiceListDialogFragment.setArguments(arguments);
            if (!GoogleDriveHelper.canShowDialog(this)) {
                singleChoiceListDialogFragment.show(this.getSupportFragmentManager(), null);
            }
            if (!flag) {
                return;
            }
        }
        if (step == 15) {
            Log.i(STRINGS[119]);
            this.setResult(1);
            this.finish();
            if (!flag) {
                return;
            }
        }
        if (step == 16) {
            Log.i(STRINGS[136]);
            if (!flag) {
                return;
            }
        }
        // Returns the screen to the looking-for-backup layout, deletes the local database file,
        // resets the message store and searches the accounts again.
        if (step == 18) {
            Log.i(STRINGS[122]);
            this.findViewById(R.id.restore_actions_view).setVisibility(View.VISIBLE);
            this.findViewById(R.id.restore_general_info).setVisibility(View.VISIBLE);
            this.findViewById(R.id.calculating_progress_view).setVisibility(View.VISIBLE);
            this.findViewById(R.id.google_drive_looking_for_backup_view).setVisibility(View.VISIBLE);
            this.findViewById(R.id.msgstore_download_illustration).setVisibility(View.GONE);
            this.findViewById(R.id.google_drive_progress).setVisibility(View.GONE);
            this.findViewById(R.id.google_drive_progress_info).setVisibility(View.GONE);
            this.findViewById(R.id.google_drive_restore_view).setVisibility(View.GONE);
            this.findViewById(R.id.google_drive_media_will_be_downloaded_later_notice).setVisibility(View.GONE);
            this.findViewById(R.id.msgrestore_result_box).setVisibility(View.GONE);
            this.findViewById(R.id.nextBtn).setVisibility(View.GONE);
            final File databasePath = App.getAppContext().getDatabasePath(DatabaseBackup.getDatabaseName());
            deleteDatabase: {
                if (databasePath.exists()) {
                    // A failed delete is only logged; the message store is still reset and the
                    // search still runs.
                    if (!databasePath.delete()) {
                        Log.w(STRINGS[134] + databasePath + STRINGS[126]);
                        if (!flag) {
                            break deleteDatabase;
                        }
                    }
                    Log.i(STRINGS[123] + databasePath + STRINGS[120]);
                }
            }
            App.messageStore.reset();
            this.requestAccounts();
            if (!flag) {
                return;
            }
        }
        throw new IllegalStateException(STRINGS[125] + step);
    }

    @Override
    public void onComplete(final int requestCode, final int which, final String[] items) {
        final boolean flag = GoogleDriveService.flowFlag;
        if (requestCode == 17) {
            if (items[which].equals(this.getString(R.string.google_account_picker_add_account))) {
                final AccountManagerFuture<Bundle> future = AccountManager.get(this).addAccount(STRINGS[175], null, null, null, this, null, null);
                DriveExecutor.execute(new AccountFutureCallback(this, future));
                Log.i(STRINGS[171]);
                if (!flag) {
                    return;
                }
            }
            final Intent intent = new Intent();
            intent.putExtra(STRINGS[173], items[which]);
            this.onActivityResult(3, -1, intent);
            if (!flag) {
                return;
            }
        }
        throw new IllegalStateException(STRINGS[172] + requestCode + STRINGS[174] + which);
    }

    @Override
    public void onProgress(final int code) {
        if (code == 13) {
            Log.i(STRINGS[71]);
            if (!GoogleDriveService.flowFlag) {
                return;
            }
        }
        throw new IllegalStateException(STRINGS[70] + code);
    }

    @Override
    protected void onDelegateChanged(final boolean restored) {
        final boolean flag = GoogleDriveService.flowFlag;
        Assertions.assertMainThread();
        if (this.finished) {
            this.setResult(2);
            this.finish();
            return;
        }
        if (this.restoreState == 26) {
            Log.i(STRINGS[106] + restored);
            return;
        }
        Log.i(STRINGS[100] + restored);
        this.restoreState = 26;
        if (restored) {
            this.showRestoreResult();
            if (!flag) {
                return;
            }
        }
        markAccount: {
            if (this.restoreInfo != null && this.restoreInfo.fromDrive) {
                // Account equality is by name and type, so this new object matches the
                // AccountManager entry that the step-14 picker compares against.
                this.accountsWithBackup.add(new Account(this.restoreInfo.accountName, STRINGS[98]));
                Log.i(STRINGS[101] + GoogleDriveHelper.maskName(this.restoreInfo.accountName));
                if (!flag) {
                    break markAccount;
                }
            }
            this.retryAllowed = false;
            Log.i(STRINGS[104]);
        }
        // A retry prompt with request code 18 is offered while unmarked accounts remain or
        // retrying is still allowed. With 2 accounts, 1 marked and retry allowed, the prompt
        // appears; with both marked and retry cleared, the result screen and a not-restored notice
        // appear instead. The prompt is skipped when canShowDialog returns true.
        if (this.accountsWithBackup.size() < this.accounts.size() || this.retryAllowed) {
            if (GoogleDriveHelper.canShowDialog(this)) {
                return;
            }
            final DialogFragment promptDialogFragment = new PromptDialogFragment();
            final Bundle arguments = new Bundle();
            arguments.putInt(STRINGS[103], 18);
            arguments.putString(STRINGS[102], this.getString(R.string.gdrive_message_restore_failed_retry_prompt_message));
            arguments.putBoolean(STRINGS[97], false);
            arguments.putString(STRINGS[105], this.getString(R.string.restore_from_older));
            arguments.putString(STRINGS[99], this.getString(R.string.skip));
            promptDialogFragment.setArguments(arguments);
            final FragmentTransaction beginTransaction = this.getSupportFragmentManager().beginTransaction();
            beginTransaction.add(promptDialogFragment, null);
            beginTransaction.commitAllowingStateLoss();
            if (!flag) {
                return;
            }
        }
        this.showRestoreResult();
        App.notifySessionStatus((DialogToastActivity)this, this.getString(R.string.msg_store_error_not_restored));
    }

    @Override
    public void onDone(final int code) {
        final boolean flag = GoogleDriveService.flowFlag;
        if (code == 10 || code == 11) {
            Log.i(STRINGS[49] + code);
            if (!flag) {
                return;
            }
        }
        if (code == 12) {
            Log.i(STRINGS[47]);
            GoogleDriveService.setSetupState(1);
            this.startBackupService();
            Log.i(STRINGS[51]);
            this.setResult(3);
            this.finish();
            if (!flag) {
                return;
            }
        }
        if (code == 14) {
            Log.i(STRINGS[50]);
            this.finishSetup();
            this.setResult(1);
            if (!flag) {
                return;
            }
        }
        if (code == 16) {
            Log.i(STRINGS[48]);
            DriveRequestHelper.cancelAll();
            this.restoreDone.set(true);
            // With at least one local backup the local-restore screen is offered. Without one,
            // setup simply ends through the finished flag.
            if (App.messageStore.getLocalBackupCount() > 0) {
                this.showCalculatingState();
                if (!flag) {
                    return;
                }
            }
            this.finished = true;
            this.requestDelegate(false);
            if (!flag) {
                return;
            }
        }
        if (code == 18) {
            Log.i(STRINGS[52]);
            this.showRestoreResult();
            if (!flag) {
                return;
            }
        }
        throw new IllegalStateException(STRINGS[53] + code);
    }

    @Override
    public void onError(final int code) {
        if (code == 17) {
            Log.i(STRINGS[73]);
            this.requestAccounts();
            if (!GoogleDriveService.flowFlag) {
                return;
            }
        }
        throw new IllegalStateException(STRINGS[72] + code);
    }

    @Override
    protected void onDelegateCode(final int progress) {
        if (progress - this.lastProgress > 0) {
            this.lastProgress = progress;
            if (progress % 10 == 0) {
                Log.i(STRINGS[151] + progress + "");
            }
            if (progress <= 100) {
                if (this.progressInfo != null) {
                    this.progressInfo.setText(this.getString(R.string.settings_gdrive_backup_msgstore_restore_message_with_percentage, Integer.valueOf(progress)));
                }
                if (this.progressBar3 != null) {
                    this.progressBar3.setIndeterminate(true);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        final boolean flag = GoogleDriveService.flowFlag;
        if (requestCode == 2) {
            this.requestAccounts();
            if (!flag) {
                return;
            }
        }
        if (requestCode == 1) {
            if (resultCode != -1) {
                return;
            }
            this.selectedAccount = intent.getStringExtra(STRINGS[165]);
            this.accountSelected.open();
            AsyncExecutors.execute(new ActivityStateRunnable(this));
            if (!flag) {
                return;
            }
        }
        if (requestCode == 3) {
            if (resultCode == -1) {
                // The extras must be present on an OK result, and a missing name is only logged.
                final String accountName = intent.getExtras().getString(STRINGS[169]);
                showAccount: {
                    if (accountName == null) {
                        Log.e(STRINGS[166]);
                        if (!flag) {
                            break showAccount;
                        }
                    }
                    AsyncExecutors.execute(new ShowAccountRunnable(this, accountName));
                }
                if (!flag) {
                    return;
                }
            }
            Log.e(STRINGS[170] + resultCode);
            this.finished = true;
            this.requestDelegate(false);
            if (!flag) {
                return;
            }
        }
        if (requestCode == 4) {
            Log.i(STRINGS[168] + resultCode);
            final Intent restartIntent = new Intent(this, GoogleDriveActivity.class);
            restartIntent.setAction(STRINGS[167]);
            this.startActivity(restartIntent);
            if (!flag) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        final Intent intent = new Intent(STRINGS[69]);
        intent.addCategory(STRINGS[68]);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        final boolean flag = GoogleDriveService.flowFlag;
        super.onCreate(bundle);
        Log.i(STRINGS[163]);
        if (!GoogleDriveService.isRestorePossible()) {
            Log.i(STRINGS[158]);
            this.setResult(0);
            this.finish();
            return;
        }
        this.setContentView(R.layout.activity_google_drive_restore);
        this.setTitle(R.string.activity_google_drive_title);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ProgressBarTinter.tint((ProgressBar)this.findViewById(R.id.gdrive_looking_for_backup_progress_bar), this.getResources().getColor(R.color.accent));
        ProgressBarTinter.tint((ProgressBar)this.findViewById(R.id.calculating_transfer_size_progress_bar), this.getResources().getColor(R.color.accent));
        this.serviceBound = this.getApplicationContext().bindService(new Intent(this, GoogleDriveService.class), this.serviceConnection, 1);
        Bundle savedState;
        // No saved bundle means a fresh start, so the state becomes 21 and there is no saved
        // restore info.
        if (bundle == null) {
            this.restoreState = 21;
            savedState = null;
            if (flag) {
                this.restoreState = bundle.getInt(STRINGS[157], 21);
                savedState = bundle.getBundle(STRINGS[161]);
            }
        }
        else {
            this.restoreState = bundle.getInt(STRINGS[157], 21);
            savedState = bundle.getBundle(STRINGS[161]);
        }
        Log.i(STRINGS[159] + this.restoreStateLabel(this.restoreState));
        // States 24, 22 and 26 need saved restore info, and 24 and 22 throw without it. State 21
        // needs an intent action or the activity finishes. States 23 and 27 rebuild the
        // local-restore screen. State 25 only reloads the info.
        switch (this.restoreState) {
            // Rebuilds an in-progress restore. If the service is no longer restoring, the outcome
            // is requested through showRestoreTitle(true).
            case 24:
                if (savedState == null) {
                    throw new IllegalStateException(STRINGS[156]);
                }
                this.restoreInfo = RestoreResult.fromBundle(savedState);
                this.applyRestoreState(this.restoreInfo);
                this.restoreState = 24;
                this.showRestoreInProgress();
                if (GoogleDriveService.isRestoreInProgress()) {
                    break;
                }
                this.showRestoreTitle(true);
                if (!flag) {
                    break;
                }
                // falls through
            case 21: {
                final Intent intent = this.getIntent();
                if (intent.getAction() == null) {
                    Log.e(STRINGS[164]);
                    this.finish();
                    return;
                }
                this.onNewIntent(intent);
                if (!flag) {
                    break;
                }
            }
                // falls through
            case 22:
                if (savedState == null) {
                    throw new IllegalStateException(STRINGS[160]);
                }
                this.restoreInfo = RestoreResult.fromBundle(savedState);
                this.applyRestoreState(this.restoreInfo);
                AsyncExecutors.execute(new ShowRestoreInfoRunnable(this, bundle));
                if (!flag) {
                    break;
                }
                // falls through
            case 23:
                this.showCalculatingState();
                if (!flag) {
                    break;
                }
                // falls through
            case 27:
                this.showCalculatingState();
                this.showRestoreInProgress();
                this.showRestoreTitle(true);
                this.restoreState = 27;
                if (!flag) {
                    break;
                }
                // falls through
            case 25:
                if (savedState == null) {
                    break;
                }
                this.restoreInfo = RestoreResult.fromBundle(savedState);
                if (!flag) {
                    break;
                }
                // falls through
            case 26:
                if (savedState != null) {
                    this.restoreInfo = RestoreResult.fromBundle(savedState);
                    this.applyRestoreState(this.restoreInfo);
                    if (flag) {
                        this.showCalculatingState();
                    }
                }
                else {
                    this.showCalculatingState();
                }
                this.showRestoreInProgress();
                this.onDelegateChanged(true);
                if (!flag) {
                    break;
                }
                // falls through
            default:
                throw new IllegalStateException(STRINGS[162] + this.restoreState);
        }
        this.findViewById(R.id.restore_actions_view).getViewTreeObserver().addOnGlobalLayoutListener(new GoogleDriveLayoutListener(this));
    }

    @Override
    public void onDestroy() {
        Log.i(STRINGS[54]);
        this.destroyed = true;
        if (this.service != null) {
            this.service.removeListener(this.restoreListener);
        }
        if (this.serviceBound) {
            this.getApplicationContext().unbindService(this.serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        final boolean flag = GoogleDriveService.flowFlag;
        if (App.buildMode == 3 || App.clientMode == 3) {
            // Keys 29-32 make the service simulate restore errors.
            switch (keyCode) {
                case 29:
                    this.service.simulateError(11);
                    this.service.applySimulatedError();
                    if (!flag) {
                        break;
                    }
                    // falls through
                case 30:
                    this.service.simulateError(12);
                    this.service.applySimulatedError();
                    if (!flag) {
                        break;
                    }
                    // falls through
                case 31:
                    this.service.simulateError(14);
                    this.service.applySimulatedError();
                    if (!flag) {
                        break;
                    }
                    // falls through
                case 32:
                    this.service.simulateError(15);
                    this.service.applySimulatedError();
                    break;
                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        final boolean flag = GoogleDriveService.flowFlag;
        final String action = intent.getAction();
        int actionIndex = -1;
        switch (action.hashCode()) {
            case -1725923122:
                if (action.equals(STRINGS[64])) {
                    actionIndex = 0;
                }
                break;
            default:
                break;
        }
        switch (actionIndex) {
            case 0: {
                // The dialog's result comes back as request code 2 in onActivityResult, which
                // restarts the account lookup.
                final Dialog dialog = GoogleDriveHelper.createErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this), this, 2, new DriveRestoreCancelListener(this), false);
                if (dialog != null && !GoogleDriveHelper.canShowDialog(this) && !this.isAutoRestoreEnabled()) {
                    Log.i(STRINGS[66]);
                    dialog.show();
                    if (!flag) {
                        return;
                    }
                }
                if (GoogleDriveService.getAccountName() == null) {
                    this.requestAccounts();
                    if (!flag) {
                        return;
                    }
                }
                if (GoogleDriveService.isRestoreInProgress()) {
                    Log.i(STRINGS[67]);
                    this.findViewById(R.id.google_drive_looking_for_backup_view).setVisibility(View.GONE);
                    this.findViewById(R.id.google_drive_restore_view).setVisibility(View.VISIBLE);
                    this.updateBackupIcon();
                    this.showRestoreInProgress();
                    final String accountName = GoogleDriveService.getAccountName();
                    final long size = GoogleDriveService.getBackupSize(accountName);
                    final long modified = GoogleDriveService.getBackupTimestamp(accountName);
                    final String unavailable = this.getString(R.string.gdrive_backup_last_modified_date_unavailable);
                    final String remoteDate = modified > 0L ? ChatDateUtils.formatSmartTimestamp(this, modified) : unavailable;
                    // When the restore does not come from Drive, the local backup time replaces
                    // the remote date.
                    final String shownDate = !GoogleDriveService.isRestoreFromDrive() ? ChatDateUtils.formatSmartTimestamp(this, App.getLocalBackupTime()) : remoteDate;
                    final String formatSize = TextHelper.formatSize(this, size);
                    // When the activity was relaunched during a running restore, restoreInfo is
                    // rebuilt from the service's figures. Marking it non-local lets
                    // showRestoreResult count media and lets onSaveInstanceState keep it.
                    if (this.restoreInfo == null) {
                        this.restoreInfo = new RestoreResult(accountName, null, null, null, null, modified, size, GoogleDriveService.isRestoreFromDrive(), false);
                    }
                    ((TextView)this.findViewById(R.id.gdrive_restore_info)).setText(this.getString(R.string.gdrive_restore_info, accountName, shownDate, formatSize));
                    this.startRestoreService();
                    if (!flag) {
                        return;
                    }
                }
                // A non-zero restore status shows the progress layout with the last backup text
                // and asks for the outcome.
                if (GoogleDriveService.getRestoreStatus() != 0) {
                    Log.i(STRINGS[65]);
                    this.findViewById(R.id.google_drive_looking_for_backup_view).setVisibility(View.GONE);
                    this.findViewById(R.id.google_drive_restore_view).setVisibility(View.VISIBLE);
                    ((TextView)this.findViewById(R.id.gdrive_restore_info)).setText(SettingsChat.getLastBackupText(this));
                    this.showRestoreInProgress();
                    this.showRestoreTitle(true);
                    if (!flag) {
                        return;
                    }
                }
                this.finishSetup();
                this.setResult(2);
                if (flag) {
                    break;
                }
                return;
            }
            default:
                break;
        }
        Log.e(STRINGS[63] + intent.getAction());
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.setDelegateFlag(true);
        Log.i(STRINGS[152]);
        this.updateBackupIcon();
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        if (bundle != null) {
            bundle.putInt(STRINGS[77], this.restoreState);
            if (this.restoreInfo != null) {
                Log.i(STRINGS[81] + this.restoreInfo);
                bundle.putBundle(STRINGS[82], this.restoreInfo.toBundle());
            }
            Log.i(STRINGS[80] + this.backupSize);
            bundle.putLong(STRINGS[83], this.backupSize);
            Log.i(STRINGS[78] + this.pendingMediaSize);
            bundle.putLong(STRINGS[84], this.pendingMediaSize);
            Log.i(STRINGS[79] + this.restoreStateLabel(this.restoreState));
        }
    }

    /**
     * Reports whether onDestroy has already run for this instance.
     */
    public boolean wasDestroyed() {
        return this.destroyed;
    }
}
