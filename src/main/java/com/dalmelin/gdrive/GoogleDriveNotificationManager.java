/*
 * Turns backup and media-restore progress callbacks into a single status notification that is
 * always posted and cancelled under id 8. Each callback swaps its own stage code into the shared
 * state with getAndSet, and compares it with the previous code so that repeated calls in the same
 * stage can skip logging or posting. Progress-style callbacks also throttle themselves to one post
 * per 500 ms. Pause callbacks lazily register broadcast receivers, and those receivers reset the
 * state to 10, resume GoogleDriveService and cancel the notification. Backup callbacks run only
 * while enabled is true, but restore callbacks ignore it. unregisterReceivers releases every
 * receiver and the EventBus subscriber.
 */
package com.dalmelin.gdrive;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.R;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextHelper;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class GoogleDriveNotificationManager implements DriveStateListener {
    /**
     * Filled once by the static block and read only by fixed index, for log prefixes and intent
     * action names.
     */
    private static final String[] strings;
    /**
     * Holds the Integer code of the last reported stage, starting at 10, and the pause receivers
     * set it back to 10. The reference is raw, so each read casts to Integer. Because getAndSet
     * returns the old code, a callback can swap in its code and learn in one step whether it is
     * entering its stage or repeating it.
     */
    private final AtomicReference state = new AtomicReference<>(Integer.valueOf(10));
    /**
     * Last restore percentage computed by onMediaRestoreProgress, or -1 when the total was zero.
     * It is exposed through getProgress.
     */
    private int progress;
    /**
     * Text of the most recently posted notification, set in showNotification before posting. The
     * progress callbacks skip posting when their new text equals it.
     */
    private String lastText;
    /**
     * Unregistered from the default EventBus in unregisterReceivers.
     */
    private final Object eventSubscriber = new BackupRetryListener(this);
    private BroadcastReceiver wifiRestartReceiver;
    private final Context context;
    /**
     * True when the last posted notification had at least one non-null action. The next
     * showNotification then cancels id 8 before posting.
     */
    private boolean hasAction;
    /**
     * Mirrors the checkBusy flag of the last post, which is also the builder's ongoing flag.
     * cancelIfNotOngoing reads it.
     */
    private boolean ongoing;
    private BroadcastReceiver primaryBatteryReceiver;
    private BroadcastReceiver secondaryBatteryReceiver;
    /**
     * Throttle timestamp shared by the backup preparation, backup progress and finishing-progress
     * callbacks and by onMediaRestoreProgress. A post in one of these stages therefore also starts
     * the 500 ms window for the others.
     */
    private long lastUpdateMillis;
    /**
     * Separate throttle timestamp used only by onPercent.
     */
    private long lastRestoreUpdateMillis;
    /**
     * Backup percentage last shown by onBackupProgress. It is reset to 0 in onBackupFinished so
     * that the next backup's first percentage counts as an increase.
     */
    private int lastPercent;
    private BroadcastReceiver wifiReceiver;
    /**
     * Keyed by receiver class name, so at most one receiver per class is registered at a time
     * through register.
     */
    private final Map<String, BroadcastReceiver> buttonReceivers = new HashMap<>();
    /**
     * Starts false. Every backup callback returns without posting while it is false.
     */
    private boolean enabled;
    private final NotificationManagerCompat notificationManager;

    static {
        // Each entry is XORed character by character with a key chosen by position mod 5. For
        // example, position 7 uses 7 % 5 = 2, which selects 28. The result is interned, passed to
        // GB.StartApp, and the return value is stored at the same index.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                // rotating five-value XOR key
                int key;
                switch (position % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 9;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
            }
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        strings = decoded;
    }

    /**
     * The given context supplies strings, resources and receiver registration. The notification
     * manager is taken from App.getApplication() instead.
     */
    public GoogleDriveNotificationManager(@NonNull Context appContext) {
        this.context = appContext;
        this.notificationManager = NotificationManagerCompat.from(App.getApplication());
    }

    /**
     * The static accessors below expose private fields to other code in the package. The anonymous
     * receivers in this class call getState and getContext through them.
     */
    static int getProgress(GoogleDriveNotificationManager manager) {
        return manager.progress;
    }

    static NotificationManagerCompat getNotificationManager(GoogleDriveNotificationManager manager) {
        return manager.notificationManager;
    }

    static AtomicReference getState(GoogleDriveNotificationManager manager) {
        return manager.state;
    }

    static Context getContext(GoogleDriveNotificationManager manager) {
        return manager.context;
    }

    /**
     * Builds a fresh builder for every post. Tapping the notification opens SettingsGoogleDrive
     * through an activity PendingIntent with request code 0. The builder also sets the small icon
     * from GB.getNIcon() and the primary color. Public lock-screen visibility is set only on
     * Lollipop and later.
     */
    private NotificationCompat.Builder createNotificationBuilder() {
        NotificationCompat.Builder supportBuilder = new NotificationCompat.Builder(App.getApplication());
        int n = GB.getNIcon();
        supportBuilder.setSmallIcon(n);
        Intent notificationIntent = new Intent(App.getApplication(), SettingsGoogleDrive.class);
        PendingIntent contentIntent = PendingIntent.getActivity(App.getApplication(), 0, notificationIntent, 0);
        supportBuilder.setContentIntent(contentIntent);
        supportBuilder.setColor(this.context.getResources().getColor(R.color.primary));
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            supportBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        }
        return supportBuilder;
    }

    /**
     * Only the backup callbacks and onMessageRes read this flag. Restore callbacks post regardless
     * of it.
     */
    public void setEnabled(boolean status) {
        this.enabled = status;
    }

    /**
     * Each unregister is wrapped because Context.unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not currently registered, so calling this
     * twice does not fail.
     */
    public void unregisterReceivers() {
        Log.i(strings[14]);
        if (this.wifiRestartReceiver != null) {
            try {
                this.context.unregisterReceiver(this.wifiRestartReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (this.primaryBatteryReceiver != null) {
            try {
                this.context.unregisterReceiver(this.primaryBatteryReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (this.secondaryBatteryReceiver != null) {
            try {
                this.context.unregisterReceiver(this.secondaryBatteryReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (this.wifiReceiver != null) {
            try {
                this.context.unregisterReceiver(this.wifiReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        for (BroadcastReceiver receiver : this.buttonReceivers.values()) {
            try {
                this.context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Clearing the map means a later register call finds no previous receiver to remove.
        this.buttonReceivers.clear();
        EventBus.getDefault().unregister(this.eventSubscriber);
    }

    /**
     * Every post uses id 8, so this removes whichever stage notification is showing.
     */
    public void cancelNotification() {
        this.notificationManager.cancel(8);
    }

    /**
     * Leaves an ongoing progress notification in place and removes finished or paused ones.
     */
    public void cancelIfNotOngoing() {
        if (!this.ongoing) {
            this.cancelNotification();
        }
    }

    @Override
    public void onBackupFinishing() {
        // The left operand of && short-circuits, so the state becomes 21 only while enabled. After
        // that, only the first call in stage 21 posts an ongoing notification with an
        // indeterminate bar (priority 2, progress -1).
        if (this.enabled && 21 != ((Integer) this.state.getAndSet(Integer.valueOf(21))).intValue()) {
            Log.i(strings[2]);
            String contentTitle = this.context.getString(R.string.gdrive_backup_title);
            String contentText = this.context.getString(R.string.settings_gdrive_backup_finishing_message);
            this.showNotification(contentTitle, contentText, 2, -1, true, false, null);
        }
    }

    @Override
    public void onBackupPreparationProgress(int currentCount) {
        if (this.enabled) {
            // Read before the swap below, so this is true only when the call arrives from another
            // stage.
            boolean configChanged = ((Integer) this.state.get()).intValue() != 12;
            // The swap always runs. The method returns only when the state was already 12 and less
            // than 500 ms have passed. For example, calls at 0, 200 and 600 ms post at 0 and 600
            // ms.
            if (12 == ((Integer) this.state.getAndSet(Integer.valueOf(12))).intValue()
                    && System.currentTimeMillis() - this.lastUpdateMillis < 500L) {
                return;
            }
            this.lastUpdateMillis = System.currentTimeMillis();
            String contentTitle = this.context.getString(R.string.gdrive_backup_title);
            // A negative count within the same stage posts nothing, but lastUpdateMillis has
            // already advanced. The first call after a stage change posts even with a negative
            // count.
            if (currentCount < 0 && !configChanged) {
                return;
            }
            String contentText = this.context.getString(
                    R.string.gdrive_backup_notification_string_preparation_message_with_percentage, currentCount);
            this.showNotification(contentTitle, contentText, 2, -1, true, false, null);
        }
    }

    @Override
    public void onMediaRestorePausedForSdCardMissing(long progress, long total) {
        if (32 != ((Integer) this.state.getAndSet(Integer.valueOf(32))).intValue()) {
            Log.i(strings[4]);
            String firstTitle = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String secondText = this.context.getString(
                    R.string.gdrive_media_restore_notification_string_paused_for_sdcard_missing);
            // A zero total gives -1. Otherwise 50 of 200 gives 50*100/200 = 25. The multiplication
            // is done in long before dividing, so large byte counts do not overflow int.
            int percentage = total > 0L ? (int) (progress * 100L / total) : -1;
            this.showNotification(firstTitle, secondText, 3, percentage, false, true, null);
        }
    }

    @Override
    public void onBackupProgress(long progress, long total) {
        if (this.enabled) {
            // Read before the swap, so this is true only on entry into stage 14, which lets the
            // first percentage post even if it is not higher than lastPercent.
            boolean stateChanged = ((Integer) this.state.get()).intValue() != 14;
            if (14 == ((Integer) this.state.getAndSet(Integer.valueOf(14))).intValue()
                    && System.currentTimeMillis() - this.lastUpdateMillis < 500L) {
                return;
            }
            this.lastUpdateMillis = System.currentTimeMillis();
            // Integer division truncates, so 999 of 1000 yields 99. A zero total gives 0 here
            // instead of -1.
            int currentPercent = total > 0L ? (int) (progress * 100L / total) : 0;
            int difference = currentPercent - this.lastPercent;
            // Within the stage, a post happens only when the percentage rises. If lastPercent is
            // 40 and the new value is 40, nothing is posted; 41 is posted.
            if (difference <= 0 && !stateChanged) {
                return;
            }
            Log.i(strings[30] + progress + "" + total + strings[31] + currentPercent + strings[29]);
            this.lastPercent = currentPercent;
            String contentTitle = this.context.getString(R.string.gdrive_backup_title);
            String formattedProgress = TextHelper.formatSize(this.context, progress);
            String formattedTotal = TextHelper.formatSize(this.context, total);
            String contentText = this.context.getString(R.string.settings_gdrive_backup_progress_message,
                    formattedProgress, formattedTotal, currentPercent);
            // lastText changes only inside showNotification, so an identical formatted string
            // skips the post.
            if (!contentText.equals(this.lastText)) {
                this.showNotification(contentTitle, contentText, 3, currentPercent, true, false, null);
            }
        }
    }

    @Override
    public void onProgressC(long progress, long total) {
        // Posts the restore paused-for-Wi-Fi notice once per entry into stage 28. Its receiver is
        // created and registered only the first time, and on any broadcast it returns the state to
        // 10, resumes the service and removes the notification.
        if (28 != ((Integer) this.state.getAndSet(Integer.valueOf(28))).intValue()) {
            Log.i(strings[36]);
            if (this.wifiRestartReceiver == null) {
                this.wifiRestartReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context unused, Intent intent) {
                        GoogleDriveNotificationManager.getState(GoogleDriveNotificationManager.this).set(Integer.valueOf(10));
                        GoogleDriveService.resume(GoogleDriveNotificationManager.getContext(GoogleDriveNotificationManager.this));
                        cancelNotification();
                    }
                };
                this.context.registerReceiver(this.wifiRestartReceiver, new IntentFilter(strings[35]));
            }
            Intent resumeIntent = new Intent(strings[34]);
            PendingIntent intent = PendingIntent.getBroadcast(this.context, 0, resumeIntent, 0);
            NotificationCompat.Action action = null;
            // The Resume action is added only when App.getConnectionType() returns 2. Otherwise a
            // null action is passed, and showNotification skips it.
            if (App.getConnectionType() == 2) {
                action = new NotificationCompat.Action(
                        R.drawable.ic_action_refresh,
                        this.context.getString(R.string.gdrive_media_restore_notification_resume_now),
                        intent
                );
            }
            String title = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String message = this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_wifi);
            int percent = total > 0L ? (int) (progress * 100L / total) : -1;
            // Auto-cancelling and not ongoing, so the user can dismiss the notification. The
            // network-settings button is wired through register, which replaces any earlier
            // RestoreNetworkSettingsReceiver.
            this.showNotification(title, message, 3, percent, false, true, null, action,
                    new NotificationCompat.Action(0, this.context.getString(R.string.settings_gdrive_network_settings_title),
                            this.register(new RestoreNetworkSettingsReceiver(this))));
        }
    }

    @Override
    public void onMediaRestorePausedForSdCardUnmounted(long progress, long total) {
        // Posts once per entry into stage 31. The explicit cancel removes the showing notification
        // first, so this notice is posted anew instead of updating the previous one in place.
        if (31 != ((Integer) this.state.getAndSet(Integer.valueOf(31))).intValue()) {
            Log.i(strings[10]);
            this.notificationManager.cancel(8);
            String title = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String message = this.context.getString(
                    R.string.gdrive_media_restore_notification_string_paused_for_sdcard_unmounted);
            int percent = total > 0L ? (int) (progress * 100L / total) : -1;
            this.showNotification(title, message, 3, percent, false, true, null);
        }
    }

    @Override
    public void onBackupPausedForBattery(long progress, long total) {
        // Posts once per entry into stage 18 while enabled. Unlike the Wi-Fi pause, the Resume
        // action is always attached.
        if (this.enabled && 18 != ((Integer) this.state.getAndSet(Integer.valueOf(18))).intValue()) {
            Log.i(strings[15]);
            // Created and registered only once, so repeated battery pauses reuse the same
            // receiver.
            if (this.primaryBatteryReceiver == null) {
                this.primaryBatteryReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context unused, Intent intent) {
                        GoogleDriveNotificationManager.getState(GoogleDriveNotificationManager.this)
                                .set(Integer.valueOf(10));
                        GoogleDriveService.resume(GoogleDriveNotificationManager.getContext(GoogleDriveNotificationManager.this));
                        cancelNotification();
                    }
                };
                this.context.registerReceiver(this.primaryBatteryReceiver, new IntentFilter(strings[17]));
            }
            Intent resumeIntent = new Intent(strings[16]);
            PendingIntent activity = PendingIntent.getBroadcast(this.context, 0, resumeIntent, 0);
            NotificationCompat.Action act = new NotificationCompat.Action(
                    R.drawable.ic_action_refresh,
                    this.context.getString(R.string.gdrive_media_restore_notification_resume_now),
                    activity
            );
            int progressValue = total > 0L ? (int) (progress * 100L / total) : -1;
            String contentTitle = this.context.getString(R.string.gdrive_backup_title_paused);
            String contentText = this.context.getString(
                    R.string.gdrive_media_restore_notification_string_paused_for_battery);
            // Passing false for both flags gives a notification that is neither ongoing nor
            // auto-cancelling.
            this.showNotification(contentTitle, contentText, 3, progressValue, false, false, act);
        }
    }

    @Override
    public void onBackupPausedForWifi(long progress, long total) {
        // Posts once per entry into stage 16 while enabled. It attaches up to three actions and a
        // delete intent.
        if (this.enabled && 16 != ((Integer) this.state.getAndSet(Integer.valueOf(16))).intValue()) {
            Log.i(strings[40]);
            if (this.wifiReceiver == null) {
                this.wifiReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context unused, Intent intent) {
                        GoogleDriveNotificationManager.getState(GoogleDriveNotificationManager.this).set(Integer.valueOf(10));
                        GoogleDriveService.resume(GoogleDriveNotificationManager.getContext(GoogleDriveNotificationManager.this));
                        cancelNotification();
                    }
                };
                this.context.registerReceiver(this.wifiReceiver, new IntentFilter(strings[41]));
            }
            Intent intent2 = new Intent(strings[42]);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, intent2, 0);
            NotificationCompat.Action actionCompat = null;
            // Resume is offered only when App.getConnectionType() returns 2.
            if (App.getConnectionType() == 2) {
                actionCompat = new NotificationCompat.Action(
                        R.drawable.ic_action_refresh,
                        this.context.getString(R.string.gdrive_media_restore_notification_resume_now),
                        broadcast
                );
            }
            int progressPercent = total > 0L ? (int) (progress * 100L / total) : -1;
            String title = this.context.getString(R.string.gdrive_backup_title_paused);
            String message = this.context.getString(R.string.gdrive_backup_notification_string_paused_for_wifi);
            // Each register call replaces the earlier receiver of the same class.
            // BackupDismissReceiver receives the delete intent fired when the notification is
            // swiped away, and the other two back the network-settings and not-now buttons.
            this.showNotification(title, message, 3, progressPercent, false, false,
                    this.register(new BackupDismissReceiver(this)), actionCompat,
                    new NotificationCompat.Action(0, this.context.getString(R.string.settings_gdrive_network_settings_title),
                            this.register(new BackupNetworkSettingsReceiver(this))),
                    new NotificationCompat.Action(0, this.context.getString(R.string.not_now),
                            this.register(new BackupNotNowReceiver(this))));
        }
    }

    @Override
    public void onBackupPausedForSdCardMissing(long progress, long total) {
        // Backup pause for a missing SD card. The title is the backup paused title, but the
        // message reuses the media-restore text. It posts once per entry into stage 20.
        if (this.enabled && 20 != ((Integer) this.state.getAndSet(Integer.valueOf(20))).intValue()) {
            Log.i(strings[1]);
            int percent = total > 0L ? (int) (progress * 100L / total) : -1;
            String title = this.context.getString(R.string.gdrive_backup_title_paused);
            String message = this.context.getString(
                    R.string.gdrive_media_restore_notification_string_paused_for_sdcard_missing);
            this.showNotification(title, message, 3, percent, false, false, null);
        }
    }

    @Override
    public void onBackupPausedForSdCardUnmounted(long progress, long total) {
        // Same as the missing-card case, but for stage 19 with the unmounted-card message. The
        // percentage is -1 when the total is zero.
        if (this.enabled && 19 != ((Integer) this.state.getAndSet(Integer.valueOf(19))).intValue()) {
            Log.i(strings[3]);
            int percent = total > 0L ? (int) (progress * 100L / total) : -1;
            int n1 = R.string.gdrive_backup_title_paused;
            String title = this.context.getString(n1);
            int n2 = R.string.gdrive_media_restore_notification_string_paused_for_sdcard_unmounted;
            String message = this.context.getString(n2);
            this.showNotification(title, message, 3, percent, false, false, null);
        }
    }

    @Override
    public void onRestorePausedForDataConnection(long progress, long total) {
        // Restore pause for the data connection. It posts once per entry into stage 29, is
        // auto-cancelling, and ignores enabled.
        if (29 != ((Integer) this.state.getAndSet(Integer.valueOf(29))).intValue()) {
            Log.i(strings[26]);
            String firstText = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String secondText = this.context.getString(
                    R.string.gdrive_media_restore_notification_string_paused_for_data_connection);
            int progressValue = total > 0L ? (int) (progress * 100L / total) : -1;
            this.showNotification(firstText, secondText, 3, progressValue, false, true, null);
        }
    }

    @Override
    public void onProgressJ(long progress, long total) {
    }

    @Override
    public void onBackupPausedForDataConnection(long progress, long total) {
        if (this.enabled && 17 != ((Integer) this.state.getAndSet(Integer.valueOf(17))).intValue()) {
            Log.i(strings[24]);
            // The conditional is computed as an int, -1 or a percentage, then widened to long and
            // narrowed back. The value passed on is unchanged.
            long percentShort = total > 0L ? (int) (progress * 100L / total) : -1;
            int percentInt = (int) percentShort;
            String firstText = this.context.getString(R.string.gdrive_backup_title_paused);
            String secondText = this.context.getString(
                    R.string.gdrive_media_restore_notification_string_paused_for_data_connection);
            this.showNotification(firstText, secondText, 3, percentInt, false, false, null);
        }
    }

    @Override
    public void onProgressL(long progress, long total) {
        // Restore pause for battery, once per entry into stage 30. It uses its own receiver,
        // separate from the backup battery receiver, and always attaches the Resume action.
        if (30 != ((Integer) this.state.getAndSet(Integer.valueOf(30))).intValue()) {
            Log.i(strings[37]);
            if (this.secondaryBatteryReceiver == null) {
                this.secondaryBatteryReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context unused, Intent intent) {
                        GoogleDriveNotificationManager.getState(GoogleDriveNotificationManager.this)
                                .set(Integer.valueOf(10));
                        GoogleDriveService.resume(GoogleDriveNotificationManager.getContext(GoogleDriveNotificationManager.this));
                        cancelNotification();
                    }
                };
                this.context.registerReceiver(this.secondaryBatteryReceiver, new IntentFilter(strings[39]));
            }
            Intent restartIntent = new Intent(strings[38]);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, restartIntent, 0);
            NotificationCompat.Action retryAction = new NotificationCompat.Action(
                    R.drawable.ic_action_refresh,
                    this.context.getString(R.string.gdrive_media_restore_notification_resume_now),
                    pendingIntent
            );
            int percentValue = total > 0L ? (int) (progress * 100L / total) : -1;
            String contentTitle = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String contentText = this.context.getString(
                    R.string.gdrive_media_restore_notification_string_paused_for_battery);
            this.showNotification(contentTitle, contentText, 3, percentValue, false, true, retryAction);
        }
    }

    @Override
    public synchronized void onMediaRestoreProgress(long currentProgress, long failCount, long totalCount) {
        String title = this.context.getString(R.string.gdrive_media_restore_title_running);
        if (((Integer) this.state.get()).intValue() != 26 ||
                System.currentTimeMillis() - this.lastUpdateMillis >= 500L) {
            this.lastUpdateMillis = System.currentTimeMillis();
            int oldState = ((Integer) this.state.getAndSet(Integer.valueOf(26))).intValue();
            if (oldState != 26) {
                Log.i(
                        strings[12] + currentProgress + "" + totalCount + strings[13] + failCount + strings[11]
                );
            }
            // The percentage is stored in the field so that getProgress can read it. For example,
            // 30 of 120 gives 25, and a zero total gives -1.
            int percentage = totalCount > 0L ? (int) (100L * currentProgress / totalCount) : -1;
            this.progress = percentage;
            String text;
            // With failures, the with-failures text is used unless GoogleDriveService.flowFlag is
            // set, in which case the no-failures text is used. Both receive the formatted current
            // and total counts and the percentage.
            if (failCount > 0L) {
                text = this.context.getString(
                        GoogleDriveService.flowFlag
                                ? R.string.gdrive_media_restore_notification_string_no_failures
                                : R.string.gdrive_media_restore_notification_string_with_failures,
                        TextHelper.formatSize(this.context, currentProgress),
                        TextHelper.formatSize(this.context, totalCount),
                        this.progress
                );
            } else {
                text = this.context.getString(
                        R.string.gdrive_media_restore_notification_string_no_failures,
                        TextHelper.formatSize(this.context, currentProgress),
                        TextHelper.formatSize(this.context, totalCount),
                        this.progress
                );
            }
            // The post is skipped when the formatted text matches the last shown text.
            if (!text.equals(this.lastText)) {
                this.showNotification(title, text, 3, this.progress, true, false, null);
            }
        }
    }

    @Override
    public void onPercent(int percent) {
        String title = this.context.getString(R.string.gdrive_media_restore_title_running);
        // Throttled by its own timestamp, so restore preparation updates do not delay other
        // stages.
        if (((Integer) this.state.get()).intValue() != 25 ||
                System.currentTimeMillis() - this.lastRestoreUpdateMillis >= 500L) {
            this.lastRestoreUpdateMillis = System.currentTimeMillis();
            int oldState = ((Integer) this.state.getAndSet(Integer.valueOf(25))).intValue();
            // Within stage 25 only positive percentages post, so repeated zero values show nothing
            // new. Priority 2 gives an indeterminate bar, so the percentage appears only in the
            // text.
            if (percent > 0 || oldState != 25) {
                String text = this.context.getString(
                        R.string.gdrive_media_restore_notification_string_preparation_message_with_percentage, percent);
                this.showNotification(title, text, 2, percent, true, false, null);
            }
        }
    }

    @Override
    public void onCancelled() {
        // Removes the current notification without changing the stage code.
        this.notificationManager.cancel(8);
    }

    @Override
    public void onMediaRestorePreparing() {
        String title = this.context.getString(R.string.gdrive_media_restore_title_running);
        // The state is swapped to 24 and the start is logged only on entry, but the preparing
        // notice is posted on every call.
        int oldState = ((Integer) this.state.getAndSet(Integer.valueOf(24))).intValue();
        if (oldState != 24) {
            Log.i(strings[0]);
        }
        String message = this.context.getString(R.string.gdrive_media_restore_notification_string_preparation_message);
        this.showNotification(title, message, 2, -1, true, false, null);
    }

    @Override
    public void onBackupFinishingProgress(int currentCount) {
        if (this.enabled) {
            // The swap always runs first, so the time check applies only when the state was
            // already 22. A call arriving from another stage posts at once.
            if (22 != ((Integer) this.state.getAndSet(Integer.valueOf(22))).intValue() ||
                    System.currentTimeMillis() - this.lastUpdateMillis >= 500L) {
                this.lastUpdateMillis = System.currentTimeMillis();
                if (currentCount % 10 == 0) {
                }
                String title = this.context.getString(R.string.gdrive_backup_title);
                String message = this.context.getString(
                        R.string.settings_gdrive_backup_finishing_message_with_percentage, currentCount);
                // Priority 2 makes the bar indeterminate. currentCount is shown in the message
                // text.
                this.showNotification(title, message, 2, currentCount, true, false, null);
            }
        }
    }

    @Override
    public void onMessageRes(@ResourceId int resId) {
        boolean shouldNotify = GoogleDriveService.flowFlag;
        // A resource id of 10 is ignored entirely and leaves the state unchanged.
        if (resId == 10) {
            return;
        }
        int oldState = ((Integer) this.state.getAndSet(Integer.valueOf(15))).intValue();
        // Only the first message after entering stage 15 is handled. Later ones return until
        // another stage intervenes.
        if (oldState == 15) {
            return;
        }
        Log.i(strings[18] + GoogleDriveHelper.getMessageForCode(resId));
        boolean shouldShowRestoreNotification = this.enabled;
        if (shouldShowRestoreNotification) {
            Log.i(strings[19]);
        }
        boolean restartExpected;
        // When enabled and GoogleDriveService.flowFlag is clear, the failure notice is shown
        // immediately. Otherwise the restore state and restart count decide.
        if (shouldShowRestoreNotification && !shouldNotify) {
            restartExpected = true;
        } else {
            int restartStateValue = GoogleDriveService.getRestoreState();
            // show the failure notification only on every n-th failed attempt
            int modulo = 2;
            // With flowFlag clear, states 0, 1 and 4 set modulo to 5, states 2 and 3 keep 2, and
            // any other state logs an error and uses 2.
            switch (restartStateValue) {
                case 0:
                case 1:
                case 4:
                    modulo = 5;
                    if (!shouldNotify) {
                        break;
                    }
                case 2:
                case 3:
                    if (!shouldNotify) {
                        break;
                    }
                default:
                    Log.e(strings[21] + restartStateValue);
                    modulo = 2;
            }
            int restartCount = GoogleDriveService.getRestartCount();
            // The check uses the count plus one. With modulo 5, a count of 4 gives 5 % 5 = 0 and
            // shows the notice, while a count of 3 gives 4 % 5 = 4 and does not.
            restartExpected = (restartCount + 1) % modulo == 0;
            Log.i(strings[23] + GoogleDriveHelper.getRestoreStateName(restartStateValue) + strings[20] + restartCount + strings[22] + restartExpected);
        }
        if (restartExpected) {
            String contentTitle = this.context.getString(R.string.gdrive_backup_notification_title_finished_failed);
            String contentText = this.context.getString(R.string.gdrive_backup_notification_string_finished);
            // Priority 1 removes the progress bar. The notice auto-cancels and is not ongoing.
            this.showNotification(contentTitle, contentText, 1, -1, false, true, null);
        }
    }

    @Override
    public void onRestoreError(@ResourceId int messageResId) {
        // Only logs the message for the code. Neither the stage nor the notification changes.
        Log.i(strings[43] + GoogleDriveHelper.getMessageForCode(messageResId));
    }

    @Override
    public void onFlagB(boolean flag) {
    }

    @Override
    public void onRestoreFinished(boolean flag) {
    }

    @Override
    public void onNothingRunning() {
        // Removes the notification without changing the stage code.
        this.notificationManager.cancel(8);
    }

    @Override
    public void onFinished() {
        // Records stage 13 without posting, so the next stage callback sees a change and acts as
        // if newly entered.
        this.state.getAndSet(Integer.valueOf(13));
    }

    @Override
    public void onStageChanged(@ResourceId int stageResId) {
        // A resource id of 10 is ignored, as in onMessageRes.
        if (stageResId == 10) {
            return;
        }
        int oldState = ((Integer) this.state.getAndSet(Integer.valueOf(27))).intValue();
        // The restore-failed notice is logged and posted only on entry into stage 27.
        if (oldState != 27) {
            Log.i(strings[33] + GoogleDriveHelper.getMessageForCode(stageResId));
            String title = this.context.getString(R.string.gdrive_media_restore_title_failed);
            String message = this.context.getString(R.string.gdrive_media_restore_notification_string_failed);
            this.showNotification(title, message, 1, -1, false, true, null);
        }
    }

    @Override
    public void onBackupPreparing() {
        // When backups are disabled, any showing notification is removed instead. Otherwise the
        // preparing notice is posted once per entry into stage 11.
        if (!this.enabled) {
            this.cancelNotification();
        } else {
            int oldState = ((Integer) this.state.getAndSet(Integer.valueOf(11))).intValue();
            if (oldState != 11) {
                Log.i(strings[32]);
                String contentTitle = this.context.getString(R.string.gdrive_backup_title);
                String contentText = this.context.getString(
                        R.string.gdrive_backup_notification_string_preparation_message);
                this.showNotification(contentTitle, contentText, 2, -1, true, false, null);
            }
        }
    }

    @Override
    public void onMediaRestoreFinished(boolean flag, long failedCount, long totalCount) {
        // The summary is logged only on entry into stage 33, but the notification is posted or
        // cancelled on every call.
        int oldState = ((Integer) this.state.getAndSet(Integer.valueOf(33))).intValue();
        if (oldState != 33) {
            Log.i(strings[6] + (flag ? strings[8] : strings[5]) + strings[7] + totalCount + strings[9] + failedCount);
        }
        // A zero total means nothing was restored, so no summary notification is left behind.
        if (totalCount == 0L) {
            this.cancelNotification();
        } else {
            String title = this.context.getString(R.string.gdrive_media_restore_title_finished);
            String message;
            if (failedCount > 0L) {
                // The succeeded amount is total minus failed. For example, a total of 10 with 3
                // failed formats 7 and 3. If flowFlag is set, this is replaced by the no-failures
                // text showing the total.
                message = this.context.getString(
                        R.string.gdrive_media_restore_notification_string_finished_with_failures,
                        TextHelper.formatSize(this.context, totalCount - failedCount),
                        TextHelper.formatSize(this.context, failedCount)
                );
                if (GoogleDriveService.flowFlag) {
                    message = this.context.getString(
                            R.string.gdrive_media_restore_notification_string_finished_no_failures,
                            TextHelper.formatSize(this.context, totalCount));
                }
            } else {
                message = this.context.getString(
                        R.string.gdrive_media_restore_notification_string_finished_no_failures,
                        TextHelper.formatSize(this.context, totalCount));
            }
            this.showNotification(title, message, 1, -1, false, true, null);
        }
    }

    @Override
    public void onBackupFinished(boolean success) {
        if (this.enabled) {
            int oldState = ((Integer) this.state.getAndSet(Integer.valueOf(23))).intValue();
            if (oldState != 23) {
                Log.i(strings[25]);
                // Resetting lastPercent lets the next backup's first progress report post even at
                // a low percentage.
                this.lastPercent = 0;
                // The title depends on success, while the body text is shared. It posts once per
                // entry into stage 23 while enabled.
                int titleRes = success ? R.string.gdrive_backup_notification_title_finished_success
                        : R.string.gdrive_backup_notification_title_finished_failed;
                this.showNotification(this.context.getString(titleRes),
                        this.context.getString(R.string.gdrive_backup_notification_string_finished), 1, -1, false,
                        true, null);
            }
        }
    }

    /**
     * Registers the receiver of a button (or of the swipe that removes the notification) in the place of the one
     * registered before, and gives the intent that reaches it, under an action of its own.
     */
    private PendingIntent register(BroadcastReceiver receiver) {
        // The receiver's class name is both the map key and the broadcast action, so each receiver
        // class owns exactly one action.
        String action = receiver.getClass().getName();
        // put returns the receiver replaced under the same key. It is unregistered so that only
        // the newest instance reacts.
        BroadcastReceiver previous = this.buttonReceivers.put(action, receiver);
        if (previous != null) {
            try {
                this.context.unregisterReceiver(previous);
            } catch (IllegalArgumentException ignored) {
            }
        }
        this.context.registerReceiver(receiver, new IntentFilter(action));
        // Request code 0 is shared, but the distinct action strings keep these PendingIntents
        // apart, because intent matching compares actions.
        return PendingIntent.getBroadcast(this.context, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Convenience form that passes no delete intent and wraps the single action.
     */
    private void showNotification(@NonNull String title, @NonNull String text, @DriveAnnotation int priority, int progress, boolean checkBusy, boolean visible, @Nullable NotificationCompat.Action actionCompat) {
        this.showNotification(title, text, priority, progress, checkBusy, visible, null, actionCompat);
    }

    /**
     * Posts every notification. checkBusy becomes the ongoing flag, visible becomes auto-cancel,
     * and progress is used only for priority 3.
     */
    private void showNotification(@NonNull String title, @NonNull String text, @DriveAnnotation int priority, int progress, boolean checkBusy, boolean visible, @Nullable PendingIntent deleteIntent, NotificationCompat.Action... actions) {
        boolean autoRemove = GoogleDriveService.flowFlag;
        // A non-ongoing notice is not posted while SettingsGoogleDrive.isScreenResumed() is true.
        // With flowFlag clear, the method cancels and returns.
        if (!checkBusy && SettingsGoogleDrive.isScreenResumed()) {
            this.cancelNotification();
            if (!autoRemove) {
                return;
            }
        }
        // Recorded before posting, so the progress callbacks compare their next text against this
        // one.
        this.lastText = text;
        // When the previous post had actions, it is cancelled so the new one is posted anew rather
        // than updating it.
        if (this.hasAction) {
            this.notificationManager.cancel(8);
        }
        NotificationCompat.Builder builder = createNotificationBuilder();
        int n2 = priority;
        // With flowFlag clear, priority 1 clears the bar, 3 shows a determinate bar out of 100 at
        // progress, and 2 shows an indeterminate bar. Any other value throws
        // IllegalStateException.
        switch (n2) {
            case 1:
                builder.setProgress(0, 0, false);
                if (!autoRemove) {
                    break;
                }
            case 3:
                builder.setProgress(100, progress, false);
                if (!autoRemove) {
                    break;
                }
            case 2:
                builder.setProgress(100, progress, true);
                if (!autoRemove) {
                    break;
                }
            default:
                throw new IllegalStateException(strings[27] + n2);
        }
        builder.setAutoCancel(visible);
        builder.setOngoing(checkBusy);
        builder.setContentTitle(title);
        builder.setContentText(text);
        // Stored for cancelIfNotOngoing.
        this.ongoing = checkBusy;
        this.hasAction = false;
        // Null entries are skipped, so callers may pass optional actions directly. hasAction ends
        // true only if at least one action was added.
        for (NotificationCompat.Action actionCompat : actions) {
            if (actionCompat != null) {
                this.hasAction = true;
                builder.addAction(actionCompat);
            }
        }
        if (deleteIntent != null) {
            builder.setDeleteIntent(deleteIntent);
        }
        StringBuilder builderText = new StringBuilder();
        if (n2 == 2) {
            builderText.append(strings[28]);
        }
        if (n2 != 2 || autoRemove) {
            builderText.append(progress).append('%');
        }
        // Locks on the shared manager so that notify calls from different callback threads run one
        // at a time.
        synchronized (this.notificationManager) {
            this.notificationManager.notify(8, builder.build());
        }
    }

    @Override
    public void onResumed() {
    }
}
