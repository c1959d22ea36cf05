package com.dalmelin;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.Process;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.LruCache;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.gb.atnfas.CodesOther.AppLockManager;
import com.gb.atnfas.GB;
import com.dalmelin.contact.SyncMode;
import com.dalmelin.jobqueue.AppInjectable;
import com.dalmelin.jobqueue.job.SendReadReceiptJob;
import com.dalmelin.jobqueue.requirement.EventRequirementListener;
import com.dalmelin.memory.dump.MemoryDumpUploadService;
import com.dalmelin.memory.dump.OutOfMemoryHandler;
import com.dalmelin.messaging.Flags;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.notification.NotificationDispatcher;
import com.dalmelin.protocol.ByteArrayTriple;
import com.dalmelin.protocol.ChatMessage;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.CredentialPair;
import com.dalmelin.protocol.Endpoint;
import com.dalmelin.protocol.GeoLocation;
import com.dalmelin.protocol.InstanceHolder;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.MediaData;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.NetworkStateSnapshot;
import com.lanvedor.util.TaskKillerResult;
import com.lanvedor.util.TempFileProvider;

import de.greenrobot.event.EventBus;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.whispersystems.jobqueue.JobManager;
import org.whispersystems.jobqueue.requirements.RequirementProvider;
import org.whispersystems.libsignal.logging.SignalProtocolLoggerProvider;

/**
 * The application: it holds the app's singletons (the stores, the system services, the account of
 * this phone, the handlers), starts what must run at start, and serves the small jobs the rest of
 * the app asks of it by name: toasts and notifications, permission and storage checks, the stored
 * registration state, the listeners of contact changes, and the requests it hands to the chat
 * connection.
 */
public class App extends Application {

    // ---- the app itself, under the names its callers use

    public static App instance;
    public static App appInstance;
    /** Answers permission checks ({@link #getVersion(String)}). */
    public static App permissionChecker;

    // ---- the stores

    public static ContactStore contactStore;
    public static ContactStore contacts;
    public static MessageStore messageStore;
    public static MessageStore messages;
    public static MessageStore getMessageStore;

    // ---- system services and folders

    public static ContentResolver contentResolver;
    public static TelephonyManager telephonyManager;
    public static ConnectivityManager connectivityManager;
    public static File dataDir;
    public static File cacheDir;
    public static File mediaDir;
    public static File externalDir;
    /** Temporary files for atomic writes, in the app's cache folder. */
    public static TempFileProvider imageLoader;
    public static TempFileProvider appContext;
    public static TempFileProvider databaseOutputTag;
    public static TempFileProvider backupOutputTag;

    // ---- the account of this phone

    /** This phone's account once registered: country code, number and the jid made of them. */
    public static Me me;
    public static byte[] keyBytes;
    /** The status text of this account. */
    public static String appVersion;
    public static Me cachedRegistration;
    public static final RegistrationState registrationState = new RegistrationState();

    // ---- build and run modes

    /** How much the app logs and checks: 0 release, 1 beta, 2 debug, 3 developer. */
    public static int logLevel;
    public static int debugLevel;
    /** The release channel: 0 release, 1 beta, 2 internal, 3 developer. */
    public static int mode;
    public static int buildMode;
    public static int clientMode;
    public static int BUILD_ID;
    public static boolean enabled = LayoutUtils.isRtl;  // the layout runs right to left
    public static boolean isTestMode;
    public static boolean amazonBuild;
    public static boolean debugEnabled;
    public static boolean isFirstRun;
    public static boolean isUpgraded;
    public static boolean isInitDone;
    public static boolean clockChecked;
    public static Date installDate;

    // ---- run state

    public static boolean connected;
    public static boolean connecting;
    public static int connectionState2;
    public static boolean inBackground;
    public static boolean backgrounded2;
    public static boolean isForeground;
    public static boolean callActive;
    public static int syncMode;
    /** The contact sync asked for and not run yet, combined from the requests made since the last one. */
    public static SyncMode contactManager;
    public static final Object contactLock = new Object();

    // ---- caches, trackers and helpers

    public static LruCache bitmapCache;
    public static final SyncStats analytics = new SyncStats();
    public static final SyncState contactSyncState = new SyncState();
    public static final StartTimes errorLogger = new StartTimes();
    public static final StartTimes communicationFailures = new StartTimes();
    public static final TypingStateTracker presenceTracker = new TypingStateTracker();
    public static final Plurals appConfig = new Plurals();
    public static final Plurals localizer = appConfig;
    public static final Plurals localizedStrings = appConfig;
    public static final Plurals localeManager = appConfig;
    public static final Alarm retryAlarm = new Alarm();
    public static final Alarm alarmScheduler = retryAlarm;
    public static final AudioPlayers player = new AudioPlayers();
    public static final Observers messageObservers = new Observers();
    public static final ChatChanges chatObserver = new ChatChanges();
    public static final PrivacyChanges privacyObserver = new PrivacyChanges();
    public static final NumberFormats numberUtils = new NumberFormats();
    public static final ContactsRefresh syncManager = new ContactsRefresh();

    // ---- handlers

    public static Handler handler;
    public static Handler mainHandler3;
    public static Handler messageHandler;
    public static Handler uiHandler;
    public static Handler delayHandler;
    public static Handler backgroundHandler2;
    public static Handler backgroundHandler3;
    /** Saves the account's key off the main thread (message 0: a bundle of the key and the jid). */
    private static Handler keyHandler;

    // ---- instance state: what the app's own helpers (ServerCallbacks, MessageEventHandler...) share

    /** Jids whose request is in flight. */
    public final Set activeJids = Collections.synchronizedSet(new HashSet());
    /** Messages or jids waiting for keys before they can be sent. */
    public final Set pendingJids = Collections.synchronizedSet(new HashSet());
    public final Set pendingKeys = Collections.synchronizedSet(new HashSet());
    public boolean resetSuppressed;
    public final DelayedRegistration delayedRegistrationReceiver = new DelayedRegistration();
    /** The jobs that wait for the chat connection (fetching keys, sending receipts...). */
    public Jobs jobQueue;
    public Jobs jobManager;

    private Handler mainHandler;
    private static HandlerThread backgroundThread;
    /** Watches the phone's contacts once the services start: a change runs a delta contact sync. */
    private DelayedContentObserver contactsObserver;
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final ReentrantLock lock = new ReentrantLock();
    private static final Condition condition = lock.newCondition();
    private static final AtomicInteger sequenceCounter = new AtomicInteger();
    private static final Object monitor = new Object();

    private static final int PREF_MODE = Context.MODE_PRIVATE;
    private static final String ME_FILE = "me";
    private static final String CHANGE_NUMBER_ME_FILE = "me.change_number";
    /** A client build runs this long after it was released to this phone, then asks to be updated. */
    static final long EXPIRY_MS = 120L * 24 * 60 * 60 * 1000;

    public App() {
        instance = this;
        appInstance = this;
        permissionChecker = this;
    }

    // ---- start

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appInstance = this;
        permissionChecker = this;
        // the mod's settings and helpers read the app through GB and AppGlobals
        GB.context = this;
        GB.appContext = this;
        AppGlobals.appContext = this;
        LocaleManager.loadSavedLanguage();

        mainHandler = new Handler(Looper.getMainLooper());
        handler = new PresenceHandler(Looper.getMainLooper());
        uiHandler = mainHandler;
        delayHandler = new Handler(Looper.getMainLooper(), new StatusMessageHandler());
        messageHandler = new Handler(Looper.getMainLooper(), new MessageHandlerCallback());
        mainHandler3 = new MessageHandler2(Looper.getMainLooper());
        backgroundThread = new HandlerThread("app-background");
        backgroundThread.start();
        backgroundHandler2 = new SyncHandler(backgroundThread.getLooper());
        backgroundHandler3 = new Handler(backgroundThread.getLooper());
        keyHandler = new ByteArrayBundleHandler(backgroundThread.getLooper());

        contentResolver = getContentResolver();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        dataDir = getFilesDir().getParentFile();
        cacheDir = new File(getCacheDir(), "ffmpeg.log");
        mediaDir = getFilesDir();
        externalDir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        File tmp = new File(getCacheDir(), "tmp");
        imageLoader = new TempFileProvider(tmp);
        appContext = imageLoader;
        databaseOutputTag = imageLoader;
        backupOutputTag = imageLoader;
        bitmapCache = new BitmapSizeCache(this, (int) (Runtime.getRuntime().maxMemory() / 1024 / 16));
        // the sizes the screens draw with, made once a process (the tests make the app again in theirs)
        if (Typography.getInstance() == null) Typography.init(this);
        installDate = readInstallDate(this);

        SharedPreferences prefs = prefs(this);
        logLevel = prefs.getInt("log_level", 0);
        debugLevel = logLevel;
        mode = prefs.getInt("release_mode", 0);
        buildMode = mode;
        clientMode = mode;
        BUILD_ID = mode;
        appVersion = prefs.getString("status", null);

        registerActivityLifecycleCallbacks(new ActivityLifecycleLogger(this));
        registerActivityLifecycleCallbacks(activityTracker);
        AppLockManager.getInstance().watch(this);  // the mod's lock asks again on return
        jobQueue = new Jobs(this, new EventRequirementListener());
        jobManager = jobQueue;
        networkState.start();
        // a heap dump after the app runs out of memory (uploaded once the account's services start)
        Thread.setDefaultUncaughtExceptionHandler(new OutOfMemoryHandler(this));

        // the stores and the account of this phone
        contactStore = new ContactStore(this);
        contacts = contactStore;
        messageStore = new MessageStore(this);
        com.google.ads.doubleclick.c.c(messageStore.helper());  // the group info reads its members' counts through it
        messages = messageStore;
        getMessageStore = messageStore;
        // the network usage counts (sent and received bytes by kind) that the transfers add to
        StatisticsManager.init(getFilesDir());
        // the chat list: the stored chats, then each chat that the store changes
        ChatListManager.clear();
        recentJids.clear();
        if (MessageStore.databaseFile.exists()) {
            for (String jid : messageStore.getChatJids()) {
                ChatListManager.addEntry(jid);
                recentJids.add(jid);
            }
        }
        ChatListManager.registerListener();
        if (Build.VERSION.SDK_INT >= 23) {
            runTask(new ContactChooserRunnable(this));  // the share sheet offers the recent chats
        }
        // what the message layer reads from the start: the clock (until the time server corrects it), whether the
        // screen is off (the screen receiver's action names are hidden strings, so it cannot be registered), whether
        // the network is connected (kept current as it changes), and what makes the ids of new messages
        EventBus.getDefault().postSticky(new ElapsedClock());
        EventBus.getDefault().postSticky(new StartupFlag(
                !((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive()));
        EventBus.getDefault().postSticky(new BooleanHolder(isNetworkConnected()));
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EventBus.getDefault().postSticky(new BooleanHolder(isNetworkConnected()));
                if (isNetworkConnected()) {
                    runTask(new DriveBackupRunnable(App.this));  // a Drive backup that waited for the network
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // libsignal's log, the phone's call state (a ringing call pauses a voice note), the headset, the shutdown and
        // the availability timeout; their actions are hidden names (see the README)
        SignalProtocolLoggerProvider.setProvider(new SignalLogger());
        telephonyManager.listen(new CallStateListener2(this), PhoneStateListener.LISTEN_CALL_STATE);
        new HeadsetPlugBroadcastReceiver().registerForPlugEvents(this);
        new ShutdownBroadcastReceiver().registerShutdownReceiver(this);
        new AvailabilityTimeoutAlarmBroadcastReceiver().register(this);
        backgroundHandler3.post(new AppStartupTask(this));
        InstanceHolder.setInstance(new TokenGenerator(this));
        me = getStoredMe();
        if (me != null && getStoredFlag(this) == 3) {
            // a registered phone connects at once
            keyBytes = AccountSaver.loadKeyFromFile(me.jabber_id);
            startServices();
        }
    }

    /** The phone's account is set up: open the store and start the chat connection. */
    public static void startServices() {
        App app = instance;
        bindMessageService(app);
        MessageService.launch(app);
        MemoryDumpUploadService.start(app);  // a heap dump that an earlier run kept
        new NotificationRefreshTask(app).execute();  // the chats' contacts, a missed call's notice, the notifications
        if (app.contactsObserver == null) {
            app.contactsObserver = new DelayedContentObserver();
            app.getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, app.contactsObserver);
        }
        markStarted();
    }

    public static void prepareServices() {
        startServices();
    }

    /** Work that waits until the app has started: old temporary files go, the storage is logged, an ANR trace is sent. */
    public static void startBackgroundWork() {
        scheduleCleanup(instance);
        new StorageSizeLogger().run();
        runTask(new LogFileWatcher());
    }

    public static void markStarted() {
        prefs(instance).edit().putBoolean("started", true).apply();
        isFirstRun = false;
    }

    // ---- the app as a Context

    public static App getApplication() {
        return instance;
    }

    public static Context getApplication(App app) {
        return app;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getContext(App app) {
        return app;
    }

    /** Whether the screens lay out left to right in the current language. */
    public static boolean isNotStopped() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR;
    }

    public static void refreshContext(Context context) {
        LocaleManager.refreshLocale();
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public static Handler getMainHandler() {
        return instance.mainHandler;
    }

    public static Handler getBackgroundHandler() {
        return keyHandler;
    }

    public static ReentrantLock getLock() {
        return lock;
    }

    public static Condition getConditionVariable() {
        return condition;
    }

    public static AtomicInteger getSequenceCounter() {
        return sequenceCounter;
    }

    public static Object getMonitor() {
        return monitor;
    }

    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            instance.mainHandler.post(task);
        }
    }

    /** Runs a task off the main thread, one after the other. */
    public static void runTask(Runnable task) {
        worker.execute(task);
    }

    public static void postToMessageQueue(Runnable task) {
        backgroundHandler3.post(task);
    }

    /** A request of a screen (a group change, a live-location refresh...) for the chat connection. */
    public static void runJob(Object task) {
        request("run", task);
    }

    public static void runJob(LogMessageHelper job) {
        request("liveLocations", job.message, job.enabled);
    }

    /** A screen that listened to contact changes goes away. */
    public static void runJob(BroadcastListener listener) {
        removeListener(listener);
    }

    /** The missed-call notifier listens to the calls that were not answered. */
    public static void runJob(ProtocolCallback observer) {
        addObserver(observer);
    }

    public static void submitTask(Object task) {
        runJob(task);
    }

    public static void enqueueMemberTask(Object task) {
        runJob(task);
    }

    public static void enqueueRemoveTask(Object task) {
        runJob(task);
    }

    public static void enqueueLeaveTask(Object task) {
        runJob(task);
    }

    public static void postContactTask(BroadcastListener listener) {
        addListener(listener);
    }

    // ---- permissions

    /** 0 when the permission is granted, as {@link PackageManager#PERMISSION_GRANTED}. */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** The permission state of this app: 0 when granted. */
    public int getVersion(String permission) {
        return checkPermission(this, permission);
    }

    public static boolean hasContactPermissions(Context context) {
        return checkPermission(context, Manifest.permission.READ_CONTACTS) == 0
                && checkPermission(context, Manifest.permission.WRITE_CONTACTS) == 0;
    }

    public static boolean hasStoragePermissions() {
        return checkPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0;
    }

    public static boolean hasStoragePermission() {
        return hasStoragePermissions();
    }

    public static boolean hasStorageAccess() {
        return hasStoragePermissions();
    }

    /** With a storage callback: the external storage, as checkExternalStorage. */
    public static boolean checkPermissions(LoadCallback callback) {
        return checkExternalStorage(callback);
    }

    /** Location access, fine or coarse. */
    public static boolean checkPermissions(Object context) {
        Context c = context instanceof Context ? (Context) context : instance;
        return checkPermission(c, Manifest.permission.ACCESS_FINE_LOCATION) == 0
                || checkPermission(c, Manifest.permission.ACCESS_COARSE_LOCATION) == 0;
    }

    public static boolean hasLocationAccess(Context context) {
        return checkPermissions(context);
    }

    public static boolean needsRuntimePermission(String storageState) {
        return Build.VERSION.SDK_INT >= 23 && !hasStoragePermissions() && Environment.MEDIA_MOUNTED.equals(storageState);
    }

    /** Remembers that a permission was asked for, so a later refusal can point to the app's settings. */
    public static void setFlagTrue(Context context, String permission) {
        prefs(context).edit().putBoolean("permission_asked_" + permission, true).apply();
    }

    public static boolean getPreferenceBool(Context context, String permission) {
        return prefs(context).getBoolean("permission_asked_" + permission, false);
    }

    public static void removePreference(Context context, String permission) {
        prefs(context).edit().remove("permission_asked_" + permission).apply();
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        startActivitySafely(activity, intent);
    }

    // ---- toasts and notices

    /** Shows a toast on the main thread, from any thread. */
    public static void showToastText(Context context, CharSequence text, int duration) {
        final Context c = context != null ? context.getApplicationContext() : instance;
        final CharSequence t = text;
        final int d = duration;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(c, t, d).show();
            }
        });
    }

    public static void showToastResId(Context context, int resId, int duration) {
        Context c = context != null ? context : instance;
        showToastText(c, c.getString(resId), duration);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        showToastText(context, text, duration);
    }

    public static void showActivityToast(Context context, int resId, int duration) {
        showToastResId(context, resId, duration);
    }

    public static void showNotification(Context context, int resId, int duration) {
        showToastResId(context, resId, duration);
    }

    public static void notify(Context context, int resId, int duration) {
        showToastResId(context, resId, duration);
    }

    public static void showNotificationForJid(Context context, CharSequence text, int duration) {
        showToastText(context, text, duration);
    }

    /** A feature this build leaves out: says so instead of doing nothing. */
    public static void showUnimplemented() {
        showToastResId(instance, R.string.activity_not_found, Toast.LENGTH_SHORT);
    }

    public static void showViewContactUnsupported() {
        showToastResId(instance, R.string.unable_to_view_contact, Toast.LENGTH_SHORT);
    }

    public static void onSubjectLimitReached() {
        showToastText(instance, instance.getString(R.string.subject_reach_limit, ConfigStore.step), Toast.LENGTH_SHORT);
    }

    /** Ends a wait that a screen or dialog shows and tells the user what went wrong. */
    public static void notifySessionStatus(Object owner, String message) {
        dismissSession(owner);
        if (owner instanceof LifecycleListener) {
            ((LifecycleListener) owner).onLegacyEvent(message);
        } else {
            showToastText(instance, message, Toast.LENGTH_LONG);
        }
    }

    /** Shows a wait on the screen that asked for it. */
    public static void notifySessionProgress(Object owner, int titleId, int messageId) {
        Object target = owner != null ? owner : currentActivity;
        if (target instanceof LifecycleListener) {
            ((LifecycleListener) target).onRangeChanged(titleId, messageId);
        }
    }

    public static void dismissSession(Object owner) {
        Object target = owner != null ? owner : currentActivity;
        if (target instanceof Dialog) {
            Dialog dialog = (Dialog) target;
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (target instanceof LifecycleListener) {
            ((LifecycleListener) target).onReset();
        }
    }

    public static void playNotificationSound(Uri sound) {
        Ringtone ringtone = RingtoneManager.getRingtone(instance, sound);
        if (ringtone != null) {
            ringtone.setStreamType(AudioManager.STREAM_NOTIFICATION);
            ringtone.play();
        }
    }

    public static boolean isVolumeAudible(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio == null || audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
    }

    // ---- activities

    /** The screen the user sees, as the app's base activities report it. */
    private static Object currentActivity;

    public static void setSession(Object activity) {
        currentActivity = activity;
        setInForeground(true);
    }

    public static void clearCallback(Object activity) {
        if (currentActivity == activity) {
            currentActivity = null;
            setInForeground(false);
        }
    }

    /** Follows which screen the user sees, for the work that reports to it. */
    private static final ActivityLifecycleCallbacks activityTracker = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            setSession(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            clearCallback(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static void advanceLaunchState() {
        inBackground = false;
    }

    /** The wait shown by the screen the user sees, or null. */
    public static ProgressHost getClockSync() {
        return currentActivity instanceof LifecycleListener ? new ProgressHost((LifecycleListener) currentActivity) : null;
    }

    /** The wait a screen shows while the app works for it. */
    public static final class ProgressHost {
        private final LifecycleListener screen;

        ProgressHost(LifecycleListener screen) {
            this.screen = screen;
        }

        public void showProgress(int titleId, int messageId) {
            screen.onRangeChanged(titleId, messageId);
        }

        public void setProgressMessage(String message) {
            screen.onProgressMessage(message);
        }

        public void hideProgress() {
            screen.onReset();
        }
    }

    public static ChatEventListener getClockState() {
        return currentActivity instanceof ChatEventListener ? (ChatEventListener) currentActivity : null;
    }

    public static LifecycleListener getCurrentActivity() {
        return currentActivity instanceof LifecycleListener ? (LifecycleListener) currentActivity : null;
    }

    public static boolean isVisible() {
        return currentActivity != null;
    }

    public static boolean isInForeground() {
        return isForeground;
    }

    public static void setInForeground(boolean foreground) {
        isForeground = foreground;
        inBackground = !foreground;
    }

    public static void markBackgrounded() {
        setInForeground(false);
        backgrounded2 = true;
    }

    public static boolean isActive() {
        return isForeground;
    }

    public static boolean isInteractive() {
        return isForeground;
    }

    public static boolean isInteractiveSync() {
        return isForeground;
    }

    private static long lastUserActivity;

    public static void onUserActivity() {
        lastUserActivity = System.currentTimeMillis();
    }

    public static void onUserInteraction() {
        onUserActivity();
    }

    /** The user has been idle for a while: a call screen that lost its peer closes with a notice. */
    public static boolean isDelayed() {
        return System.currentTimeMillis() - lastUserActivity > 60000L;
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            showToastResId(context, R.string.activity_not_found, Toast.LENGTH_SHORT);
            return false;
        }
    }

    public static boolean startActivitySafe(Context context, Intent intent) {
        return startActivitySafely(context, intent);
    }

    public static void shareWithFriends(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.tell_a_friend_sms, ""));
        startActivitySafely(activity, Intent.createChooser(intent, null));
    }

    public static void openSmsApp(Context context, Uri uri, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        startActivitySafely(context, intent);
    }

    /** Sends the user back to the start of registration. */
    public static void resetToEula(Object from) {
        saveRetryCount(instance, 0);
        me = null;
        Intent intent = new Intent().setClassName(instance, "com.dalmelin.EULA").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        instance.startActivity(intent);
        if (from instanceof Activity) {
            ((Activity) from).finish();
        }
    }

    /** The chat's entry of {@code jid} is empty again: the contact is told the user stopped typing, unless hidden. */
    public static void resetToEula(String jid) {
        if (!GB.getBool(instance, "hide_typing_check")) {
            requestAvatar(jid);
        }
    }

    /** Closes the app's screens: the launcher starts it afresh. */
    public void closeApp() {
        Object current = currentActivity;
        if (current instanceof Activity) {
            ((Activity) current).finishAffinity();
        }
    }

    /** No storage to keep the media: says so. */
    public static void checkStorage(Activity activity) {
        int message = isMounted(Environment.getExternalStorageState()) ? R.string.gallery_media_not_exist
                : (isStorageRemovable() ? R.string.need_sd_card : R.string.need_sd_card_shared_storage);
        showToastResId(activity, message, Toast.LENGTH_LONG);
    }

    public static void handleMedia(Activity activity, MediaAttachment message) {
        if (!isMounted(Environment.getExternalStorageState())) {
            checkStorage(activity);
            return;
        }
        // the download queue fetches it, as for a media that downloads by itself
        MessageSendQueue.getInstance().enqueueMessage(message);
    }

    public static void hideNotification(Object contact, Object activity) {
        NotificationManager manager = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(1);
        }
    }

    // ---- storage

    private static long freeBytes(File dir) {
        if (dir == null) {
            return 0L;
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    private static long totalBytes(File dir) {
        if (dir == null) {
            return 0L;
        }
        try {
            StatFs stat = new StatFs(dir.getPath());
            return stat.getBlockCountLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    /** Free bytes on the external storage, 0 when it is not mounted. */
    public static long getExternalFreeBytes() {
        return isMounted(Environment.getExternalStorageState()) ? freeBytes(Environment.getExternalStorageDirectory()) : 0L;
    }

    public static long getExternalStorageSize() {
        return isMounted(Environment.getExternalStorageState()) ? totalBytes(Environment.getExternalStorageDirectory()) : 0L;
    }

    public static long getAvailableStorage() {
        return getExternalFreeBytes();
    }

    public static long getFreeSpace() {
        return getExternalFreeBytes();
    }

    /** Free bytes where the app keeps its database and settings. */
    public static long getAvailableDataBytes() {
        return freeBytes(Environment.getDataDirectory());
    }

    public static boolean isMounted(String state) {
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean isMountedReadOnly(String state) {
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static boolean isStorageWritable(String state) {
        return isMounted(state);
    }

    public static boolean isDefaultFlavor(String state) {
        return isMounted(state);
    }

    public static boolean isStorageReady() {
        return isMounted(Environment.getExternalStorageState());
    }

    public static boolean isSdCardMounted() {
        return isStorageReady();
    }

    /** Whether the external storage is a card that can be taken out, rather than a part of the phone's own storage. */
    public static boolean isStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }

    public static boolean isExternalStorageRemovable() {
        return isStorageRemovable();
    }

    public static boolean isSdCardRemovable() {
        return isStorageRemovable();
    }

    public static boolean hasRemovableStorage() {
        return isStorageRemovable();
    }

    public static boolean isSharedStorage() {
        return isStorageRemovable();
    }

    public static boolean usesSdCard() {
        return isStorageRemovable();
    }

    public static boolean usesSdCardStorage() {
        return isStorageRemovable();
    }

    public static boolean isExternalSdCard() {
        return isStorageRemovable();
    }

    public static boolean isSdCardStorage() {
        return isStorageRemovable();
    }

    public static boolean hasSdCard() {
        return isStorageRemovable();
    }

    /**
     * Checks that the external storage can take files. When it cannot, the caller hears why:
     * onFailure when the app lacks the storage permission, onCompleteWithMessage with the reason
     * when the storage is missing or read-only.
     */
    public static boolean checkExternalStorage(LoadCallback callback) {
        if (!hasStoragePermissions()) {
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }
        String state = Environment.getExternalStorageState();
        if (isMounted(state)) {
            return true;
        }
        if (callback != null) {
            callback.onCompleteWithMessage(instance.getString(isMountedReadOnly(state) ? R.string.read_only_media_message
                    : (isStorageRemovable() ? R.string.need_sd_card : R.string.need_sd_card_shared_storage)));
        }
        return false;
    }

    public static boolean checkExternalStorage2(LoadCallback callback) {
        return checkExternalStorage(callback);
    }

    /** Before a restore: the backup on the external storage must be readable. */
    public static boolean requestLoad(LoadCallback callback) {
        return checkExternalStorage(callback);
    }

    /** The app's media folder on the external storage. */
    private static File mediaRoot() {
        File dir = new File(Environment.getExternalStorageDirectory(), instance.getString(R.string.app_name) + "/Media");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getMediaFile(String name) {
        return new File(mediaRoot(), name);
    }

    /** A media file by type: images, audio, video, documents...; temporary ones go to the cache. */
    public static File getFile(String name, byte mediaType, int origin, boolean temp) {
        if (temp) {
            File dir = new File(instance.getCacheDir(), "media");
            dir.mkdirs();
            return new File(dir, name);
        }
        String folder;
        switch (mediaType) {
            case 1: folder = "Images"; break;
            case 2: folder = origin == 1 ? "Voice Notes" : "Audio"; break;
            case 3: folder = "Video"; break;
            case 9: folder = "Documents"; break;
            default: folder = "Files"; break;
        }
        File dir = new File(mediaRoot(), folder);
        dir.mkdirs();
        return new File(dir, name);
    }

    public static File getDataFile(String name) {
        return new File(instance.getFilesDir(), name);
    }

    public static boolean canBackup() {
        return getLocalBackupTime() > 0L;
    }

    /** When the messages were last backed up on this phone, 0 if never. */
    public static long getLocalBackupTime() {
        File db = MessageStore.databaseFile;
        File backup = db == null ? null : new File(mediaRoot().getParentFile(), "Databases/" + db.getName() + ".crypt");
        return backup != null && backup.exists() ? backup.lastModified() : 0L;
    }

    public static boolean isDriveBackupEnabled() {
        return prefs(instance).getBoolean("drive_backup", false);
    }

    public static boolean isLowMemory() {
        ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static boolean supportsOpenGlEs2() {
        ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info != null && info.reqGlEsVersion >= 0x20000;
    }

    // ---- network

    /** 0 no network, 1 Wi-Fi, 2 mobile data, 3 mobile data while roaming. */
    public static int getNetworkClass() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return 1;
        }
        return info.isRoaming() ? 3 : 2;
    }

    public static int getNetworkState() {
        return getNetworkClass();
    }

    public static int getConnectionType() {
        return getNetworkClass();
    }

    /** Which media download by themselves on the given network class (bits: 1 images, 2 audio, 4 video, 8 documents). */
    public static int getConnectionType(int networkClass) {
        return getPreferenceInt(networkClass);
    }

    public static boolean isNetworkConnected() {
        return getNetworkClass() != 0;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    /** No network: the chat connection waits (see ConnectionThread). */
    public static boolean isOffline() {
        return !isNetworkConnected();
    }

    public static void updateNetworkStatus() {
        connecting = false;
        connected = connected && isNetworkConnected();
    }

    /** Whether the chat connection is up. */
    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean up) {
        connected = up;
        connecting = false;
        connectionState2 = up ? 1 : 0;
    }

    public static void setLocked(boolean active) {
        connecting = true;
    }

    public static void checkConnection() {
        if (!connected && me != null && getStoredFlag(instance) == 3 && isNetworkConnected()) {
            MessageService.launch(instance);
        }
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean("push", true);
    }

    public static int getPreferenceInt(int networkClass) {
        int def = networkClass == 1 ? 15 : (networkClass == 2 ? 1 : 0);
        return prefs(instance).getInt("autodownload_" + networkClass, def);
    }

    public static void setPreferenceInt(int networkClass, int mask) {
        prefs(instance).edit().putInt("autodownload_" + networkClass, mask).apply();
    }

    public static void setAutoDownloadSetting(int networkClass, int mask) {
        setPreferenceInt(networkClass, mask);
    }

    private static int mediaBit(byte mediaType) {
        switch (mediaType) {
            case 1: return 1;
            case 2: return 2;
            case 3: return 4;
            case 9: return 8;
            default: return 0;
        }
    }

    /** Whether a received media message downloads by itself on this network class. */
    public static boolean shouldSendMessage(int networkClass, MediaAttachment message) {
        return (getPreferenceInt(networkClass) & mediaBit(message.typeCode)) != 0;
    }

    public static boolean shouldDisplay(MediaAttachment message) {
        return message != null && !message.holder.fromMe && isSupportedType(message.typeCode);
    }

    public static boolean shouldShow(MediaAttachment message) {
        return message.mediaData == null || message.mediaData.file == null;
    }

    public static boolean shouldNotify(MediaAttachment message) {
        return message != null && !message.holder.fromMe;
    }

    /** Image, audio, video and document messages carry a file. */
    public static boolean isSupportedType(byte mediaType) {
        return mediaBit(mediaType) != 0;
    }

    /** Whether the message is a text that carries a link's preview: its title, description or address. */
    public static boolean isEmptyMessage(MediaAttachment message) {
        return message.typeCode == 0 && !(TextUtils.isEmpty(message.encoding) && TextUtils.isEmpty(message.altText)
                && TextUtils.isEmpty(message.label));
    }

    /** The info string of the key derivation for a media type. */
    public static String keyInfoFor(byte mediaType) {
        switch (mediaType) {
            case 1: return "Image Keys";
            case 2: return "Audio Keys";
            case 3: return "Video Keys";
            default: return "Document Keys";
        }
    }

    public static String describeType(byte mediaType) {
        return keyInfoFor(mediaType);
    }

    // ---- stored settings of the app

    static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : instance;
        return c.getSharedPreferences(c.getPackageName() + "_preferences", PREF_MODE);
    }

    // ---- registration

    /**
     * Where registration stands: 0 new (terms to accept), 1 entering the number, 2 verified but
     * without a name, 3 registered, 4 waiting for the code, 5 interrupted, 6 deleting the account.
     */
    public static int getStoredFlag(Context context) {
        return prefs(context).getInt("registration_state", 0);
    }

    public static void saveRetryCount(Context context, int state) {
        prefs(context).edit().putInt("registration_state", state).commit();
    }

    public static int getRegistrationState(Context context) {
        return getStoredFlag(context);
    }

    public static void setRegistrationState(Context context, int state) {
        saveRetryCount(context, state);
    }

    public static boolean isSetupDone(Context context) {
        return getStoredFlag(context) == 3;
    }

    /** The login the server gave this phone once its number was verified; null clears it. */
    public static void saveStringSetting(Context context, String login) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (login == null) {
            editor.remove("login");
        } else {
            editor.putString("login", login);
        }
        editor.commit();
    }

    public static void saveAccountInfo(Context context, String login) {
        saveStringSetting(context, login);
    }

    public static String readJabberId(Context context) {
        return prefs(context).getString("login", null);
    }

    public static String getJabberId(Context context) {
        return readJabberId(context);
    }

    public static String readStoredJid(Context context) {
        return readJabberId(context);
    }

    /** The code a registration screen waits for, kept while it is paused. */
    public static void saveStringSetting2(Context context, String pending) {
        prefs(context).edit().putString("pending_code", pending).apply();
    }

    /** The number typed in the verification screen, kept while it is paused. */
    public static void saveStringPreference(Context context, String number) {
        prefs(context).edit().putString("verify_number", number).apply();
    }

    public static String getStoredToken(Context context) {
        return prefs(context).getString("verify_number", null);
    }

    public static void saveIntSetting(Object context, int codeLength) {
        prefs(instance).edit().putInt("code_length", codeLength).apply();
    }

    /** The user is typing (media 0) in the chat of {@code jid}: the chat's typing watcher tells the contact. */
    public static void saveIntSetting(String jid, int media) {
        showMessageNotification(jid, media);
    }

    public static void saveCodeLength(Context context, int codeLength) {
        saveIntSetting(context, codeLength);
    }

    /** The country code and number this phone registers with. */
    public static void savePair(Context context, String cc, String number) {
        prefs(context).edit().putString("cc", cc).putString("number", number).commit();
    }

    public static void clearRegistrationData() {
        prefs(instance).edit().remove("cc").remove("number").remove("login").remove("pending_code").commit();
    }

    public static void resetRegistration() {
        me = null;
        keyBytes = null;
        setConnected(false);
    }

    /** The app is away (its availability timed out, or the account is gone): the connection goes unavailable. */
    public static void resetState() {
        MessageService service = messageService;
        if (service != null) {
            service.stopCallback();
        }
    }

    /** Whether the user has chosen to sync the phone's contacts with the app's account. */
    public static void setBooleanPreference(Context context, boolean sync) {
        prefs(context).edit().putBoolean("contact_sync", sync).apply();
    }

    public static void setMaxContactsVersion(Context context, boolean small) {
        prefs(context).edit().putBoolean("small_address_book", small).apply();
    }

    public static boolean hasSavedFlag(Context context) {
        return prefs(context).contains("profile_photo_asked");
    }

    public static void saveBooleanSetting2(Context context, boolean asked) {
        prefs(context).edit().putBoolean("profile_photo_asked", asked).apply();
    }

    /** The contacts were synced once after registration. */
    public static void saveBooleanSetting(Context context, boolean synced) {
        prefs(context).edit().putBoolean("contacts_synced", synced).apply();
    }

    /** Whether the phone's background data was switched off when the app last checked. */
    public static void saveFlag(Context context, boolean off) {
        prefs(context).edit().putBoolean("background_data_off", off).apply();
    }

    public static void setIntPreference(Context context, int version) {
        prefs(context).edit().putInt("push_version", version).apply();
    }

    /** Keys of this phone must be sent to the server again. */
    public static void setFlag(boolean pending) {
        prefs(instance).edit().putBoolean("keys_pending", pending).apply();
    }

    public static boolean checkEventFlag() {
        return prefs(instance).getBoolean("keys_pending", false) || getLocalBackupTime() < System.currentTimeMillis() - 86400000L;
    }

    /** The profile name of this account. */
    public void saveToken(String name) {
        prefs(this).edit().putString("push_name", name).apply();
    }

    public static String getRegistrationId2(Context context) {
        return prefs(context).getString("push_name", null);
    }

    /** The status text of this account. */
    public static void setRegistrationId(String status) {
        appVersion = status;
        prefs(instance).edit().putString("status", status).apply();
    }

    public static void reportStatus(String jid) {
        notifyListeners(jid);
    }

    // ---- expiry of this client

    /** When this version of the app first started on this phone: an update starts the count again. */
    static Date readInstallDate(Context context) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("app/version unknown");
        }
        SharedPreferences prefs = prefs(context);
        long since = prefs.getLong("version_since", 0L);
        if (since == 0L || prefs.getInt("version_code", -1) != version) {
            since = System.currentTimeMillis();
            prefs.edit().putLong("version_since", since).putInt("version_code", version).commit();
        }
        return new Date(since);
    }

    /** The day this client stops working and asks to be updated. */
    public static Date getRegistrationDate() {
        Date since = installDate != null ? installDate : readInstallDate(instance);
        return new Date(since.getTime() + EXPIRY_MS);
    }

    public static boolean isExpired() {
        return System.currentTimeMillis() > getRegistrationDate().getTime();
    }

    public static boolean isClientExpired() {
        return isExpired();
    }

    /** The phone's clock is wrong: it reads before this version first started (its callers show "clock wrong"). */
    public boolean isTrialExpired() {
        return System.currentTimeMillis() < (installDate != null ? installDate : readInstallDate(this)).getTime();
    }

    /** An expired client does not connect (see ConnectionThread). */
    public boolean G() {
        return isExpired();
    }

    /** An unregistered phone does not connect (see ConnectionThread). */
    public static boolean isUnregistered() {
        return me == null || getStoredFlag(instance) != 3;
    }

    public static boolean isKnownBrand() {
        return false;
    }

    public static boolean isPrimaryBuild() {
        return mode == 0;
    }

    public static boolean isSecondaryBuild() {
        return mode != 0;
    }

    public static boolean isClassAvailable() {
        try {
            Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isPlayServicesAvailable() {
        return isClassAvailable();
    }

    public static boolean isMapsAvailable() {
        try {
            Class.forName("com.google.android.maps.MapActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isLiveLocationMap2Available() {
        return isClassAvailable();
    }

    public static boolean isLiveLocationMapAvailable() {
        return isMapsAvailable();
    }

    public static boolean isLiveLocationMapFallbackAvailable() {
        return true;
    }

    public static boolean isFeatureEnabled() {
        return isPrimaryBuild();
    }

    public static boolean isEncryptionEnabled() {
        return true;
    }

    public static boolean canEncrypt(MediaAttachment message) {
        return isEncryptionEnabled() && message != null && message.holder != null && !isGroupJid(message.holder.jid);
    }

    /** Whether one of the app's screens is in front (then the popup is only refreshed, not opened). */
    public static boolean isPopupAllowed() {
        return isForeground;
    }

    /** The client expires soon: a reminder is due (its callers show "about to expire"). */
    public static boolean hasDataCounter() {
        return SoftwareExpiryHelper.shouldShowExpiryReminder(instance) > 0;
    }

    public static boolean hideMessageColor() {
        return false;
    }

    // ---- the account of this phone

    /** This phone's account: country code, number and jid. */
    public static class Me {
        public String cc;
        public String number;
        public String jabber_id;

        public Me(String cc, String number, String jabber_id) {
            this.cc = cc;
            this.number = number;
            this.jabber_id = jabber_id;
        }
    }

    private static Me readMeFile(File file) {
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            String cc = in.readUTF();
            String number = in.readUTF();
            String jid = in.readBoolean() ? in.readUTF() : null;
            return new Me(cc, number, jid);
        } catch (IOException e) {
            Log.w("app/me/read " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static boolean writeMeFile(File file, Me account) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            out.writeUTF(account.cc == null ? "" : account.cc);
            out.writeUTF(account.number == null ? "" : account.number);
            out.writeBoolean(account.jabber_id != null);
            if (account.jabber_id != null) {
                out.writeUTF(account.jabber_id);
            }
            return true;
        } catch (IOException e) {
            Log.w("app/me/write " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The account saved on this phone, else one made of the number being registered. */
    public static Me readMe(Context context) {
        Me stored = readMeFile(new File(context.getFilesDir(), ME_FILE));
        if (stored != null) {
            return stored;
        }
        SharedPreferences prefs = prefs(context);
        return new Me(prefs.getString("cc", null), prefs.getString("number", null), null);
    }

    public static Me getStoredMe() {
        return readMeFile(new File(instance.getFilesDir(), ME_FILE));
    }

    public static Me getMe() {
        return me != null ? me : getStoredMe();
    }

    /** The account a change of number moves to, saved while the change is under way. */
    public static Me getChangeNumberMe() {
        return readMeFile(new File(instance.getFilesDir(), CHANGE_NUMBER_ME_FILE));
    }

    public static void deleteChangeFile() {
        new File(instance.getFilesDir(), CHANGE_NUMBER_ME_FILE).delete();
    }

    public static boolean saveMe(Me account) {
        return writeMeFile(new File(instance.getFilesDir(), ME_FILE), account);
    }

    /** Checks that the account has its jid and saves it. */
    public static boolean isMe(Me account) {
        if (account == null || TextUtils.isEmpty(account.jabber_id)) {
            return false;
        }
        return saveMe(account);
    }

    /** The user accepted the updated terms, sharing the account information or not. */
    public static void stripQueryPart(boolean share) {
        request("acceptTerms", share);
    }

    /** A phone number as a jid user: its digits only. */
    public static String stripQueryPart(String number) {
        if (number == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    /** This phone's jid user (its country code and number), or null before registration. */
    public static String getSelfJid() {
        Me account = me;
        return account == null ? null : account.jabber_id;
    }

    public static String getOwnNumber() { return getSelfJid(); }
    public static String getLastActivityTime() { return getSelfJid(); }
    public static String lastActivityTime() { return getSelfJid(); }
    public static String getPrefix() { return getSelfJid(); }
    public static String getActivityKey() { return getSelfJid(); }
    public static String getMyUserId() { return getSelfJid(); }
    public static String getSelfUser() { return getSelfJid(); }
    public static String getKeyPrefix() { return getSelfJid(); }
    public static String getStatusPrefix() { return getSelfJid(); }
    public static String getOwnId() { return getSelfJid(); }
    public static String getLocalJid() { return getSelfJid(); }
    public static String getSelfNumber() { return getSelfJid(); }
    public static String getMyNumber() { return getSelfJid(); }
    public static String getOwnJid() { return getSelfJid(); }
    public static String getCurrentUser() { return getSelfJid(); }

    public static String getUserId(Context context) {
        return getSelfJid();
    }

    /** The address of this phone's identity for the safety-number comparison: its jid user. */
    public static String toIdentifier(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        return at < 0 ? jid : jid.substring(0, at);
    }

    /** A string shared by all callers, so that it can serve as a token of handler messages. */
    public static String intern2(String s) {
        return s == null ? null : s.intern();
    }

    static boolean isGroupJid(String jid) {
        return jid != null && jid.contains("-");
    }

    public static boolean isKnownJid(String jid) {
        return jid != null && contactStore.getContact(jid) != null;
    }

    public static boolean isAllowedNumber(String jid) {
        return jid != null && !jid.equals(getSelfJid());
    }

    // ---- listeners of contact and chat changes

    private static final List<BroadcastListener> contactListeners = new CopyOnWriteArrayList<BroadcastListener>();
    private static final List<StatusCallback2> statusCallbacks = new CopyOnWriteArrayList<StatusCallback2>();
    private static final List<ProtocolCallback> observers = new CopyOnWriteArrayList<ProtocolCallback>();
    private static final List<RefreshCallback> callLogListeners = new CopyOnWriteArrayList<RefreshCallback>();

    public static void addListener(BroadcastListener listener) {
        if (!contactListeners.contains(listener)) {
            contactListeners.add(listener);
        }
    }

    public static void removeListener(BroadcastListener listener) {
        contactListeners.remove(listener);
    }

    public static void registerDocumentPickerListener(BroadcastListener listener) {
        addListener(listener);
    }

    public static void unregisterDocumentPickerListener(BroadcastListener listener) {
        removeListener(listener);
    }

    /** Everything may have changed (group members, the block list...). */
    public static void notifyListeners() {
        for (BroadcastListener l : contactListeners) {
            l.onDone();
        }
    }

    public static void notifyListenersAll() {
        notifyListeners();
    }

    /** The status of a contact changed. */
    public static void notifyListeners(String jid) {
        for (BroadcastListener l : contactListeners) {
            l.onSelect(jid);
        }
    }

    /** A set of contacts changed at once (blocked or unblocked). */
    public static void notifyListeners(Collection jids) {
        for (BroadcastListener l : contactListeners) {
            l.onSelectAll(jids);
        }
    }

    /** The photo or profile of a contact changed. */
    public static void notifyUpdate(String jid) {
        for (BroadcastListener l : contactListeners) {
            l.onDelete(jid);
        }
    }

    /** The details of a contact changed (name, mute, settings): screens reload it. */
    public static void notifyAteListeners(String jid) {
        for (BroadcastListener l : contactListeners) {
            l.onRename(jid);
        }
    }

    /** A contact's details changed: the contact is read again, and the screens and widgets are told. */
    public static void notifyContactChanged(ContactRecord contact) {
        if (contact != null) {
            runOnMainThread(new AppStartup(contact));
        }
    }

    public static void notifyQqListeners(String jid) {
        notifyAteListeners(jid);
    }

    public static void onChatUpdated(String jid) {
        notifyAteListeners(jid);
    }

    /** The presence of a contact changed (online, typing, last seen). */
    public static void notifyStatus(String jid) {
        for (BroadcastListener l : contactListeners) {
            l.onShare(jid);
        }
    }

    public static void notifyStatusChange(String jid, int state, int what) {
        notifyStatus(jid);
    }

    public static void addListener(StatusCallback2 callback) {
        addSession(callback);
    }

    public static void addSession(StatusCallback2 callback) {
        if (!statusCallbacks.contains(callback)) {
            statusCallbacks.add(callback);
        }
    }

    public static void removeSession(StatusCallback2 callback) {
        statusCallbacks.remove(callback);
    }

    public static void registerStatusCallback(StatusCallback2 callback) {
        addSession(callback);
    }

    public static void unregisterStatusCallback(StatusCallback2 callback) {
        removeSession(callback);
    }

    /** A chat was left, removed or came back: the screens that show it hear of it. */
    public static void notifyStateChanged(String jid, boolean removed) {
        for (StatusCallback2 c : statusCallbacks) {
            c.onStatusChanged(jid, removed);
        }
    }

    /** An error the server gave for a request about a chat. */
    public static void handleErrorCode(String jid, int code) {
        for (StatusCallback2 c : statusCallbacks) {
            c.onError(jid);
        }
    }

    public static void refreshChats() {
        for (StatusCallback2 c : statusCallbacks) {
            c.onDone2();
        }
    }

    public static void refreshGroups(Context context, boolean full) {
        refreshChats();
    }

    public static void refreshState() {
        refreshChats();
    }

    public static void addObserver(ProtocolCallback observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeObserver(ProtocolCallback observer) {
        observers.remove(observer);
    }

    public static void addPendingJob(RefreshCallback listener) {
        if (!callLogListeners.contains(listener)) {
            callLogListeners.add(listener);
        }
    }

    public static void removePendingNotification(RefreshCallback listener) {
        callLogListeners.remove(listener);
    }

    /** A message that could not be read: the sender is asked to send it again. */
    public static void handleCallRecord(Object message) {
        request("sendRetry", message);
    }

    /** A second of an active call went by: the screens show its running time. */
    public static void dispatchEvent(String peer, long duration) {
        for (ProtocolCallback o : observers) {
            o.onTimeout(peer, duration);
        }
    }

    // ---- requests to the chat connection

    /**
     * A request for the chat connection: the name of the job (the App method that asked for it)
     * and its arguments. It travels as the obj of a {@link Message} whose what is {@link #REQUEST}.
     */
    public static final class Request {
        public final String op;
        public final Object[] args;

        Request(String op, Object[] args) {
            this.op = op;
            this.args = args;
        }

        @Override
        public String toString() {
            return op + Arrays.toString(args);
        }
    }

    public static final int REQUEST = 0x4150;
    /** Requests made while no message service is bound, sent when one is; the oldest go past this many. */
    private static final List<Message> outbox = new ArrayList<Message>();
    static final int OUTBOX_LIMIT = 500;

    private static void keep(Message msg) {
        if (outbox.size() >= OUTBOX_LIMIT) {
            outbox.remove(0);
        }
        outbox.add(msg);
    }
    private static MessageService messageService;
    private static final ChatClient client = new ChatClient();

    /** Hands a request to the chat connection, or keeps it until the message service is bound. */
    static boolean request(String op, Object... args) {
        Message msg = Message.obtain(null, REQUEST, new Request(op, args));
        MessageService service;
        synchronized (outbox) {
            service = messageService;
            if (service == null) {
                keep(msg);
                return false;
            }
        }
        service.deliverMessage(msg);
        return true;
    }

    public static void setMessageService(MessageService service) {
        List<Message> pending;
        synchronized (outbox) {
            messageService = service;
            if (service == null) {
                return;
            }
            pending = new ArrayList<Message>(outbox);
            outbox.clear();
        }
        for (Message msg : pending) {
            service.deliverMessage(msg);
        }
        // a contact sync that could not reach the server runs now
        if (contactManager != null && backgroundHandler3 != null) {
            backgroundHandler3.post(contactSyncRequest);
        }
    }

    /** What the app's helpers use to talk to the chat connection. */
    public static final class ChatClient {
        /** Opens the session of this phone's account on the bound message service. */
        public void connect(String jid, byte[] password, App app) {
            MessageService service = messageService;
            if (service != null && jid != null) {
                service.setSession(jid, password);
                connecting = true;
            }
        }

        public void send(Message msg) {
            MessageService service = messageService;
            if (service != null) {
                service.deliverMessage(msg);
            } else {
                synchronized (outbox) {
                    keep(msg);
                }
            }
        }

        public void dispatch(Object request) {
            App.request("dispatch", request);
        }
    }

    public static ChatClient getTelephonyManager() {
        return client;
    }

    public static ChatClient telephonyManager() {
        return client;
    }

    public static ChatClient getConnection() {
        return client;
    }

    public static ChatClient getMessageService() {
        return client;
    }

    private static final ServiceConnection serviceConnection = new MessageServiceConnection();
    private static boolean serviceBound;

    public static void bindMessageService(Context context) {
        if (!serviceBound) {
            serviceBound = context.getApplicationContext().bindService(new Intent(context, MessageService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    public void stopMessageService() {
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        setMessageService(null);
        setConnected(false);
    }

    public static void stopMessaging() {
        instance.stopMessageService();
        stopService(instance);
    }

    private static void stopService(Context context) {
        context.stopService(new Intent(context, MessageService.class));
    }

    public static void restartMessageService(Context context) {
        stopService(context);
        MessageService.launch(context);
    }

    public static void checkProcessRunning(String process) {
        ActivityManager am = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = am == null ? null : am.getRunningAppProcesses();
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo p : running) {
                if (p.processName.equals(process)) {
                    Log.i("app/process running " + process);
                }
            }
        }
    }

    public static void sendViaMessenger(String jid, long since, Messenger replyTo) {
        request("getStatus", jid, since, replyTo);
    }

    // messages
    public static void sendMessage(MediaAttachment message) { request("sendMessage", message); }
    public static void sendMessage(String jid, ChatMessage message, int mode) { request("sendMessage", jid, message, mode); }
    public static void sendMessage(ContactRecord contact, String text) { request("sendText", contact.rawJid, text); }
    public static void sendMessage(Context context, MediaAttachment message) { request("sendMessage", message); }
    public static boolean sendMessage(Object syncMode, String id, int index, boolean last, Collection numbers, Collection names) {
        return request("syncContacts", syncMode, id, index, last, numbers, names);
    }
    public static void sendMediaMessage(Object message) { request("sendMessage", message); }
    public static void sendMediaMessage(String jid, byte[] thumbnail, Object mediaData, byte mediaType, int origin, String caption, Uri uri) {
        request("sendMedia", jid, thumbnail, mediaData, mediaType, origin, caption, uri);
    }
    public static void sendMediaNow(MediaAttachment message, boolean retry) { request("sendMessage", message, retry); }
    public static void sendProtocolMessage(Object message) { request("sendMessage", message); }
    public static void sendMessageCommand(Object message) { request("sendMessage", message); }
    public static void sendRequest(Object request) { request("sendRequest", request); }
    /** Sends a stored message, on the key store's thread: encrypted as a job once the connection is up, or as it is. */
    public static void queueMessage(MediaAttachment message, boolean retry, long timestamp) {
        AddressResolver.executor.execute(new MessageSendTask2(instance, message, retry, timestamp));
    }
    /** Sends what waits in the message store, once the connection is up. */
    public static void queueMessage() { request("sendPending"); }
    public static void enqueueMessage(MediaAttachment message) { request("sendMessage", message); }
    public static void enqueueMediaMessage(MediaAttachment message, int attempt, byte[] key, Object extra) { request("sendMessage", message, attempt, key); }
    /**
     * Sends an own message's media again, an own video that is to be made fit for sending first through the
     * transcoding queue; a received one (a photo row's download button) is fetched by the download queue.
     */
    public static void uploadMedia(MediaAttachment message, boolean retry) {
        if (!message.key.fromMe) {
            MessageSendQueue.getInstance().enqueueMessage(message);
            return;
        }
        if (message.typeCode == 3 && MediaUtils.needsTranscoding(message)) {
            AudioLoader.getInstance().enqueue(message);
            return;
        }
        request("uploadMedia", message, retry);
    }
    public static void downloadMedia(MediaAttachment message, boolean interactive) { request("downloadMedia", message, interactive); }
    public static void sendReceipt(Object request) { request("sendReceipt", request); }
    /** The receipt of a received message (its second tick at the sender), unless the mod's privacy menu hides it. */
    public static void sendReceipts(Object message, int[] unknownFields) {
        if (!GB.getBool(instance, "hide_2ticks_check")) {
            request("sendReceipt", message, unknownFields);
        }
    }
    public static void sendReadReceipt(Object message) { request("sendReadReceipt", message); }
    /** The read receipts of a chat's messages go out as a job once the chat connection is up. */
    public static void sendReadReceipt(String jid, String from, String[] ids) {
        instance.jobQueue.addJob(new SendReadReceiptJob(jid, from, ids));
        for (String id : ids) {  // receipted: read, and no longer among the store's pending receipts
            MediaAttachment m = messageStore.getMessage(new Token(jid, false, id));
            if (m != null && MessageStatus.compare(m.length, 13) < 0) {
                messageStore.updateMessageStatus(m.holder, 13);
            }
        }
    }
    public static void sendMessageReceipt(Object message) { request("sendReceipt", message); }
    public static void sendMessageStatus(String id, int code) { request("sendStatus", id, code); }
    /** Answers a server request: the jid, the id of the request and the type of the answer. */
    public static void sendTextTo(String jid, String id, String type) { request("sendAck", jid, id, type); }
    public static void acknowledge(ConnectionParams params) { request("sendAck", params); }
    public static void handleIncomingMessage(ConnectionParams params) { request("sendAck", params); }
    public static void handleIncomingMessage(String server, String from, boolean needAck, String pushName, String id, long timestamp, String participant) {
        if (needAck) {
            request("sendAck", from, id, participant);
        }
    }
    public static void sendTextMessage(Object params) { request("sendAck", params); }
    public static void sendText(String jid, String text) { request("sendText", jid, text); }
    public static void sendText(Object listener, String text) { notifySessionStatus(listener, text); }
    public static void sendTextWithHeader(String jid, CredentialPair key) { request("getGroupInfo", jid, key); }
    public static void sendMessageTo(String name) { request("setPushName", name); }
    public static void sendMessageTo(String category, String value) { request("setPrivacy", category, value); }
    public static void sendMessageToChat(String jid, String id, String type) { request("sendAck", jid, id, type); }
    public static void sendMessageWithFlags(String jid, int flags, int what) { errorLogger.start(jid); request("getPhoto", jid, flags, what); }
    public static void requestPhoto(String jid, int version, int what) { errorLogger.start(jid); request("getPhoto", jid, version, what); }
    public static void requestProfilePhoto(String jid, int photoId, int what) { request("getPhoto", jid, photoId, what); }
    public static void requestAvatar(String jid) { request("sendPaused", jid); }
    /** The user is typing (media 0) or recording a voice note (1), unless the mod's privacy menu hides it. */
    public static void showMessageNotification(String jid, int media) {
        if (!GB.getBool(instance, media == 1 ? "hide_recording_check" : "hide_typing_check")) {
            request("sendComposing", jid, media);
        }
    }
    public static void sendChatMessage(String jid) { request("deleteChat", jid); }
    public static void sendFlagMessage(String jid) { request("deleteList", jid); }
    public static void deleteChat(String jid, boolean notify) { request("deleteChat", jid, notify); }
    public static void archiveAllChats(boolean archive) { request("archiveAll", archive); }
    /** The server says the contact has no photo: its photos are deleted in the background. */
    public static void sendRawMessage(String jid) { runTask(new ChatDeleteRunnable(jid)); }
    public static void sendRawMessage(Object message) { request("sendMessage", message); }
    public static void sendRawMessage(String name, String value, CredentialPair key) { request("sendIq", name, value, key); }
    public static void sendStringArray(String[] jids) { request("subscribe", (Object) jids); }
    public static void sendNames(Object jids) { request("getStatuses", jids); }
    public static void sendNamedBatch(Collection contacts) { request("getPhotos", contacts); }
    public static boolean sendMessages(Object[] contacts) { return request("getPhotos", (Object) contacts); }
    public static void sendMessages(String jid, List messages, int what) { request("sendList", jid, messages, what); }
    /** Stored messages to the web session, as a new chat list of this type; the gates order it after other sends. */
    public static void sendMessages(int what, List items, boolean full, boolean force, Object started, Object finished) {
        runSendTask(null, items, what, full, force, started, finished, 0);
    }
    public static void sendListMessage(String jid, List items, int what) { request("sendList", jid, items, what); }
    /*
     * The web session's requests carry a RequestErrorHandler with an item that makes the request again: a server error
     * queues it in SessionManager.pendingJobs, and the session's next request replays it (PendingTaskRunner).
     */
    public static void sendMessagesWithFlag(String jid, List items, int version, boolean broadcast, String hash) {
        request("sendList", jid, items, version, broadcast, hash, new RequestErrorHandler(new ListSelectionItem(jid, items, version, broadcast, hash)));
    }
    /** Messages to the web session (ForwardMessagesTask), once the gates c and d let it: as the chat of {@code name}, or a new chat of type {@code size}. */
    public static void runSendTask(String name, List items, int size, boolean a, boolean b, Object c, Object d, int what) {
        AsyncExecutors.execute(new ForwardMessagesTask(items,
                new ThreadSyncGate((ConditionVariable) c, (ConditionVariable) d, 0, 0), name, size, b, what));
    }
    public static void runListTask(List items, String label) { request("sendList", label, items, new RequestErrorHandler(new ListSizeItem(items, label))); }
    public static void forwardMessages(String label, Collection items, int count) {
        request("forward", label, items, count, new RequestErrorHandler(new CollectionItem(label, items, count)));
    }
    public static void forwardMessagesWithFlag(String label, boolean flag, Collection items, int count) {
        request("forward", label, flag, items, count, new RequestErrorHandler(new CollectionSelectionItem(label, flag, items, count)));
    }
    public static void forwardMessage(MediaAttachment message, ContactRecord contact) { request("forward", contact.rawJid, message); }
    public static void forwardToWeb(Token key, int index) { request("forwardToWeb", key, index, new RequestErrorHandler(new ProtocolItem(key, index))); }
    public static void forwardJidToWeb(String jid, boolean broadcast) { request("forwardToWeb", jid, broadcast, new RequestErrorHandler(new TargetedItem(jid, broadcast))); }
    public static void forwardContactToWeb(ContactRecord contact, boolean enabled) {
        request("forwardToWeb", contact.rawJid, enabled, new RequestErrorHandler(new ContactAction(contact, enabled)));
    }
    public static void sendEvent(int what, String caption) { request("registration", what, caption); }
    public static void sendEventWithData(int what, String caption, String data) { request("registration", what, caption, data); }
    public static void sendEventWithTime(int what, String jid, long until, int flags) { request("mute", what, jid, until, flags); }
    public static void sendTypedMessage(int priority, String name, long delay, int flags) {
        request("sendTyped", priority, name, delay, flags,
                new RequestErrorHandler(new ProtocolInfoItem(new Endpoint(name, priority, delay))));
    }
    public static void sendTypedMessage(String language, String country, String feedback, int reason) { request("deleteAccount", language, country, feedback, reason); }
    public static void completeRegistration(String caption, String code, String source, int method) { request("register", caption, code, source, method); }
    public static boolean startRegistration(String cc, String number, Object callback, Object events) { return request("register", cc, number, callback, events); }
    public static boolean sendEncryptedMessage(String cc, String number, Object callback, Object handler) { return request("changeNumber", cc, number, callback, handler); }
    public static boolean sendStatusWithCallbacks(String status, Object onSet, Object listener, Object onError) { return request("setStatus", status, onSet, listener, onError); }
    public static void sendStatusUpdate(String token, String type) { request("setPushToken", token, type); }
    public static void sendStatusJob(String jid, String subject, CredentialPair key) { request("setSubject", jid, subject, key); }
    public static void sendWithListeners(String id, Object onResult, Object onStatus, Object onError, CredentialPair key) { request("getStatus", id, onResult, onStatus, onError, key); }
    public static void sendWithCallback(String label, byte[] data, byte[] key, Runnable done) { request("backupKey", label, data, key, done); }
    public static void sendBytesWithCallback(byte[] hash, byte[] iv, Runnable done) { request("backupKey", hash, iv, done); }
    public static void sendRawBytes(String jid, byte[] signature) { request("sendKeys", jid, signature); }
    public static void sendSubscribe(String signedPreKey) { request("sendKeys", signedPreKey); }
    public static void sendChatChunks(byte[] payload, byte[] count, byte type, ByteArrayTriple[] keys, ByteArrayTriple key) { request("sendKeys", payload, count, type, keys, key); }
    public static void sendPresence(boolean available) { request("setPresence", available); }
    public static void sendPresence(Object reporter) { request("setPresence", reporter); }
    /** Asks the server to stop sharing the account's information; the answer comes back through {@code progress}. */
    public static Future<Boolean> sendPresenceUpdate(boolean optOut, Object progress) {
        return CompletableFuture.completedFuture(request("tosOptOut", optOut, progress));
    }
    public static void sendVCard(String jid, String name, String vcard) { request("sendContact", jid, name, vcard); }
    public static void sendPlace(Object picker, String jid, Object place) { sendLocation(picker, jid, place); }
    public static void sendLocation(GeoLocation location) { request("sendLiveLocation", location); }
    /**
     * Sends a location to the chat: a picked place becomes a location message whose details and map image
     * {@link PlaceDetailsTask} fetches before it goes; the device's fix goes to the connection as it is.
     */
    public static void sendLocation(Object picker, String jid, Object location) {
        if (!(location instanceof PlaceInfo)) {
            request("sendLocation", jid, location);
            return;
        }
        PlaceInfo place = (PlaceInfo) location;
        try {
            MediaAttachment message = new MediaAttachment(jid, (byte[]) null, (Object) null);
            message.typeCode = 5;
            message.mediaData = new MediaData();
            message.latitude = place.lat;
            message.longitude = place.lon;
            message.altText = place.name;
            new PlaceDetailsTask(instance, message, place, true).execute();
        } catch (IllegalStateException e) {
            Log.e("app/send location " + jid + " " + e);  // the message's id cannot be made (README, "New messages")
        }
    }
    public static void addConversation(Object address, Object request) { request("getKeys", address, request); }
    public static void logoutAllWebSessions(boolean all) { client.send(Flags.webLogout(SessionManager.newId(), all)); }
    public static void sendPing() { request("ping"); }
    public static void sendPing2() { request("ping"); }
    public static void sendAck() { request("sendPending"); }
    public static void sendPendingAck() { request("getPrivacy"); }
    public static void prepareSend() { request("getPrivacy"); }
    public static void syncAccount() { request("getProperties"); }
    public static void updateStatus(boolean done) { request("registration", done); }
    public static void processQuery(String jid) { request("getStatus", jid); }
    public static void refreshQuery(String jid) { request("getPhoto", jid); }
    public static void reportError(String jid) { Log.w("app/request failed " + jid); }
    public static void refreshAccount() { request("getProperties"); }
    public static void refreshLastCheck() { request("getProperties"); }
    public static void flushPending() { request("sendPending"); }
    public static boolean startUpload(Object context, boolean a, boolean b, boolean c, Object d, Object e, Object f) {
        return request("uploadLogs", a, b, c, d, e, f);
    }
    /** The same upload on a thread of its own, under the app's monitor when {@code synced}. */
    public static boolean startUpload(Object context, boolean synced, boolean a, boolean b, boolean c, Object mode) {
        new Thread(new SyncedTaskRunnable(synced, getUserId(instance), a, b, c,
                EnumSet.noneOf(UploadFlag.class), null, (String) mode)).start();
        return true;
    }
    public static void logAndSend(String tag, boolean upload, Object callback) {
        Log.i("app/log " + tag);
        if (upload) {
            request("uploadLogs", tag);
        }
    }
    /** A notice of a test build (log level 1 or more), shown in a toast. */
    public static void postIfReady(String line) {
        if (logLevel >= 1) {
            instance.mainHandler.post(new ToastRunnable(line));
        }
    }
    public void uploadFieldStats() { request("uploadStats"); }
    /** A receipt came for the message: the base key of the session it went under is no longer kept (SendMessageRunnable2). */
    public void postCommand(Token key) { AddressResolver.executor.execute(new SendMessageRunnable2(this, key)); }
    public void postConnectionState() { request("getKeys"); }
    /** The server refused this phone's keys (406) and they were dropped: the new ones go to the server (DelayedSendRunnable). */
    public void update() {
        AddressResolver keys = AddressResolver.getInstance(this);
        getMainHandler().post(new DelayedSendRunnable(this, keys.getIdentityKey(), keys.getRegistrationId(), keys.getPreKeys(), keys.getSignedPreKey()));
    }
    /** The pre-keys were reset (a message came for another registration): the new keys go to the server. */
    public void onStoreReset() { AddressResolver.executor.execute(new ReadyCheckRunnable(this)); }
    /** The web client changed a contact: its screens reload it. */
    public void handleIncoming(String jid, int state) { notifyAteListeners(jid); }
    public void completeIncoming(String jid) { notifyAteListeners(jid); }
    public void scheduleAlarm(long when) { retryAlarm.scheduleAlarm(when); }

    // ---- the server's clock

    /** How far the server's clock is ahead of this phone's, as measured at login. */
    private static volatile long clockOffset;

    public static void recordTimestamps(long serverTime, long localTime) {
        clockOffset = serverTime - localTime;
    }

    /** The time now on the server's clock. */
    public static long getCurrentTime() {
        return System.currentTimeMillis() + clockOffset;
    }

    public static long getServerTime() {
        return getCurrentTime();
    }

    public static long connected() {
        return getCurrentTime();
    }

    /** A time of the server's clock on this phone's clock. */
    public static long toLocalTime(long serverTime) {
        return serverTime - clockOffset;
    }

    public static long adjustTimestamp(long serverTime) {
        return toLocalTime(serverTime);
    }

    public static long getMessageTimestamp(MediaAttachment message) {
        return messageStore.getMessageTimestamp(message);
    }

    public static long getDuration(MediaAttachment call) {
        return call == null ? 0L : call.duration;
    }

    // ---- messages and chats

    public static void saveMessage(MediaAttachment message) {
        messageStore.saveMessage(message);
    }

    /** The status of a message changed in the store: its observers hear of it, as the store now holds it. */
    public static void updateMessageStatus(MediaAttachment message) {
        messageStore.updateMessage(message.holder);
    }

    /** A call came in and was not answered: the call observers (the missed-call notice, the calls tab) hear of it. */
    public static void notifyMissedCall(MediaAttachment call) {
        for (ProtocolCallback o : observers) {
            o.onStatusChanged(call);
        }
    }

    public static void notifyReceived(MediaAttachment message) {
        messageStore.notifyMessageChanged(message, -1);
        for (ProtocolCallback o : observers) {
            o.onAcknowledged(message);
        }
    }

    /** Sends an own message again: a file's message through its upload, any other through the send queue. */
    public static void handleMessage(MediaAttachment message) {
        if (isSupportedType(message.typeCode)) {
            uploadMedia(message, true);
        } else {
            queueMessage(message, true, 0L);
        }
    }

    public static void markSeen(Object mediaView) {
        player.stopAll();
    }

    /** Gives a message the chat it belongs to. */
    public static void applyContactInfo(Object message, ContactRecord chat) {
        if (chat == null) {
            return;
        }
        if (message instanceof ChatMessage) {
            ((ChatMessage) message).remoteJid = chat.rawJid;
        } else if (message instanceof MediaAttachment) {
            ((MediaAttachment) message).chat = chat.rawJid;
        }
    }

    /** A media message without its file record gets an empty one, to be filled by the download. */
    public static void ensureMediaData(MediaAttachment message) {
        if (message.mediaData == null) {
            message.mediaData = new MediaData();
        }
    }

    /** A contact card message: the text of a vCard becomes a message to send. */
    public static ChatMessage buildContactInfo(String vcard) {
        if (TextUtils.isEmpty(vcard)) {
            return null;
        }
        ChatMessage message = new ChatMessage();
        message.payload = vcard.getBytes();
        message.timestamp = getCurrentTime();
        return message;
    }

    /** Opens the chat with a contact, making it if it does not exist yet. */
    public static void ensureChat(ContactRecord contact) {
        if (contact != null && !messageStore.chatExists(contact.rawJid)) {
            request("getStatus", contact.rawJid);
        }
    }

    public static void openConversation(String jid, CredentialPair key) {
        request("getGroupInfo", jid, key);
    }

    /** Deletes or keeps the media of the given messages along with them. */
    public static void updateContacts(Collection messages, boolean deleteMedia) {
        ArrayList list = new ArrayList(messages);
        messageStore.deleteMessages(list);
        for (Object o : list) {
            MediaData media = ((MediaAttachment) o).mediaData;
            if (deleteMedia && media != null && media.file != null) {
                media.file.delete();
            }
        }
    }

    /** Clears every chat (the chat history settings); the starred messages stay if {@code keepStarred}. */
    public static void runHistoryTask(Object screen, boolean keepStarred) {
        for (Object jid : ChatListManager.getAllIds()) {
            if (keepStarred) {
                messageStore.clearMessages((String) jid);
            } else {
                messageStore.deleteAllMessages((String) jid);
            }
        }
    }

    /** Blocks or unblocks a contact; once the server answered, the block list holds it or not (PendingRequest3). */
    public static void updateChatLock(Activity activity, boolean block, String jid) {
        PendingRequest3 answer = new PendingRequest3(activity, jid, null, block, null);
        MessageService service = messageService;
        try {
            String id = service.nextId();
            service.sendCallbackMessage(id, Flags.block(id, jid, block)).get(20, TimeUnit.SECONDS);
            answer.run();
        } catch (Exception e) {
            Log.w("app/block " + jid + " " + e);  // unanswered: the request's timer tells the user
        }
    }

    /** The jids the share sheet offers first: the most recent chats. */
    public static List getPendingJids(Context context) {
        return new ArrayList(recentJids);
    }

    private static final Set<String> recentJids = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static final Set<String> syncedJids = Collections.synchronizedSet(new HashSet<String>());

    /** The jids of the contacts known to use the app: a copy the caller may add to. */
    public static HashSet<String> isReady() {
        synchronized (syncedJids) {
            return new HashSet<String>(syncedJids);
        }
    }

    /** Contacts saved by a sync: those known to use the app are remembered. */
    public static void processList(ArrayList contacts) {
        for (Object o : contacts) {
            if (o instanceof ContactRecord) {
                syncedJids.add(((ContactRecord) o).rawJid);
            }
        }
        notifyListeners();
    }

    public static void removeContactsAndNotify(ArrayList contacts) {
        for (Object o : contacts) {
            if (o instanceof ContactRecord) {
                syncedJids.remove(((ContactRecord) o).rawJid);
            }
        }
        notifyListeners();
    }

    /** Two lists as one, the first one's items first; with dedupe each item once. */
    public static List mergeLists(ArrayList first, ArrayList second, boolean dedupe) {
        if (!dedupe) {
            ArrayList all = new ArrayList(first);
            all.addAll(second);
            return all;
        }
        return new ArrayList(new LinkedHashSet(mergeLists(first, second, false)));
    }

    /** A chat's request was answered already: true when the id was seen before. */
    public static boolean loadIfPresent(String id) {
        return id != null && !instance.pendingKeys.add(id);
    }

    public static RandomTokenHolder loadCachedConfig(String qrText) {
        if (qrText == null) {
            return null;
        }
        String[] parts = qrText.split(",");
        if (parts.length != 3) {
            return null;
        }
        RandomTokenHolder holder = new RandomTokenHolder(parts[0], parts[1], parts[2]);
        client.send(Flags.webLogin(SessionManager.newId(), holder.title, holder.subtitle, holder.extra, holder.token));
        return holder;
    }

    public static String getSessionKey() {
        return getSelfJid();
    }

    /** Names the app and its state for a system status report. */
    public static String describe(Context context) {
        return context.getPackageName() + " state=" + getStoredFlag(context) + " connected=" + connected;
    }

    // ---- contacts

    private static long lastContactSync;

    public static void setLastUpdate(long time) {
        lastContactSync = time;
        prefs(instance).edit().putLong("last_contact_sync", time).apply();
    }

    /** The store is open (or the registration's sync done): the first contact sync of this run starts. */
    public static void setSyncing(boolean syncing) {
        if (syncing) {
            BackgroundSyncManager.startSync();
        }
    }

    public static void ensureContactStore() {
        if (contactStore == null) {
            contactStore = new ContactStore(instance);
            contacts = contactStore;
        }
    }

    /** The address book changed: a contact sync runs soon, one for all the changes that come meanwhile. */
    public static void onContactChanged(Object syncType) {
        SyncMode mode = syncType instanceof SyncMode
                ? (SyncMode) syncType : SyncMode.BACKGROUND_FULL;
        synchronized (contactLock) {
            contactManager = SyncMode.combine(contactManager, mode);
        }
        backgroundHandler3.removeCallbacks(contactSyncRequest);
        backgroundHandler3.postDelayed(contactSyncRequest, 2000L);
    }

    private static final Runnable contactSyncRequest = new Runnable() {
        @Override
        public void run() {
            SyncMode mode;
            synchronized (contactLock) {
                mode = contactManager;
                contactManager = null;
            }
            if (mode != null) {
                new ContactSyncTask3(mode).run();
            }
        }
    };

    public static void recordFieldStats(Object loader, Object screen, Object event, boolean video) {
        Log.i("app/contact action " + event);
    }

    // ---- calls

    /** Asks the connection to call a contact; false when no call can be made now. */
    public static boolean startVoipCall(ContactRecord contact, Activity from, Object origin, boolean video) {
        if (contact == null || !isNetworkConnected()) {
            showToastResId(from, R.string.network_required, Toast.LENGTH_SHORT);
            return false;
        }
        if (callActive) {
            showToastResId(from, R.string.error_call_disabled_during_call, Toast.LENGTH_SHORT);
            return false;
        }
        return VoiceService.startCall(from, contact.rawJid, video);
    }

    public static boolean isCallActive() {
        return callActive;
    }

    public static void prepareForRecording() {
        player.stopAll();
    }

    // ---- notifications

    /** The notification of unread messages follows the chats: it goes once nothing is unread. */
    public static void applySettingsFull(boolean refresh, boolean sound, boolean popup, boolean wear) {
        NotificationDispatcher.getInstance().scheduleSync(refresh, sound, popup, wear);
    }

    public static void applySettings(boolean refresh, boolean sound) {
        applySettingsFull(refresh, sound, false, false);
    }

    public static void updateNotification(ContactRecord chat, boolean sound, boolean refresh) {
        NotificationDispatcher.getInstance().scheduleCleanup(chat.rawJid);
        applySettingsFull(refresh, sound, false, false);
    }

    public static void setNotificationState(ContactRecord chat, boolean sound) {
        applySettingsFull(true, sound, false, false);
    }

    public static void updateNotificationCount(ContactRecord chat, boolean sound, boolean popup, Token lastRead, Integer count) {
        applySettingsFull(true, sound, popup, false);
    }

    public static void afterNotificationUpdate() {
        applySettingsFull(true, false, false, false);
    }

    public static void scheduleCleanup(Context context) {
        File tmp = new File(context.getCacheDir(), "tmp");
        File[] files = tmp.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.lastModified() < System.currentTimeMillis() - 86400000L) {
                    f.delete();
                }
            }
        }
    }

    // ---- restore and startup

    public static void onMessageStoreReady() {
        queueMessage();
    }

    public static void prepareAfterRestore() {
        messageStore.reload();
    }

    public static void refreshAfterRestore() {
        notifyListeners();
        refreshChats();
    }

    public static void finishAfterRestore() {
        messageStore.finishRestore();
    }

    private static boolean startupDone = true;

    public static void setStartupDone(boolean done) {
        startupDone = done;
    }

    public static boolean isInitialized() {
        return startupDone && messageStore != null && messageStore.isReady();
    }

    public static void startPendingTask() {
        queueMessage();
    }

    /** A screen has been in use for a while with the screen on: the chat connection stays, and comes up if it is down. */
    public static void handleDisabledStartup() {
        checkConnection();
    }

    /** The chats changed: on the launcher build, its home widget shows them anew, as the notifier's badges do. */
    public static void runAmazonCheck() {
        if (amazonBuild) {
            new BackgroundTaskRunner(instance).startTask();
        }
    }

    /** A status text from the server for this account's session. */
    public static void resetSession(String text) {
        setRegistrationId(text);
        notifyListeners(getSelfJid());
    }

    public static void pauseSession() {
        setInForeground(false);
    }

    public static void resumeSession() {
        setInForeground(true);
    }

    // ---- App's own helpers

    /** Outcome of the contact syncs, for the field statistics and the sync screens. */
    public static final class SyncStats {
        public volatile boolean synced;
        public volatile boolean succeeded;
        public volatile boolean failed;
        public volatile boolean coldSyncFailed;
        public volatile boolean registrationSynced;
        public volatile boolean changed;
        public volatile int syncCount;
        public volatile int contactCount;
        public volatile int version;
        public volatile int successes;
        public volatile int failures;

        public void setSynced(boolean v) { synced = v; }
        public void setSyncSucceeded(boolean v) { succeeded = v; if (v) successes++; }
        public void setSyncSuccess(boolean v) { setSyncSucceeded(v); }
        public void setSuccess(boolean v) { registrationSynced = v; }
        public void setSyncFailed(boolean v) { failed = v; if (v) failures++; }
        public void setSyncFailure(boolean v) { setSyncFailed(v); }
        public void setColdSyncFailed(boolean v) { coldSyncFailed = v; }
        public void setSyncCount(int n) { syncCount = n; }
        public void setContactCount(int n) { contactCount = n; }
        public void recordCount(int v) { version = v; }
        public void recordSyncSuccess(boolean interactive) { setSyncSucceeded(true); }
        public void recordSyncFailure(boolean interactive) { setSyncFailed(true); }
        public void onChange(boolean v) { changed = v; }
    }

    /** Whether a contact sync runs now. */
    public static final class SyncState {
        private volatile boolean inProgress;

        public void setInProgress(boolean v) { inProgress = v; }
        public boolean isInProgress() { return inProgress; }
    }

    /** When a request about a jid was sent, until its answer takes the time out. */
    public static final class StartTimes {
        private final Map<String, Long> started = new HashMap<String, Long>();

        public synchronized void start(String jid) {
            if (jid != null) {
                started.put(jid, SystemClockHolder.elapsed());
            }
        }

        /** The time the request was sent, removed; null when none is pending. */
        public synchronized Long takeStartTime(String jid) {
            return started.remove(jid);
        }

        public synchronized Long getTimestamp1(String jid) {
            return started.get(jid);
        }

        public synchronized void clearFor(String jid) { started.remove(jid); }
        public synchronized void resetFor(String jid) { started.remove(jid); }
        public synchronized void invalidate(String jid) { started.remove(jid); }
        public synchronized void remove(String jid) { started.remove(jid); }

        /** No request is waiting for its answer. */
        public synchronized boolean isReady() {
            return started.isEmpty();
        }
    }

    static final class SystemClockHolder {
        static long elapsed() {
            return SystemClock.elapsedRealtime();
        }
    }

    /** Plural strings of the current language. */
    public static final class Plurals {
        private Resources resources;
        private LocalizedResources strings;

        private synchronized LocalizedResources strings() {
            Resources res = instance.getResources();
            if (strings == null || resources != res) {
                resources = res;
                strings = new LocalizedResources(res);
            }
            return strings;
        }

        public String getQuantityString(int id, int quantity) {
            return strings().getPluralString(id, quantity);
        }

        public String getQuantityString(int id, int quantity, Object... args) {
            return strings().getPluralFormatted(id, quantity, args);
        }

        public String getPlural(int id, int quantity) {
            return getQuantityString(id, quantity);
        }

        public String getPluralString(int id, int quantity) {
            return getQuantityString(id, quantity);
        }

        public String setPreferenceInt(int id, int quantity) {
            return getQuantityString(id, quantity);
        }
    }

    /** When registration may be tried again after the server asked to wait. */
    public static final class Alarm {
        public void scheduleAlarm(long when) {
            prefs(instance).edit().putLong("registration_retry_after", when).apply();
        }

        public void cancelAlarm() {
            prefs(instance).edit().remove("registration_retry_after").apply();
        }

        public long getAlarm() {
            return prefs(instance).getLong("registration_retry_after", 0L);
        }
    }

    /** The voice messages being played. */
    public static final class AudioPlayers {
        private final List<Runnable> stoppers = new CopyOnWriteArrayList<Runnable>();

        /** A player that plays a voice message registers how to stop it. */
        public void add(Runnable stopper) {
            stoppers.add(stopper);
        }

        public void remove(Runnable stopper) {
            stoppers.remove(stopper);
        }

        public void stop() {
            for (Runnable r : stoppers) {
                r.run();
            }
        }

        void stopAll() {
            stop();
        }
    }

    /** Observers of the messages of a chat screen. */
    public static final class Observers {
        private final List<MessageObserver> list = new CopyOnWriteArrayList<MessageObserver>();

        public void register(MessageObserver o) {
            if (!list.contains(o)) {
                list.add(o);
            }
        }

        public void unregister(MessageObserver o) {
            list.remove(o);
        }

        public List<MessageObserver> all() {
            return list;
        }
    }

    /** A chat's details changed: its screens reload it. */
    public static final class ChatChanges {
        public void notifyChanged(String jid) {
            notifyAteListeners(jid);
        }
    }

    /** The privacy settings changed: they are sent to the server. */
    public static final class PrivacyChanges {
        public void onPrivacyChanged() {
            request("getPrivacy");
        }
    }

    /** Phone numbers in the format of the phone's country, for the chat connection and the screens. */
    public static final class NumberFormats {
        private volatile Locale locale = Locale.getDefault();

        public String format(String number) {
            return PhoneNumberUtils.formatNumber(number, locale.getCountry());
        }

        public void refresh() {
            locale = Locale.getDefault();
        }

        public void reset() {
            refresh();
        }
    }

    /** Refreshes the contacts from the phone's address book. */
    public static final class ContactsRefresh {
        public void refresh(Object syncType, boolean interactive) {
            onContactChanged(syncType);
        }
    }

    /** Whether this phone has finished registration. */
    public static final class RegistrationState {
        public boolean isRegistered() {
            return instance != null && getStoredFlag(instance) == 3;
        }
    }

    /** The job queue of the app: a job that works for the app is handed the app first. */
    public static final class Jobs extends JobManager {
        Jobs(Context context, RequirementProvider... providers) {
            super(context, providers);
        }

        @Override
        public void addJob(org.whispersystems.jobqueue.d job) {
            if (job instanceof AppInjectable) {
                ((AppInjectable) job).setApp(instance);
            }
            super.addJob(job);
        }

        public void enqueue(org.whispersystems.jobqueue.d job) {
            addJob(job);
        }
    }

    /** The reminder to finish a registration that was left half way, which DelayedRegistrationBroadcastReceiver shows. */
    public static final class DelayedRegistration {
        private final DelayedRegistrationBroadcastReceiver receiver = new DelayedRegistrationBroadcastReceiver();

        /** Registration goes on: no reminder. */
        public void register(Context context) {
            receiver.cancelAlarm(context);
        }

        /** Registration stopped at the number: remind later. */
        public void schedule(Context context) {
            receiver.scheduleCheck(context);
        }
    }

    /** The check for task killers, which would stop the chat connection: run once at start. */
    public static final TaskKillerScan networkState = new TaskKillerScan();

    public static final class TaskKillerScan {
        private final FutureTask<TaskKillerResult> task =
                new FutureTask<TaskKillerResult>(new Callable<TaskKillerResult>() {
                    @Override
                    public TaskKillerResult call() {
                        return TaskKillerResult.scan(instance);
                    }
                });

        void start() {
            worker.execute(task);
        }

        public TaskKillerResult await(long timeout, TimeUnit unit) throws Exception {
            return task.get(timeout, unit);
        }

        public TaskKillerResult peek() throws Exception {
            return task.isDone() ? task.get() : null;
        }

        public NetworkStateSnapshot fetch(long timeout, TimeUnit unit) throws Exception {
            return new NetworkStateSnapshot(task.get(timeout, unit));
        }
    }
}
