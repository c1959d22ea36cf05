/*
 * Every start queues one job on a single worker thread, so backup, restore and media restore never
 * overlap; which one runs is chosen from flags set beforehand (restoreRequested,
 * mediaRestoreRunning). State that screens read without binding lives in static atomics and
 * volatiles, while per-run objects (store, client, byte counters, latch) sit on the instance and
 * reach the task classes through static accessors. Tasks report through BackupRelay and
 * RestoreRelay, which forward to the static observers that screens and the notification register
 * with. A stop clears proceed and wakes any network wait; the loops and the relays check proceed
 * before going on.
 */
package com.dalmelin.gdrive;

import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dalmelin.App;
import com.dalmelin.FileStorage;
import com.dalmelin.MessageStore;
import com.dalmelin.TransferProgress;
import com.lanvedor.fieldstats.BackupRestoreStats;
import com.lanvedor.fieldstats.BackupStats;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;

/**
 * Backs the message store up to the selected Google account's Drive and restores it from there.
 *
 * <p>A backup writes the message store out to its database file, lists what the account's backup folder
 * on Drive holds already, uploads every file that changed since, and removes the versions it replaced; it
 * then checks that Drive holds what it sent, links the database to its folder and marks the folder whole
 * (unmarked while the backup runs). A restore downloads the database of the newest backup beside the
 * store's and puts it in its place. Both run on the service's own thread, wait while the phone has no
 * network they may use (backups use cellular data only when the user allows it), log their statistics and
 * stop the service when done; screens bind to the service and follow it through {@link DriveStateListener}s.
 * Backups are due by the frequency the user chose (daily, weekly, monthly); the nightly alarm starts the
 * service when one is.
 *
 * <p>Error codes, as {@link GoogleDriveHelper#getMessageForCode} names them: 10 none, 11 and 21 the
 * account's consent is missing, 12 the account is gone, 13 Drive is full, 14 Drive cannot be reached,
 * 15 the phone's storage is full, 16 there is no backup, 18 Drive asked to slow down, 19 Drive failed.
 */
public class GoogleDriveService extends Service {
    public static boolean flowFlag;
    public static boolean controlFlag;
    public static boolean breakLoops;
    public static boolean fallThrough;
    public static boolean flag;
    public static boolean controlFlowFlag;
    public static boolean stopped;
    public static boolean skipEarlyReturns;
    public static boolean loopFlag;
    public static boolean toggle;
    public static boolean hideButtons;

    /** The property of a backup's database file that names the entry that goes with it, as the backup writes it. */
    static final String relatedEntryType = DriveKeyCheck.PROPERTY_KEY;

    private static final String PREFS = "gdrive";
    private static final String KEY_ACCOUNT = "account_name";
    private static final String KEY_FREQUENCY = "backup_frequency";
    private static final String KEY_NETWORK = "backup_network";
    private static final String KEY_VIDEO = "include_videos";
    /**
     * Keys ending in an underscore are prefixes that get the account name appended, e.g.
     * last_backup_ plus the account, so each account keeps its own figures in this one preferences
     * file.
     */
    private static final String KEY_LAST_BACKUP = "last_backup_";
    private static final String KEY_BACKUP_SIZE = "backup_size_";
    private static final String KEY_VIDEO_SIZE = "video_size_";
    private static final String KEY_RESTORE_FROM_DRIVE = "restore_from_drive";
    private static final String KEY_RESTORE_SKIPPED = "restore_skipped";
    private static final String KEY_RESTORE_STATUS = "restore_status";
    private static final String KEY_SETUP_STATE = "setup_state";
    private static final String KEY_RESTART_COUNT = "restart_count";
    private static final String KEY_CELLULAR_ONCE = "cellular_once";
    private static final String KEY_MEDIA_CELLULAR = "media_over_cellular";

    /**
     * 24 × 60 × 60 × 1000 ms; the weekly and monthly periods are 7 and 30 of these.
     */
    private static final long DAY = 86400000L;

    /**
     * Static, so listeners stay registered across service instances; registration and removal lock
     * on it.
     */
    private static final TransferProgressObservable observers = new TransferProgressObservable(new DriveFileFilter());
    /**
     * Static so screens can ask what runs without binding; each run sets its flag and clears it in
     * a finally block.
     */
    private static final AtomicBoolean backupRunning = new AtomicBoolean();
    private static final AtomicBoolean restoreRunning = new AtomicBoolean();
    private static final AtomicBoolean mediaRestoreRunning = new AtomicBoolean();
    /**
     * Set by shutdown and onDestroy, cleared by startWork at the start of every job.
     */
    private static final AtomicBoolean stopRequested = new AtomicBoolean();
    /**
     * 10 means no error; any other value is a code as the class comment lists them.
     */
    private static volatile int errorCode = 10;
    private static volatile int restoreState = 10;
    /**
     * 10 means no simulated error is pending.
     */
    private static volatile int simulatedError = 10;
    /**
     * The live instance, set in onCreate; the static helpers act on it and do nothing while it is
     * null.
     */
    @Nullable private static volatile GoogleDriveService running;

    /** Goes on while the Drive service is not being shut down. */
    static final CancelToken cancelCondition = new ServiceAvailabilityCondition();
    /**
     * The same object as cancelCondition, under a second name.
     */
    static final CancelToken requestSignal = cancelCondition;

    private final GoogleDriveServiceBinder binder = new GoogleDriveServiceBinder(this);
    /**
     * One thread: jobs queued by several starts run strictly one after another.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new NamedThreadFactory());
    /**
     * The token every Drive request of a run passes to DriveRequestHelper, which stops retrying
     * once it reports cancelled.
     */
    private final CancelToken statusToken = new GoogleDriveStatusTask(this);
    /**
     * Cleared by stopWithCode and onDestroy, set again at the start of each run and by
     * restartWork; uploads, downloads and network waits give up while it is false.
     */
    private final AtomicBoolean proceed = new AtomicBoolean(true);
    /** Opens when a transfer that waits for the network should look again. */
    private final ConditionVariable networkChanged = new ConditionVariable();
    /**
     * In a backup, bytes sent; in a media restore, bytes actually downloaded.
     */
    private final AtomicLong uploadedBytes = new AtomicLong();
    /**
     * In a media restore, bytes of every entry handled, whether downloaded or already present.
     */
    private final AtomicLong completedBytes = new AtomicLong();
    /**
     * Bytes of the local files the backup's check step has gone through.
     */
    private final AtomicLong checkedBytes = new AtomicLong();
    private final ProgressStats progressStats = new ProgressStats();
    private final BackupRelay backupRelay = new BackupRelay();
    private final RestoreRelay restoreRelay = new RestoreRelay();
    private GoogleDriveNotificationManager notifications;
    /**
     * Set per run: bytes of the changed files in a backup, the database size in a restore, all
     * non-database entries in a media restore.
     */
    private volatile long totalBytes;
    /**
     * All bytes a backup looks at, changed or not; logged as the backup's total size.
     */
    private volatile long totalSize;
    private volatile boolean succeeded;
    /**
     * Starts at count 0 so that waiting on it returns at once before any backup; each backup
     * replaces it with one count per file to upload.
     */
    private volatile CountDownLatch latch = new CountDownLatch(0);
    @Nullable private volatile AccountBackupStore store;
    @Nullable private volatile DriveClient client;
    /**
     * The restore screen's account; a restore prefers it to the saved one.
     */
    @Nullable private volatile String restoreAccount;
    @Nullable private volatile AccountBackupStore restoreStore;
    @Nullable private volatile DriveFileEntry restoreFile;
    @Nullable private volatile DriveFileEntry restoreList;
    @Nullable private volatile AccountBackup restoreBackup;
    /**
     * Set by the restore screen's callbacks and consumed, then cleared, by the next
     * onStartCommand.
     */
    private volatile boolean restoreRequested;

    /** What a media restore has still to check, in percent of it. */
    static final class ProgressStats {
        double percent;
    }

    // ---- the service

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the listeners and tasks are set up, so static helpers called from them
        // act on this instance.
        running = this;
        notifications = new GoogleDriveNotificationManager(getApplicationContext());
        notifications.setEnabled(true);
        // The notification manager follows the service through the same observers as the screens.
        registerListener(notifications);
        new GoogleDriveStartupTask(this).run();
        new BackupEventSubscriber();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Every start asks for the work that is due: a restore the restore screen asked for, a media restore,
     * or else a backup. The requests that start the service carry no other sign of what they want. The
     * service stops itself once the work is done.
     */
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Read and cleared on the calling thread before the job is queued, so a second start
        // queues a backup instead of a second restore.
        final boolean restore = restoreRequested;
        restoreRequested = false;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                // Clears stopRequested, so a job queued after a shutdown still runs.
                startWork();
                if (restore) {
                    runRestore();
                    // A restore ends with the restart task instead of the stop task used below.
                    new GoogleDriveRestartTask().run();
                    return;
                }
                // A media restore is chosen by the static flag startMediaRestore sets before
                // starting the service; otherwise every start means a backup, which returns at
                // once without an account.
                if (mediaRestoreRunning.get()) {
                    runMediaRestore();
                } else {
                    runBackup();
                }
                new GoogleDriveStopTask().run();
            }
        });
        // The system does not recreate the service after killing it; a new start is needed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // stopRequested and proceed go false before networkChanged opens, so a blocked network
        // wait wakes, sees the stop and returns false.
        stopRequested.set(true);
        proceed.set(false);
        networkChanged.open();
        // Lets the running job go on to its end but accepts no new ones.
        worker.shutdown();
        removeListener(notifications);
        notifications.unregisterReceivers();
        // A newer instance may already be running; only this one's reference is cleared.
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    // ---- listeners

    public void addListener(DriveStateListener listener) {
        registerListener(listener);
    }

    public void registerListener(DriveStateListener listener) {
        // The same lock guards removal, so screens binding and unbinding on different threads do
        // not interleave.
        synchronized (observers) {
            try {
                observers.registerObserver(listener);
            } catch (IllegalStateException alreadyRegistered) {
                // a screen that binds twice listens once
            }
        }
    }

    public void removeListener(@Nullable DriveStateListener listener) {
        synchronized (observers) {
            try {
                observers.unregisterObserver(listener);
            } catch (IllegalArgumentException | IllegalStateException notRegistered) {
                // a listener that never registered has nothing to remove
            }
        }
    }

    /** Tells the listeners where the service stands now, as a screen that binds late needs to know. */
    public void notifyListeners() {
        // A running backup wins over a stored error: with code 13 stored and a backup running,
        // listeners hear preparing.
        if (backupRunning.get()) {
            observers.notifyBackupPreparing();
        } else if (errorCode != 10) {
            observers.notifyNotice(errorCode);
        } else {
            observers.notifyNothingRunning();
        }
    }

    // ---- settings

    private static SharedPreferences prefs() {
        // Each call looks the file up again; Android keeps one cached instance per name, so all
        // callers share it.
        return App.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Nullable
    public static String getSelectedAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    @Nullable
    public static String getAccountName() {
        return getSelectedAccount();
    }

    @Nullable
    public static String getAccount() {
        return getSelectedAccount();
    }

    public static boolean saveSelectedAccount(@Nullable String accountName) {
        // commit writes at once and reports success; a null name removes the key, so
        // getSelectedAccount answers null again.
        return prefs().edit().putString(KEY_ACCOUNT, accountName).commit();
    }

    /** The account the restore screen chose; it becomes the account of later backups. */
    void setAccountName(String accountName) {
        // Kept in memory for the next restore and saved for later backups.
        restoreAccount = accountName;
        saveSelectedAccount(accountName);
    }

    /** 0 off, 1 daily, 2 weekly, 3 monthly, 4 only when the user asks. */
    public static int getBackupFrequency() {
        // Defaults to 0, off, when never set.
        return prefs().getInt(KEY_FREQUENCY, 0);
    }

    public static boolean setBackupFrequency(int frequency) {
        return prefs().edit().putInt(KEY_FREQUENCY, frequency).commit();
    }

    public static boolean setInitialBackupFrequency(int frequency) {
        return setBackupFrequency(frequency);
    }

    /** The backup frequency, as the account screens set it when the account cannot be used (0: off). */
    public static boolean setMode(int frequency) {
        return setBackupFrequency(frequency);
    }

    /** 0 Wi-Fi only, 1 Wi-Fi or cellular data. */
    public static int getNetworkSetting() {
        // Defaults to 0, Wi-Fi only.
        return prefs().getInt(KEY_NETWORK, 0);
    }

    public static int getBackupNetworkSetting() {
        return getNetworkSetting();
    }

    public static boolean setNetworkSetting(int setting) {
        return prefs().edit().putInt(KEY_NETWORK, setting).commit();
    }

    public static boolean isVideoIncluded() {
        return prefs().getBoolean(KEY_VIDEO, false);
    }

    public static boolean setOptionEnabled(boolean includeVideos) {
        return prefs().edit().putBoolean(KEY_VIDEO, includeVideos).commit();
    }

    /** Drive backups are a feature of the app. */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isAvailable() {
        return isEnabled();
    }

    public static boolean isBackupAllowed() {
        return isEnabled();
    }

    /** The phone has a Google account that could hold a backup. */
    public static boolean isDriveCapable() {
        // True as soon as one account of the store's type is on the phone, whether or not it was
        // chosen.
        return AccountManager.get(App.getAppContext()).getAccountsByType(AccountBackupStore.ACCOUNT_TYPE).length > 0;
    }

    public static boolean isConfigured() {
        // Both an account and a non-zero frequency are needed; frequency 4, on request only,
        // counts as configured.
        return getSelectedAccount() != null && getBackupFrequency() != 0;
    }

    public static boolean isBackupEnabled() {
        return isConfigured();
    }

    /**
     * Drive backups can be set up on this phone: the new-user setup asks for a frequency and an account only
     * then, and reads the frequency and account itself.
     */
    public static boolean isAutoBackupEnabled() {
        return isEnabled();
    }

    public static boolean isBackupNowHidden() {
        // The backup-now control hides while either kind of restore runs.
        return restoreRunning.get() || mediaRestoreRunning.get();
    }

    public static boolean isLoggingEnabled() {
        return App.logLevel > 0;
    }

    public static long getLastBackupTime(@Nullable String accountName) {
        // 0 means never backed up, and also stands for a null account.
        return accountName == null ? 0L : prefs().getLong(KEY_LAST_BACKUP + accountName, 0L);
    }

    public static long getLastBackupTimestamp(@Nullable String accountName) {
        return getLastBackupTime(accountName);
    }

    public static long getBackupTimestamp(@Nullable String accountName) {
        return getLastBackupTime(accountName);
    }

    public static long getBackupSize(@Nullable String accountName) {
        // -1 when the size is unknown, a different default from the time's 0.
        return accountName == null ? -1L : prefs().getLong(KEY_BACKUP_SIZE + accountName, -1L);
    }

    public static long getUploadedVideoSize(@Nullable String accountName) {
        return accountName == null ? 0L : prefs().getLong(KEY_VIDEO_SIZE + accountName, 0L);
    }

    /** The videos that a backup with videos would still have to upload. */
    public static long getPendingVideoSize() {
        long videos = GoogleDriveHelper.getSize(FileStorage.getMediaDir((byte) 3, 0, false));
        // Clamped at 0: with 500 MB of local video and 700 MB already uploaded, nothing is
        // pending.
        return Math.max(0L, videos - getUploadedVideoSize(getSelectedAccount()));
    }

    /** Whether a backup carries the file: videos only when the user included them. */
    public static Boolean acceptFile(File file) {
        // The files isSizeTracked picks are the ones runBackup counts as video; they go only when
        // videos are included, everything else always goes.
        return isVideoIncluded() || !FileStorage.isSizeTracked(file);
    }

    public static boolean isEligibleForBackup(File file) {
        return acceptFile(file);
    }

    /** A backup is due: the time the frequency allows has passed since the last one. */
    public static boolean isBackupPending() {
        int frequency = getBackupFrequency();
        // Only frequencies 1 to 3 have a period; 0 and 4 never make a backup due.
        if (getSelectedAccount() == null || frequency < 1 || frequency > 3) {
            return false;
        }
        long last = getLastBackupTime(getSelectedAccount());
        // Weekly with the last backup 6 days ago: 6 days is less than 7 × DAY, so not due; with no
        // backup yet, last is 0 and any period has passed.
        long period = getBackupFrequency() == 1 ? DAY : getBackupFrequency() == 2 ? 7 * DAY : 30 * DAY;
        return System.currentTimeMillis() - last >= period;
    }

    public static void allowCellularOnce() {
        // Removed by the next successful backup, so it allows one backup over cellular data.
        prefs().edit().putBoolean(KEY_CELLULAR_ONCE, true).apply();
    }

    public static void allowMediaRestoreOverCellular() {
        // Read by networkAllowed for a media restore (transfer 2), which otherwise waits for
        // Wi-Fi.
        prefs().edit().putBoolean(KEY_MEDIA_CELLULAR, true).apply();
    }

    /** The files a restore may write: the message database. */
    public static Set<File> getRestorableFiles(Context context) {
        Set<File> files = new HashSet<>();
        // Empty while the message store has no file.
        if (MessageStore.databaseFile != null) {
            files.add(MessageStore.databaseFile.getAbsoluteFile());
        }
        return files;
    }

    /** The folder part of a Drive path ("folder/name"), or null when there is none. */
    @Nullable
    static String extractFolderId(@Nullable String path) {
        // slash > 0: "a/b/c" gives "a/b", while "/c" and "c" give null.
        int slash = path == null ? -1 : path.lastIndexOf('/');
        return slash > 0 ? path.substring(0, slash) : null;
    }

    /** The last part of a Drive path. */
    @Nullable
    static String toFolderId(@Nullable String path) {
        // "a/b/c" gives "c"; without a slash lastIndexOf is -1, so the whole string comes back.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The name of the backup's database on Drive: its path below the app's data folder. */
    static String getBackupFileName(@Nullable Context context) {
        // The context is not used.
        return GoogleDriveHelper.toRelativePath(databaseFile().getAbsolutePath());
    }

    static String getFallbackBackupFileName(@Nullable Context context) {
        return databaseFile().getName();
    }

    /**
     * The phone's file of a backup's entry: a media file, whose name is its path in the app's folder on the storage,
     * or else a file of the app's data folder.
     */
    static File localFile(String name) {
        File media = new File(FileStorage.getStorageRoot(), name);
        try {
            // isBackupCandidate may fail with an IOException; the failure is logged and the data
            // folder is used instead.
            if (FileStorage.isBackupCandidate(media)) {
                return media;
            }
        } catch (IOException e) {
            Log.errorWithException("gdrive/no path for " + name, e);
        }
        return new File(App.dataDir, name);
    }

    private static File databaseFile() {
        // Falls back to messages.db in the app's database folder while the store has not named its
        // file.
        return MessageStore.databaseFile != null ? MessageStore.databaseFile
                : App.getAppContext().getDatabasePath("messages.db");
    }

    /** The account's backup folder on Drive: one per phone number. */
    private static String folderName() {
        // "backup-" plus the user's jabber_id, or "backup-phone" while there is none, so another
        // number uses another folder.
        return "backup-" + (App.me != null && App.me.jabber_id != null ? App.me.jabber_id : "phone");
    }

    // ---- restore state

    public static void setRestoreFromDrive(boolean fromDrive) {
        prefs().edit().putBoolean(KEY_RESTORE_FROM_DRIVE, fromDrive).apply();
    }

    public static boolean isRestoreFromDrive() {
        return prefs().getBoolean(KEY_RESTORE_FROM_DRIVE, false);
    }

    /** The restore screen has something to offer: Drive backups are on and the user did not skip it. */
    public static boolean isRestorePossible() {
        return isEnabled() && !prefs().getBoolean(KEY_RESTORE_SKIPPED, false);
    }

    public static void markRestoreSkipped() {
        prefs().edit().putBoolean(KEY_RESTORE_SKIPPED, true).apply();
    }

    public static void clearPendingRestore() {
        setRestoreFromDrive(false);
    }

    public static void setSetupState(int state) {
        prefs().edit().putInt(KEY_SETUP_STATE, state).apply();
    }

    /** 0 when no restore is waiting to be finished, else the step it stopped at. */
    public static int getRestoreStatus() {
        // runRestore writes 1 before it starts and removes it only on success, so the value stays
        // non-zero after a restore that failed or was cut short.
        return prefs().getInt(KEY_RESTORE_STATUS, 0);
    }

    public static int getRestoreState() {
        return restoreState;
    }

    public static void setRestoreState(int state) {
        restoreState = state;
    }

    public static int getRestartCount() {
        return prefs().getInt(KEY_RESTART_COUNT, 0);
    }

    public static void clearRestoreState() {
        // Clears both the in-memory state and the stored step.
        restoreState = 10;
        prefs().edit().remove(KEY_RESTORE_STATUS).apply();
    }

    // ---- running state

    public static boolean isBackupRunning() {
        return backupRunning.get();
    }

    public static boolean isRestoreRunning() {
        return restoreRunning.get();
    }

    public static boolean isMediaRestoreRunning() {
        return mediaRestoreRunning.get();
    }

    public static boolean isRestoreInProgress() {
        // Also true after a restore failed or was cut short, until the stored step is removed.
        return restoreRunning.get() || getRestoreStatus() != 0;
    }

    public static boolean isServiceActive() {
        // True for a live instance that is not being stopped.
        return running != null && !stopRequested.get();
    }

    public static boolean isDriveUnavailable() {
        return stopRequested.get();
    }

    public static boolean isStopRequested() {
        return stopRequested.get();
    }

    static boolean isServiceReady(GoogleDriveService service) {
        // The instance's proceed and the global stop must both allow it.
        return service.proceed.get() && !stopRequested.get();
    }

    static boolean isServiceStopped(GoogleDriveService service) {
        // True also when no instance runs at all.
        return running != service;
    }

    /** The error code of the last transfer, 10 when it went well. */
    public static int getState() {
        return errorCode;
    }

    public static void setState(int code) {
        // Zero or negative codes mean no error: setState(0) stores 10.
        errorCode = code <= 0 ? 10 : code;
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(int code) {
        errorCode = code;
    }

    /** Stops the transfer in progress; the error code says why. */
    void stopWithCode(int code) {
        // The code is written before proceed goes false, so a task that sees the stop can read
        // why.
        errorCode = code;
        proceed.set(false);
        // Wakes a network wait so it returns false instead of waiting out its second.
        networkChanged.open();
        if (store != null) {
            store.cancel();
        }
    }

    void stop() {
        // 10: stopped without an error, as the notification's decline action does.
        stopWithCode(10);
    }

    public static void clearState() {
        errorCode = 10;
        restoreState = 10;
    }

    public static void clearErrors() {
        errorCode = 10;
        simulatedError = 10;
    }

    public static void clearProgress() {
        // Only the running instance's counters; nothing happens when no instance runs.
        GoogleDriveService service = running;
        if (service != null) {
            service.uploadedBytes.set(0);
            service.completedBytes.set(0);
            service.checkedBytes.set(0);
        }
    }

    public static void initialize() {
        errorCode = 10;
        stopRequested.set(false);
    }

    /** Any request that waits for a stopped transfer gives up. */
    public static void flushQueue() {
        // Bumps the request generation, so every retry loop running now stops at its next check.
        DriveRequestHelper.cancelAll();
    }

    public static void shutdown() {
        // Set before stopSelf so that status checks already say stopping while onDestroy is
        // pending.
        stopRequested.set(true);
        GoogleDriveService service = running;
        if (service != null) {
            service.stopSelf();
        }
    }

    /** Transfers may run again (after a shutdown). */
    public static void startWork() {
        stopRequested.set(false);
    }

    public static void startService() {
        App.getAppContext().startService(new Intent(App.getAppContext(), GoogleDriveService.class));
    }

    public static void startBackup() {
        new ServiceResetRunnable().run();
    }

    public static void startPendingBackup() {
        startBackup();
    }

    public static void restartWork() {
        GoogleDriveService service = running;
        if (service != null) {
            // proceed goes true first, so the run started next is not ended at once by the earlier
            // stop.
            service.proceed.set(true);
        }
        startBackup();
    }

    public static void refreshState() {
        errorCode = 10;
        new GoogleDriveServiceStarter().run();
    }

    public static void retry() {
        // Counted in preferences, so retries add up across runs; they are logged as retryCount.
        prefs().edit().putInt(KEY_RESTART_COUNT, getRestartCount() + 1).apply();
        restartWork();
    }

    public static void resume(Context context) {
        context.startService(new Intent(context, GoogleDriveService.class));
    }

    public static void notifySettingsChanged() {
        startService();
    }

    /** Tokens are asked for anew at the next request. */
    public static void resetTokens() {
        GoogleDriveService service = running;
        // Needs a running instance with a store; otherwise there is no store here to drop a token
        // from.
        if (service != null && service.store != null) {
            AccountBackupStore.invalidateToken(service.store);
        }
    }

    public static void handleNotificationDecline() {
        GoogleDriveService service = running;
        if (service != null) {
            service.stop();
        }
    }

    public static void handleNotificationDismiss() {
        observers.notifyNothingRunning();
    }

    /** The battery changed: a backup that waited for power goes on. */
    public static void onTransferProgress(TransferProgress progress) {
        // All four must hold: the event needs attention, a backup is due, none runs, and an
        // instance is alive.
        if (progress.needsAttention() && isBackupPending() && !backupRunning.get() && running != null) {
            startPendingBackup();
        }
    }

    public static void cancelRestore() {
        // Cleared first, so the media loop breaks at its next entry even when no instance is
        // found.
        mediaRestoreRunning.set(false);
        GoogleDriveService service = running;
        if (service != null) {
            service.stop();
        }
    }

    public static void startMediaRestore() {
        // Set before starting, so the job onStartCommand queues picks the media restore, unless a
        // restore was requested.
        mediaRestoreRunning.set(true);
        startService();
    }

    /** The account changed: the next backup starts anew in the new account's Drive. */
    void onAccountChanged() {
        // runMediaRestore reuses a non-null store, so dropping it keeps the old account's store
        // from being used; runBackup always builds a new one.
        store = null;
        client = null;
        errorCode = 10;
    }

    /** The user accepted to go on (over cellular data): the waiting transfer starts again. */
    void onUserConfirmed() {
        allowCellularOnce();
        restartWork();
    }

    /** Writes what the message store holds in memory to its file, which the next Drive backup will upload. */
    public void prepareBackup() {
        App.messageStore.flush();
    }

    /** Test builds: the next transfer ends with the given error. */
    void simulateError(int code) {
        simulatedError = code;
    }

    void applySimulatedError() {
        // 10 means nothing is simulated, and the call does nothing.
        if (simulatedError != 10) {
            stopWithCode(simulatedError);
            observers.notifyRestoreError(simulatedError);
        }
    }

    public static void prepareBackupErrorTest() {
        // Sets only the flag, so notifyListeners reports a backup preparing though none runs.
        backupRunning.set(true);
    }

    public static void prepareRestoreErrorTest() {
        mediaRestoreRunning.set(true);
    }

    /** Counts what the service sent to Drive in this transfer. */
    static void reportUploaded(long bytes) {
        GoogleDriveService service = running;
        if (service != null) {
            // Does nothing without a running instance; otherwise reports the given bytes with this
            // instance's completed and total figures.
            observers.notifyMediaRestoreProgress(bytes, service.completedBytes.get(), service.totalBytes);
        }
    }

    // ---- the restore screen's choice

    void registerStatusCallback(AccountBackupStore backupStore) {
        restoreStore = backupStore;
        // Choosing a store or a backup file asks for a restore at the next start;
        // registerSecondaryCallback does not.
        restoreRequested = true;
    }

    void registerPrimaryCallback(DriveFileEntry backupFile) {
        restoreFile = backupFile;
        restoreRequested = true;
    }

    void registerSecondaryCallback(DriveFileEntry listFile) {
        restoreList = listFile;
    }

    void setAccountInfo(AccountBackup backup) {
        restoreBackup = backup;
    }

    /** Takes the restore screen's choice as what the next start of the service restores. */
    void applyAccountInfo() {
        restoreRequested = true;
        setRestoreFromDrive(true);
    }

    // ---- figures the screens show

    long getFreeSpace() {
        return App.getAvailableDataBytes();
    }

    long getDownloadSize() {
        DriveFileEntry file = restoreFile;
        // The chosen file's size when the restore screen picked one, else the current run's total.
        return file != null ? file.getSizeBytes() : totalBytes;
    }

    long getRestoreSize() {
        return getDownloadSize();
    }

    long getRequiredSpace() {
        // Negative when there is room: 300 MB to download with 1 GB free gives about -700 MB.
        return getDownloadSize() - getFreeSpace();
    }

    long getRequiredDriveSpace() {
        // What the current backup still has to send.
        return totalBytes - uploadedBytes.get();
    }

    ContentLengthInterceptor getSettings() {
        AccountBackupStore current = store;
        // Without a store a fresh counter is returned, so request counts read 0.
        return current != null ? current.getRequestCounter() : new ContentLengthInterceptor(AccountBackupStore.STAT_TYPE);
    }

    // ---- what the transfer tasks read

    static AccountBackupStore driveApiOf(GoogleDriveService service) {
        return service.store;
    }

    static DriveClient getDriveClient(GoogleDriveService service) {
        return service.client;
    }

    static DriveClient getClient(GoogleDriveService service) {
        return service.client;
    }

    /** The file an upload replaces: none, a new version is uploaded and the old one removed after. */
    @Nullable
    static String getAuth(GoogleDriveService service) {
        return null;
    }

    @Nullable
    static String getUploadSettings(GoogleDriveService service) {
        return null;
    }

    static String fileNameOf(GoogleDriveService service) {
        return getBackupFileName(service);
    }

    static String folderNameOf(GoogleDriveService service) {
        return folderName();
    }

    static AtomicBoolean getProceedFlag(GoogleDriveService service) {
        return service.proceed;
    }

    static AtomicLong getUploadedBytes(GoogleDriveService service) {
        return service.uploadedBytes;
    }

    static AtomicLong getCompletedBytes(GoogleDriveService service) {
        return service.completedBytes;
    }

    static AtomicLong getBytesCounter(GoogleDriveService service) {
        return service.checkedBytes;
    }

    static long getTotalBytes(GoogleDriveService service) {
        return service.totalBytes;
    }

    static long getTotalSize(GoogleDriveService service) {
        return service.totalSize;
    }

    static CountDownLatch getLatch(GoogleDriveService service) {
        return service.latch;
    }

    static DriveStateListener getListener(GoogleDriveService service) {
        // Backup tasks and restore tasks get the two relays, each under two names.
        return service.backupRelay;
    }

    static DriveStateListener getProgressPresenter(GoogleDriveService service) {
        return service.backupRelay;
    }

    static DriveStateListener getProgressListener(GoogleDriveService service) {
        return service.restoreRelay;
    }

    static TransferProgressListener getTransferListener(GoogleDriveService service) {
        return service.restoreRelay;
    }

    static ProgressStats getProgressStats(GoogleDriveService service) {
        return service.progressStats;
    }

    static ContentLengthInterceptor getCallbacks(GoogleDriveService service) {
        return service.getSettings();
    }

    static boolean hasSucceeded(GoogleDriveService service) {
        return service.succeeded;
    }

    static void setSucceeded(GoogleDriveService service, boolean succeeded) {
        service.succeeded = succeeded;
    }

    /** The entry a backup's database file names under the given property. */
    @Nullable
    static DriveFileEntry getRelatedEntry(AccountBackupStore backupStore, @Nullable DriveFileEntry backupFile, String type) {
        String id = backupFile == null ? null : backupFile.getProperty(type);
        // Null when there is no file or it lacks the property; otherwise the id is looked up
        // through the store.
        return id == null ? null : backupStore.findFile(id, null);
    }

    /** Downloads one file of a media restore into its place on the phone. */
    static boolean uploadFile(GoogleDriveService service, File file, DriveFileEntry entry) throws DriveCauseException {
        Boolean done = (Boolean) DriveRequestHelper.execute(service.statusToken, new FileTransferTask(service, file, entry), entry.getName());
        // execute answers null when the run was stopped or the retries ran out, which counts as
        // false.
        return done != null && done;
    }

    /** Uploads one local file into the backup folder under the given name. */
    static boolean uploadFile(GoogleDriveService service, String name, File file, @Nullable String token, boolean overwrite)
            throws FileNotFoundException {
        // A missing file is an error for the caller, not a false answer.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        DriveClient current = service.client;
        DriveFileEntry folder = service.backupFolder;
        // Both are set only inside a running backup, after the folder lookup; before that nothing
        // is uploaded.
        if (current == null || folder == null) {
            return false;
        }
        DriveFileEntry uploaded = (DriveFileEntry) DriveRequestHelper.execute(service.statusToken,
                new UploadFileTask(service, overwrite, name, folder.getFileId(), file), name);
        if (uploaded != null && current.backup != null) {
            // Entered in the loaded list so that the later checks and the saved sizes include it.
            current.backup.putEntry(uploaded);
        }
        return uploaded != null;
    }

    /** A new file of the phone: it goes up with the next backup, at once when a backup is running. */
    public static boolean uploadFile(String path) {
        GoogleDriveService service = running;
        // Only while a backup runs; otherwise the file waits for the next backup.
        if (service == null || !backupRunning.get()) {
            return false;
        }
        try {
            File file = new File(path);
            return uploadFile(service, GoogleDriveHelper.toRelativePath(file.getAbsolutePath()), file, null, true);
        } catch (FileNotFoundException | IllegalArgumentException e) {
            return false;
        }
    }

    // ---- backup

    @Nullable private volatile DriveFileEntry backupFolder;

    /** The files a backup carries: the database, and what the backup's filter lets through of the media folder. */
    private static List<File> filesToBackUp() {
        List<File> files = new ArrayList<>();
        // The database goes first.
        files.add(databaseFile());
        addMedia(FileStorage.getRootDir(), files);
        return files;
    }

    private static void addMedia(File dir, List<File> files) {
        File[] children = dir.listFiles();
        // listFiles answers null for a missing folder or a read error; that folder is skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addMedia(child, files);
            } else if (isEligibleForBackup(child)) {
                files.add(child);
            }
        }
    }

    private void runBackup() {
        String account = getSelectedAccount();
        // Without an account nothing is flagged and the stats below are skipped too.
        if (account == null) {
            Log.i("gdrive/backup no account");
            return;
        }
        // The flags go up before the first notice, so notifyListeners reports a backup preparing
        // from here on.
        backupRunning.set(true);
        proceed.set(true);
        new GoogleDriveServiceTask(this).run();
        observers.notifyBackupPreparing();
        long started = System.currentTimeMillis();
        boolean again = false;
        try {
            // Flushed first so the database file that is measured and uploaded holds what is in
            // memory.
            App.messageStore.flush();
            List<File> files = filesToBackUp();
            long size = 0L;
            for (File file : files) {
                size += file.length();
            }
            // All candidate bytes: a 40 MB database and 200 MB of media give 240 MB, whether or
            // not they changed.
            totalSize = size;
            // A stop while waiting returns here; the finally clears the flag, and no stats are
            // logged.
            if (!waitForNetwork(0)) {
                return;
            }
            AccountBackupStore api = new AccountBackupStore(account, this);
            // Published before any request, so stopWithCode can cancel this store; the client has
            // no list yet.
            store = api;
            client = new DriveClient(api, null);
            DriveFileEntry folder = (DriveFileEntry) DriveRequestHelper.execute(statusToken,
                    new FolderLookupTask(this, folderName()), "folder");
            if (folder == null) {
                // No folder after the retries counts as a network failure, code 14, which may lead
                // to waiting and starting over.
                throw new DriveNetworkException(folderName());
            }
            backupFolder = folder;
            // the backup is not whole until its end sets the flag again
            DriveRequestHelper.execute(statusToken, new DriveFlagFalseCheck(this, folder.getFileId()), "flag");
            AccountBackup list = new AccountBackup(api, folder.getFileId(), null, null);
            if (!list.load(true, statusToken)) {
                throw new DriveNetworkException(folder.getFileId());
            }
            // Replaced with a client that has the loaded list, so entries can be compared with
            // local files.
            client = new DriveClient(api, list);

            checkedBytes.set(0);
            List changed = Collections.synchronizedList(new ArrayList());
            AtomicReference error = new AtomicReference();
            CountDownLatch checked = new CountDownLatch(files.size());
            for (File file : files) {
                // Each task checks one file on this thread, adds it to changed when it must go up
                // and counts checked down; a failure is stored in error instead of thrown.
                new FileUploadTask(this, file, error, changed, true, checked).run();
            }
            // Rethrown only after every file was checked.
            if (error.get() != null) {
                throw (RuntimeException) error.get();
            }

            long toUpload = 0L;
            for (Object file : changed) {
                toUpload += ((File) file).length();
            }
            // Progress is measured against the changed bytes only: changed files of 1, 2 and 5 MB
            // give 8 MB.
            totalBytes = toUpload;
            uploadedBytes.set(0);
            latch = new CountDownLatch(changed.size());
            // Reset before the uploads so a failing task can clear it.
            succeeded = true;
            AtomicReference failure = new AtomicReference();
            List uploaded = new ArrayList();
            for (Object item : changed) {
                File file = (File) item;
                String name = GoogleDriveHelper.toRelativePath(file.getAbsolutePath());
                // Uploads run one after another on this thread; after each, a stored failure is
                // rethrown, and a cleared succeeded or proceed, as after a stop, ends the run as a
                // network failure.
                new DriveTransferTask(this, failure, name, file, null).run();
                if (failure.get() != null) {
                    throw (RuntimeException) failure.get();
                }
                if (!succeeded || !proceed.get()) {
                    throw new DriveNetworkException(file.getName());
                }
                // Expects the transfer task to have entered the new entry in list under the same
                // name; these entries feed the check below.
                uploaded.add(list.get(name));
            }
            if (!list.getRemovedEntries().isEmpty()) {
                // A copy is passed, since clearRemoved empties the list the task would otherwise
                // hold.
                DriveRequestHelper.execute(statusToken, new DriveListCheck(this, new ArrayList(list.getRemovedEntries())), "cleanup");
                list.clearRemoved();
            }
            // what was uploaded is on Drive as it was sent, in the backup's folder
            DriveFileEntry database = list.get(getBackupFileName(this));
            // The checks run in order and the first null answer ends them; any miss is a server
            // failure, code 19.
            if (database == null
                    || DriveRequestHelper.execute(statusToken, new DriveListCheckTask(this, uploaded), "check") == null
                    || DriveRequestHelper.execute(statusToken, new DriveExistsTask(this, database, folder.getFileId()), "check") == null
                    || DriveRequestHelper.execute(statusToken, new DriveFolderVerifyTask(this, AccountBackupStore.SPACE + "/"
                    + folder.getFileId(), AccountBackupStore.SPACE, folderName(), database.getName(), null), "check") == null) {
                throw new DriveServerException("gdrive/backup not on Drive as uploaded");
            }
            // the database names the backup it belongs to (what a restore reads), and the backup is whole
            DriveRequestHelper.execute(statusToken, new DriveKeyCheck(this, database.getFileId(), folder), "link");
            DriveRequestHelper.execute(statusToken, new RenameFileTask(this, database, folder), "link");
            DriveRequestHelper.execute(statusToken, new DriveFlagCheck(this, folder.getFileId()), "flag");
            long stored = 0L;
            long videos = 0L;
            // Sums the whole backup as the list now holds it, not only this run: entries of 40 MB
            // and 10 MB, the latter a video, store 50 MB with 10 MB of video.
            for (Object item : list.entries()) {
                DriveFileEntry entry = (DriveFileEntry) item;
                stored += entry.getSizeBytes();
                if (FileStorage.isSizeTracked(localFile(entry.getName()))) {
                    videos += entry.getSizeBytes();
                }
            }
            // One apply saves time and sizes and removes the one-time cellular permission, so the
            // next backup asks again.
            prefs().edit().putLong(KEY_LAST_BACKUP + account, System.currentTimeMillis())
                    .putLong(KEY_BACKUP_SIZE + account, stored).putLong(KEY_VIDEO_SIZE + account, videos)
                    .remove(KEY_CELLULAR_ONCE).apply();
            // Clears an error left by an earlier run.
            errorCode = 10;
            observers.notifyBackupFinished(true);
        } catch (DriveException4 | BackupStorageException e) {
            Log.errorWithException("gdrive/backup failed", e);
            // Starts over only when a network failure came while the network is not allowed, say
            // Wi-Fi was lost under Wi-Fi only, and the wait then ended well; otherwise the code is
            // reported.
            again = e instanceof DriveNetworkException && !networkAllowed(0) && waitForNetwork(0);
            if (!again) {
                fail(codeOf(e));
            }
        } finally {
            backupRunning.set(false);
        }
        if (again) {
            // Called after the finally cleared the flag; this call then returns without logging,
            // so only the last run of the chain logs stats.
            runBackup();
            return;
        }
        BackupStats stats = new BackupStats();
        // The error code as a number; isWifi is 1 on connection type 1.
        stats.result = (double) errorCode;
        stats.isWifi = App.getConnectionType() == 1 ? 1.0 : 0.0;
        stats.retryCount = (double) getRestartCount();
        stats.includeVideos = isVideoIncluded() ? 1.0 : 0.0;
        stats.time = (double) (System.currentTimeMillis() - started);
        stats.totalSize = (double) totalSize;
        stats.chatDbSize = (double) databaseFile().length();
        stats.transferSize = (double) uploadedBytes.get();
        // Requests counted by the store's counter, 0 when there is no store.
        stats.networkRequestCount = (double) getSettings().getRequestCount();
        FieldStatsLogger.logEvent(this, stats);
    }

    /**
     * Waits while the phone has no network the transfer may use (0 a backup, 1 a restore, 2 a media restore):
     * none, or cellular data where the user did not allow it. The screens and the notification show the
     * pause; a change of the network (as App posts it) ends it. False when the transfer is stopped first.
     */
    private boolean waitForNetwork(int transfer) {
        // Allowed already: no notice and no wait.
        if (networkAllowed(transfer)) {
            return true;
        }
        // The figures shown during the pause: bytes sent for a backup, bytes handled for the
        // restores.
        long done = transfer == 0 ? uploadedBytes.get() : completedBytes.get();
        // Type 0 means no network; any other type here is one the transfer may not use, so it
        // waits for Wi-Fi. A restore (1) only ever reaches the first branch, since any network is
        // allowed for it.
        if (App.getConnectionType() == 0) {
            if (transfer == 0) {
                observers.notifyBackupPausedForDataConnection(done, totalBytes);
            } else {
                observers.notifyRestorePausedForDataConnection(done, totalBytes);
            }
        } else if (transfer == 0) {
            observers.notifyBackupPausedForWifi(done, totalBytes);
        } else {
            observers.notifyMediaRestorePausedForWifi(done, totalBytes);
        }
        // Closed before the waiter exists, so an earlier open cannot end the first block.
        networkChanged.close();
        BackupEventWaiter waiter = new BackupEventWaiter(this, new AtomicBoolean(), networkChanged);
        CancelToken stopped = new ServiceReadyCondition(this);
        try {
            while (!networkAllowed(transfer)) {
                if (!proceed.get() || stopped.isCancelled()) {
                    return false;
                }
                // Wakes on a network change or after one second at the latest, then checks again.
                networkChanged.block(1000);
                // Re-armed for the next round.
                networkChanged.close();
            }
            return true;
        } finally {
            // Unregistered on every way out, including a stop.
            EventBus.getDefault().unregister(waiter);
        }
    }

    private static boolean networkAllowed(int transfer) {
        int type = App.getConnectionType();
        // Wi-Fi (1) always, no network (0) never; otherwise a restore always, a backup when the
        // setting is 1 or the one-time flag is set, a media restore when its cellular flag is set.
        // E.g. cellular, backup, setting 0, no flag: false.
        return type == 1 || type != 0 && (transfer == 1 || transfer == 0 && getNetworkSetting() == 1
                || prefs().getBoolean(transfer == 0 ? KEY_CELLULAR_ONCE : KEY_MEDIA_CELLULAR, false));
    }

    private void fail(int code) {
        errorCode = code;
        // The notice comes before the finish, so listeners know the code when they hear of the
        // failure.
        observers.notifyNotice(code);
        observers.notifyBackupFinished(false);
    }

    private static int codeOf(RuntimeException e) {
        if (e instanceof DriveAuthException) {
            return 11;
        }
        if (e instanceof DriveAccountException) {
            return 12;
        }
        if (e instanceof DriveQuotaException) {
            return 13;
        }
        if (e instanceof DriveRateLimitException) {
            return 18;
        }
        if (e instanceof DriveServerException) {
            return 19;
        }
        if (e instanceof BackupStorageException) {
            return 23;
        }
        // Network failures and every other kind, such as DriveApiException, give 14.
        return 14;
    }

    // ---- restore

    private void runRestore() {
        // The restore screen's account wins over the saved one.
        String account = restoreAccount != null ? restoreAccount : getSelectedAccount();
        if (account == null) {
            // Fails with 12 before the flag is set; no stats are logged.
            restoreFailed(12);
            return;
        }
        restoreRunning.set(true);
        proceed.set(true);
        new GoogleDriveServiceTask(this).run();
        // Stored before any work, so a restore killed midway leaves a non-zero status.
        prefs().edit().putInt(KEY_RESTORE_STATUS, 1).apply();
        long started = System.currentTimeMillis();
        boolean again = false;
        try {
            // A stop while waiting returns here; the finally still logs stats.
            if (!waitForNetwork(1)) {
                return;
            }
            // Reuses the restore screen's store when it set one.
            AccountBackupStore api = restoreStore != null ? restoreStore : new AccountBackupStore(account, this);
            store = api;
            client = new DriveClient(api, null);
            DriveFileEntry file = restoreFile;
            if (file == null) {
                // With no chosen file, the folder and its list are looked up; the loaded list is
                // kept for a later media restore.
                DriveFileEntry folder = (DriveFileEntry) DriveRequestHelper.execute(statusToken, new DriveFolderLookup(this), "folder");
                AccountBackup list = folder == null ? null : new AccountBackup(api, folder.getFileId(), null, null);
                if (list != null && list.load(true, statusToken)) {
                    restoreBackup = list;
                    file = (DriveFileEntry) DriveRequestHelper.execute(statusToken, new DriveFileLookup(this), "file");
                }
            }
            // 16: there is nothing to restore.
            if (file == null) {
                restoreFailed(16);
                return;
            }
            totalBytes = file.getSizeBytes();
            // Downloaded beside the store, e.g. messages.db.gdrive, so a failed download leaves
            // the current database untouched.
            File downloaded = new File(databaseFile().getPath() + ".gdrive");
            Boolean done = (Boolean) DriveRequestHelper.execute(statusToken, new FileTransferTask(this, downloaded, file), "download");
            if (done == null || !done) {
                // A code a task set wins; otherwise 14.
                restoreFailed(errorCode != 10 ? errorCode : 14);
                return;
            }
            install(downloaded);
            // Only after install succeeded are the stored step and the restore flag cleared.
            prefs().edit().remove(KEY_RESTORE_STATUS).apply();
            setRestoreFromDrive(false);
            observers.notifyRestoreFinished(true);
        } catch (IOException e) {
            Log.errorWithException("gdrive/restore failed", e);
            // install could not put the file in place: code 15.
            restoreFailed(15);
        } catch (DriveException4 | BackupStorageException e) {
            Log.errorWithException("gdrive/restore failed", e);
            again = e instanceof DriveNetworkException && !networkAllowed(1) && waitForNetwork(1);
            if (!again) {
                restoreFailed(codeOf(e));
            }
        } finally {
            restoreRunning.set(false);
            // The screen's choice is used for one restore only.
            restoreFile = null;
            restoreStore = null;
            // Logged once per chain, by the run that did not start over.
            if (!again) {
                BackupRestoreStats stats = new BackupRestoreStats();
                stats.result = (double) errorCode;
                stats.isWifi = App.getConnectionType() == 1 ? 1.0 : 0.0;
                stats.retryCount = (double) getRestartCount();
                stats.time = (double) (System.currentTimeMillis() - started);
                stats.chatDbSize = (double) databaseFile().length();
                stats.transferSize = (double) totalBytes;
                stats.networkRequestCount = (double) getSettings().getRequestCount();
                FieldStatsLogger.logEvent(this, stats);
            }
        }
        if (again) {
            runRestore();
        }
    }

    private void restoreFailed(int code) {
        restoreState = code;
        errorCode = code;
        // Stored both as the restore state and as the error code, then reported.
        observers.notifyRestoreError(code);
        observers.notifyRestoreFinished(false);
    }

    /** The downloaded database takes the message store's place; the store opens it again. */
    private static void install(File downloaded) throws IOException {
        File database = databaseFile();
        // A rename can fail, for example across file systems; the file is then copied and the
        // download removed.
        if (!downloaded.renameTo(database)) {
            copy(downloaded, database);
            downloaded.delete();
        }
        // SQLite's side files of the old database are removed so the reopened store does not pair
        // them with the new file.
        new File(database.getPath() + "-wal").delete();
        new File(database.getPath() + "-shm").delete();
        new File(database.getPath() + "-journal").delete();
        App.messageStore.reload();
    }

    /** Downloads the backup's other files that the phone lacks or holds otherwise. */
    private void runMediaRestore() {
        AccountBackup list = restoreBackup;
        String account = getSelectedAccount();
        // Needs the list a restore loaded; without it or an account the flag is cleared and
        // nothing runs.
        if (list == null || account == null) {
            mediaRestoreRunning.set(false);
            return;
        }
        try {
            // Reuses the store of the restore before it.
            if (store == null) {
                store = new AccountBackupStore(account, this);
            }
            client = new DriveClient(store, list);
            long total = 0L;
            List<DriveFileEntry> wanted = new ArrayList<>();
            for (Object item : list.entries()) {
                DriveFileEntry entry = (DriveFileEntry) item;
                // Every entry but the database: entries of 40 MB (the database), 2 MB and 10 MB
                // leave two entries and 12 MB.
                if (!entry.getName().equals(getBackupFileName(this))) {
                    wanted.add(entry);
                    total += entry.getSizeBytes();
                }
            }
            totalBytes = total;
            completedBytes.set(0);
            uploadedBytes.set(0);
            // A media restore uses cellular data only with its own permission.
            if (!waitForNetwork(2)) {
                return;
            }
            // which files the phone lacks or holds otherwise: those are downloaded
            AtomicReference error = new AtomicReference();
            List<String> missing = Collections.synchronizedList(new ArrayList<String>());
            CountDownLatch checked = new CountDownLatch(wanted.size());
            for (DriveFileEntry entry : wanted) {
                // Each check runs on this thread and puts the names to download into missing.
                new FileCheckTask(this, mediaRestoreRunning, true, localFile(entry.getName()), entry,
                        entry.getName(), missing, error, checked).run();
            }
            if (error.get() != null) {
                throw (RuntimeException) error.get();
            }
            for (DriveFileEntry entry : wanted) {
                // Breaks on a stop or on cancelRestore, which clears the flag.
                if (!proceed.get() || !mediaRestoreRunning.get()) {
                    break;
                }
                // Only missing entries are downloaded; a failed download still counts as handled.
                if (missing.contains(entry.getName()) && uploadFile(this, localFile(entry.getName()), entry)) {
                    uploadedBytes.addAndGet(entry.getSizeBytes());
                }
                // With the 2 MB file present and the 10 MB one downloaded, uploaded ends at 10 MB
                // and completed at 12 MB.
                completedBytes.addAndGet(entry.getSizeBytes());
                observers.notifyMediaRestoreProgress(uploadedBytes.get(), completedBytes.get(), totalBytes);
            }
            observers.notifyMediaRestoreFinished(true, uploadedBytes.get(), totalBytes);
        } catch (DriveException4 | BackupStorageException | DriveCauseException e) {
            Log.errorWithException("gdrive/media restore failed", e);
            // DriveCauseException is not a RuntimeException and counts as 14.
            observers.notifyWarning(e instanceof RuntimeException ? codeOf((RuntimeException) e) : 14);
            observers.notifyMediaRestoreFinished(false, uploadedBytes.get(), totalBytes);
        } finally {
            // Cleared on every way out, also after a stop while waiting, which sends no finished
            // notice.
            mediaRestoreRunning.set(false);
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                // 64 KiB per read; the loop ends when read returns -1 at the end of the file.
                byte[] buffer = new byte[65536];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            } finally {
                // The output is closed before the input, each in its own finally.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /** Hands what the upload and check tasks report to the screens, as backup figures. */
    private static final class BackupRelay extends AbstractTransferListener {
        @Override
        public void onStageChanged(int code) {
            // A stage change reaches the screens as a notice carrying its code.
            observers.notifyNotice(code);
        }

        @Override
        public void onMediaRestorePausedForSdCardMissing(long done, long total) {
            observers.notifyMediaRestorePausedForSdCardMissing(done, total);
        }

        @Override
        public void onMediaRestoreProgress(long uploaded, long completed, long total) {
            observers.notifyMediaRestoreProgress(uploaded, completed, total);
        }

        @Override
        public void onMediaRestoreFinished(boolean success, long done, long total) {
            observers.notifyMediaRestoreFinished(success, done, total);
        }

        @Override
        public void onNothingRunning() {
            observers.notifyNothingRunning();
        }

        /** Bytes uploaded so far. */
        @Override
        public void onProgressC(long uploaded, long total) {
            observers.notifyBackupProgress(uploaded, total);
        }

        @Override
        public void onMediaRestorePausedForSdCardUnmounted(long done, long total) {
            observers.notifyMediaRestorePausedForSdCardUnmounted(done, total);
        }

        @Override
        public void onPercent(int percent) {
            observers.notifyBackupFinishingProgress(percent);
        }

        @Override
        public void onMediaRestorePreparing() {
            observers.notifyMediaRestorePreparing();
        }

        @Override
        public void onRestorePausedForDataConnection(long done, long total) {
            observers.notifyRestorePausedForDataConnection(done, total);
        }

        /** Bytes of the files checked so far. */
        @Override
        public void onProgressL(long checked, long total) {
            observers.notifyBackupPreparationProgress(checked, total);
        }
    }

    /** Hands what a download reports to the screens, as restore figures; downloads go on while it says so. */
    private final class RestoreRelay extends DriveProgressListenerAdapter implements TransferProgressListener {
        /**
         * Sums every delta reported through this relay: 8192 and 8192 give 16384, shown against
         * the run's totalBytes.
         */
        private long bytes;

        @Override
        public void onRestoreError(int code) {
            observers.notifyRestoreError(code);
        }

        @Override
        public void onResumed() {
            observers.notifyIdle();
        }

        @Override
        public void onRestoreFinished(boolean success) {
            observers.notifyRestoreFinished(success);
        }

        @Override
        public void onProgressJ(long done, long total) {
            observers.notifyRate(done, total);
        }

        @Override
        public boolean mayProceed() {
            // Downloads stop as soon as proceed goes false.
            return proceed.get();
        }

        @Override
        public void reportProgress(long progress) {
            bytes += progress;
            observers.notifyRate(bytes, totalBytes);
        }
    }
}
