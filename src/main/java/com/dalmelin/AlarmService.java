/*
 * Runs on an IntentService worker thread and routes each incoming intent, by its action, to one of
 * five handlers. The handlers cover a guarded store backup with temp-file cleanup, log rotation
 * with a periodic phone-id refresh and maintenance, a memory and background-data check, re-arming
 * of the service's alarms with a choice of time server host, and a clock sync that queries that
 * host and posts a sticky ElapsedClock. Alarms are armed through AlarmManager as broadcasts
 * addressed to AlarmBroadcastReceiver, and onHandleIntent calls
 * AlarmBroadcastReceiver.completeWakefulIntent once the chosen handler returns. The serverHost
 * field links the handlers: refreshAlarmsAndDeviceName writes it and syncClockWithServer resolves
 * it. Log texts, actions, service names, preference keys and permission names all come from the
 * decodedStrings table, which the static initializer fills.
 */
package com.dalmelin;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.contact.ContactFilter;
import com.dalmelin.contact.ContactLoader;
import com.dalmelin.gdrive.GoogleDriveHelper;
import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.notification.PendingMessageNotifier;
import com.dalmelin.phoneid.PhoneIdStore;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.fieldstats.BackupFrequency;
import com.lanvedor.fieldstats.BackupNetwork;
import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.VideoTranscodeSupport;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;
import com.lanvedor.util.dns.DnsResolver;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.NtpClient;
import org.SyncTracker;

public class AlarmService extends IntentService {
    /**
     * Table of 83 strings that the whole class reads by fixed index, for log texts, intent
     * actions, system service names, preference keys and permission names. Any change to the order
     * in which the initializer fills it shifts the meaning of every index used below.
     */
    private static final String[] decodedStrings;
    /**
     * Starts as table entry 69. refreshAlarmsAndDeviceName may overwrite it and
     * syncClockWithServer reads it, so a clock sync that runs before any refresh uses this
     * default.
     */
    private String serverHost = decodedStrings[69];

    // Decodes the masked string table once per class load.
    static {
        // One slot per loop pass, indices 0 to 82; each pass fills exactly one slot, so 83 passes
        // complete the table.
        String[] strings = new String[83];
        String encoded = "";
        int state = -1;
        String[] target = strings;
        int index = 0;
        while (true) {
            // Each character is XORed with a key taken from a fixed cycle of five values chosen by
            // position modulo 5. For example, position 7 gives 7 % 5 = 2 and uses the third key,
            // and position 10 wraps back to the first.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 82;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            // The rebuilt text is interned and handed to GB.StartApp, and it is that call's return
            // value, not the XOR result itself, that gets stored.
            String decoded = GB.StartApp(new String(chars).intern());
            // The state works as a counter. The default branch (initial state -1) writes slot 0
            // and moves to state 0 with index 1, and each state n writes slot n+1 and prepares
            // slot n+2. Case 81 writes the last slot, 82, and is the only branch that does not
            // continue.
            switch (state) {
                case 0:
                    target[index] = decoded;
                    state = 1;
                    encoded = "";
                    target = strings;
                    index = 2;
                    continue;
                case 1:
                    target[index] = decoded;
                    state = 2;
                    encoded = "";
                    target = strings;
                    index = 3;
                    continue;
                case 2:
                    target[index] = decoded;
                    state = 3;
                    encoded = "";
                    target = strings;
                    index = 4;
                    continue;
                case 3:
                    target[index] = decoded;
                    state = 4;
                    encoded = "";
                    target = strings;
                    index = 5;
                    continue;
                case 4:
                    target[index] = decoded;
                    state = 5;
                    encoded = "";
                    target = strings;
                    index = 6;
                    continue;
                case 5:
                    target[index] = decoded;
                    state = 6;
                    encoded = "";
                    target = strings;
                    index = 7;
                    continue;
                case 6:
                    target[index] = decoded;
                    state = 7;
                    encoded = "";
                    target = strings;
                    index = 8;
                    continue;
                case 7:
                    target[index] = decoded;
                    state = 8;
                    encoded = "";
                    target = strings;
                    index = 9;
                    continue;
                case 8:
                    target[index] = decoded;
                    state = 9;
                    encoded = "";
                    target = strings;
                    index = 10;
                    continue;
                case 9:
                    target[index] = decoded;
                    state = 10;
                    encoded = "";
                    target = strings;
                    index = 11;
                    continue;
                case 10:
                    target[index] = decoded;
                    state = 11;
                    encoded = "";
                    target = strings;
                    index = 12;
                    continue;
                case 11:
                    target[index] = decoded;
                    state = 12;
                    encoded = "";
                    target = strings;
                    index = 13;
                    continue;
                case 12:
                    target[index] = decoded;
                    state = 13;
                    encoded = "";
                    target = strings;
                    index = 14;
                    continue;
                case 13:
                    target[index] = decoded;
                    state = 14;
                    encoded = "";
                    target = strings;
                    index = 15;
                    continue;
                case 14:
                    target[index] = decoded;
                    state = 15;
                    encoded = "";
                    target = strings;
                    index = 16;
                    continue;
                case 15:
                    target[index] = decoded;
                    state = 16;
                    encoded = "";
                    target = strings;
                    index = 17;
                    continue;
                case 16:
                    target[index] = decoded;
                    state = 17;
                    encoded = "";
                    target = strings;
                    index = 18;
                    continue;
                case 17:
                    target[index] = decoded;
                    state = 18;
                    encoded = "";
                    target = strings;
                    index = 19;
                    continue;
                case 18:
                    target[index] = decoded;
                    state = 19;
                    encoded = "";
                    target = strings;
                    index = 20;
                    continue;
                case 19:
                    target[index] = decoded;
                    state = 20;
                    encoded = "";
                    target = strings;
                    index = 21;
                    continue;
                case 20:
                    target[index] = decoded;
                    state = 21;
                    encoded = "";
                    target = strings;
                    index = 22;
                    continue;
                case 21:
                    target[index] = decoded;
                    state = 22;
                    encoded = "";
                    target = strings;
                    index = 23;
                    continue;
                case 22:
                    target[index] = decoded;
                    state = 23;
                    encoded = "";
                    target = strings;
                    index = 24;
                    continue;
                case 23:
                    target[index] = decoded;
                    state = 24;
                    encoded = "";
                    target = strings;
                    index = 25;
                    continue;
                case 24:
                    target[index] = decoded;
                    state = 25;
                    encoded = "";
                    target = strings;
                    index = 26;
                    continue;
                case 25:
                    target[index] = decoded;
                    state = 26;
                    encoded = "";
                    target = strings;
                    index = 27;
                    continue;
                case 26:
                    target[index] = decoded;
                    state = 27;
                    encoded = "";
                    target = strings;
                    index = 28;
                    continue;
                case 27:
                    target[index] = decoded;
                    state = 28;
                    encoded = "";
                    target = strings;
                    index = 29;
                    continue;
                case 28:
                    target[index] = decoded;
                    state = 29;
                    encoded = "";
                    target = strings;
                    index = 30;
                    continue;
                case 29:
                    target[index] = decoded;
                    state = 30;
                    encoded = "";
                    target = strings;
                    index = 31;
                    continue;
                case 30:
                    target[index] = decoded;
                    state = 31;
                    encoded = "";
                    target = strings;
                    index = 32;
                    continue;
                case 31:
                    target[index] = decoded;
                    state = 32;
                    encoded = "";
                    target = strings;
                    index = 33;
                    continue;
                case 32:
                    target[index] = decoded;
                    state = 33;
                    encoded = "";
                    target = strings;
                    index = 34;
                    continue;
                case 33:
                    target[index] = decoded;
                    state = 34;
                    encoded = "";
                    target = strings;
                    index = 35;
                    continue;
                case 34:
                    target[index] = decoded;
                    state = 35;
                    encoded = "";
                    target = strings;
                    index = 36;
                    continue;
                case 35:
                    target[index] = decoded;
                    state = 36;
                    encoded = "";
                    target = strings;
                    index = 37;
                    continue;
                case 36:
                    target[index] = decoded;
                    state = 37;
                    encoded = "";
                    target = strings;
                    index = 38;
                    continue;
                case 37:
                    target[index] = decoded;
                    state = 38;
                    encoded = "";
                    target = strings;
                    index = 39;
                    continue;
                case 38:
                    target[index] = decoded;
                    state = 39;
                    encoded = "";
                    target = strings;
                    index = 40;
                    continue;
                case 39:
                    target[index] = decoded;
                    state = 40;
                    encoded = "";
                    target = strings;
                    index = 41;
                    continue;
                case 40:
                    target[index] = decoded;
                    state = 41;
                    encoded = "";
                    target = strings;
                    index = 42;
                    continue;
                case 41:
                    target[index] = decoded;
                    state = 42;
                    encoded = "";
                    target = strings;
                    index = 43;
                    continue;
                case 42:
                    target[index] = decoded;
                    state = 43;
                    encoded = "";
                    target = strings;
                    index = 44;
                    continue;
                case 43:
                    target[index] = decoded;
                    state = 44;
                    encoded = "";
                    target = strings;
                    index = 45;
                    continue;
                case 44:
                    target[index] = decoded;
                    state = 45;
                    encoded = "";
                    target = strings;
                    index = 46;
                    continue;
                case 45:
                    target[index] = decoded;
                    state = 46;
                    encoded = "";
                    target = strings;
                    index = 47;
                    continue;
                case 46:
                    target[index] = decoded;
                    state = 47;
                    encoded = "";
                    target = strings;
                    index = 48;
                    continue;
                case 47:
                    target[index] = decoded;
                    state = 48;
                    encoded = "";
                    target = strings;
                    index = 49;
                    continue;
                case 48:
                    target[index] = decoded;
                    state = 49;
                    encoded = "";
                    target = strings;
                    index = 50;
                    continue;
                case 49:
                    target[index] = decoded;
                    state = 50;
                    encoded = "";
                    target = strings;
                    index = 51;
                    continue;
                case 50:
                    target[index] = decoded;
                    state = 51;
                    encoded = "";
                    target = strings;
                    index = 52;
                    continue;
                case 51:
                    target[index] = decoded;
                    state = 52;
                    encoded = "";
                    target = strings;
                    index = 53;
                    continue;
                case 52:
                    target[index] = decoded;
                    state = 53;
                    encoded = "";
                    target = strings;
                    index = 54;
                    continue;
                case 53:
                    target[index] = decoded;
                    state = 54;
                    encoded = "";
                    target = strings;
                    index = 55;
                    continue;
                case 54:
                    target[index] = decoded;
                    state = 55;
                    encoded = "";
                    target = strings;
                    index = 56;
                    continue;
                case 55:
                    target[index] = decoded;
                    state = 56;
                    encoded = "";
                    target = strings;
                    index = 57;
                    continue;
                case 56:
                    target[index] = decoded;
                    state = 57;
                    encoded = "";
                    target = strings;
                    index = 58;
                    continue;
                case 57:
                    target[index] = decoded;
                    state = 58;
                    encoded = "";
                    target = strings;
                    index = 59;
                    continue;
                case 58:
                    target[index] = decoded;
                    state = 59;
                    encoded = "";
                    target = strings;
                    index = 60;
                    continue;
                case 59:
                    target[index] = decoded;
                    state = 60;
                    encoded = "";
                    target = strings;
                    index = 61;
                    continue;
                case 60:
                    target[index] = decoded;
                    state = 61;
                    encoded = "";
                    target = strings;
                    index = 62;
                    continue;
                case 61:
                    target[index] = decoded;
                    state = 62;
                    encoded = "";
                    target = strings;
                    index = 63;
                    continue;
                case 62:
                    target[index] = decoded;
                    state = 63;
                    encoded = "";
                    target = strings;
                    index = 64;
                    continue;
                case 63:
                    target[index] = decoded;
                    state = 64;
                    encoded = "";
                    target = strings;
                    index = 65;
                    continue;
                case 64:
                    target[index] = decoded;
                    state = 65;
                    encoded = "";
                    target = strings;
                    index = 66;
                    continue;
                case 65:
                    target[index] = decoded;
                    state = 66;
                    encoded = "";
                    target = strings;
                    index = 67;
                    continue;
                case 66:
                    target[index] = decoded;
                    state = 67;
                    encoded = "";
                    target = strings;
                    index = 68;
                    continue;
                case 67:
                    target[index] = decoded;
                    state = 68;
                    encoded = "";
                    target = strings;
                    index = 69;
                    continue;
                case 68:
                    target[index] = decoded;
                    state = 69;
                    encoded = "";
                    target = strings;
                    index = 70;
                    continue;
                case 69:
                    target[index] = decoded;
                    state = 70;
                    encoded = "";
                    target = strings;
                    index = 71;
                    continue;
                case 70:
                    target[index] = decoded;
                    state = 71;
                    encoded = "";
                    target = strings;
                    index = 72;
                    continue;
                case 71:
                    target[index] = decoded;
                    state = 72;
                    encoded = "";
                    target = strings;
                    index = 73;
                    continue;
                case 72:
                    target[index] = decoded;
                    state = 73;
                    encoded = "";
                    target = strings;
                    index = 74;
                    continue;
                case 73:
                    target[index] = decoded;
                    state = 74;
                    encoded = "";
                    target = strings;
                    index = 75;
                    continue;
                case 74:
                    target[index] = decoded;
                    state = 75;
                    encoded = "";
                    target = strings;
                    index = 76;
                    continue;
                case 75:
                    target[index] = decoded;
                    state = 76;
                    encoded = "";
                    target = strings;
                    index = 77;
                    continue;
                case 76:
                    target[index] = decoded;
                    state = 77;
                    encoded = "";
                    target = strings;
                    index = 78;
                    continue;
                case 77:
                    target[index] = decoded;
                    state = 78;
                    encoded = "";
                    target = strings;
                    index = 79;
                    continue;
                case 78:
                    target[index] = decoded;
                    state = 79;
                    encoded = "";
                    target = strings;
                    index = 80;
                    continue;
                case 79:
                    target[index] = decoded;
                    state = 80;
                    encoded = "";
                    target = strings;
                    index = 81;
                    continue;
                case 80:
                    target[index] = decoded;
                    state = 81;
                    encoded = "";
                    target = strings;
                    index = 82;
                    continue;
                case 81:
                    target[index] = decoded;
                    // The static field is set only after all 83 slots have been written, which
                    // happens in the last state.
                    decodedStrings = strings;
                    break;
                default:
                    target[index] = decoded;
                    state = 0;
                    encoded = "";
                    target = strings;
                    index = 1;
                    continue;
            }
            // This break leaves the while loop. Only case 81 reaches it, because every other case
            // ends in continue.
            break;
        }
    }

    /**
     * IntentService uses this name for its single worker thread, and that thread runs
     * onHandleIntent for one intent at a time, in arrival order.
     */
    public AlarmService() {
        super(decodedStrings[68]);
    }

    private void scheduleHourlyAlarm() {
        // Type 3 is ELAPSED_REALTIME_WAKEUP. A first trigger at 0 elapsed ms is already past, so
        // the alarm fires soon after arming and then about every 3600000 ms (one hour). Because
        // the broadcast is inexact, the system may batch it. Re-arming with an equal PendingIntent
        // replaces the earlier alarm instead of adding a second one.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, new Intent(decodedStrings[46], null, this, AlarmBroadcastReceiver.class), 0);
        ((AlarmManager) getSystemService(decodedStrings[47])).setInexactRepeating(3, 0, 3600000, broadcast);
    }

    /**
     * Runs the nightly work under a 10-minute (600000 ms) partial wake lock. A chain of guards can
     * stop early: the user or message store is not ready, a call is active, the app is in the
     * background, or a transfer is in progress that does not need attention. Each guard logs, may
     * set App.clockChecked, and re-arms the nightly alarm before returning. If no guard stops it,
     * the method starts StoreBackupTask(true) and the temp-file cleanup. It re-arms the 02:00
     * alarm on every path, because that alarm is one-shot and the chain would end otherwise.
     */
    private void handleDeferredWork(@NonNull Intent intent) {
        boolean debugMode = DialogToastActivity.debugMode;
        Log.i(decodedStrings[79] + intent);
        PowerManager powerManager = (PowerManager) getSystemService(decodedStrings[82]);
        PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(1, decodedStrings[81]);
        // The lock is not reference-counted, so the single release in finally drops it however
        // many times it was acquired. The timeout in acquire caps how long it can be held if the
        // method never reaches finally.
        newWakeLock.setReferenceCounted(false);
        newWakeLock.acquire(600000);
        try {
            App.Me me = App.me;
            if (me == null || !App.getMessageStore.isReady()) {
                Log.i(decodedStrings[76]);
                if (!debugMode) {
                    scheduleNightlyAlarm();
                    return;
                }
            }
            // An active call sets clockChecked to true, the same as the transfer-in-progress case,
            // while the not-ready and background cases leave or set it false.
            if (App.callActive) {
                Log.i(decodedStrings[80]);
                App.clockChecked = true;
                if (!debugMode) {
                    scheduleNightlyAlarm();
                    return;
                }
            }
            if (App.inBackground) {
                Log.i(decodedStrings[77]);
                App.clockChecked = false;
                if (!debugMode) {
                    scheduleNightlyAlarm();
                    return;
                }
            }
            // getStickyEvent returns the last posted TransferProgress or null. Null means no
            // transfer has been reported, so the backup goes ahead.
            TransferProgress progress = (TransferProgress) EventBus.getDefault().getStickyEvent(TransferProgress.class);
            // The method stops only when a progress event exists and does not need attention. A
            // progress event that does need attention lets the backup go ahead.
            if (!(progress == null || progress.needsAttention())) {
                Log.i(decodedStrings[78]);
                App.clockChecked = true;
                if (!debugMode) {
                    scheduleNightlyAlarm();
                    return;
                }
            }
            Log.i(decodedStrings[74]);
            App.clockChecked = false;
            AsyncExecutors.executeTask(new StoreBackupTask(true), new Void[0]);
            // This second 2-minute (120000 ms) lock is handed to TempFileCleanupTask because the
            // outer lock is released in finally as soon as this method returns, while the cleanup
            // is still running on an executor thread.
            PowerManager.WakeLock newWakeLock2 = powerManager.newWakeLock(1, decodedStrings[75]);
            newWakeLock2.setReferenceCounted(false);
            newWakeLock2.acquire(120000);
            AsyncExecutors.execute(new TempFileCleanupTask(this, newWakeLock2));
            scheduleNightlyAlarm();
        } finally {
            newWakeLock.release();
        }
    }

    /**
     * Static entry point that lets other classes in the package run the private pending-message
     * check on a given service instance.
     */
    static void invokeProcessPendingMessages(AlarmService alarmService) {
        alarmService.processPendingMessages();
    }

    /**
     * Static entry point to the private clock sync; the intent is passed on only for logging.
     */
    static void invokeSyncClock(AlarmService alarmService, Intent intent) {
        alarmService.syncClockWithServer(intent);
    }

    private void scheduleHalfDailyAlarm() {
        // Same pattern as the hourly alarm, but with a 43200000 ms (12-hour) interval; it uses its
        // own action string, so both repeating alarms can exist at once.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, new Intent(decodedStrings[66], null, this, AlarmBroadcastReceiver.class), 0);
        ((AlarmManager) getSystemService(decodedStrings[67])).setInexactRepeating(3, 0, 43200000, broadcast);
    }

    /**
     * Logs memory figures first, then runs exactly one of StoreBackupTask(false) or AlarmRunnable,
     * depending on App.checkEventFlag. If background data is reported as off, it saves a flag,
     * restarts the message service and checks a named process. App.checkConnection runs on every
     * path.
     */
    private void handleBackupIntent(@NonNull Intent intent) {
        Log.i(decodedStrings[43] + intent);
        logMemoryUsage();
        boolean eventFlag = App.checkEventFlag();
        if (eventFlag) {
            AsyncExecutors.executeTask(new StoreBackupTask(false), new Void[0]);
        }
        if (!eventFlag || DialogToastActivity.debugMode) {
            AsyncExecutors.execute(new AlarmRunnable(this));
        }
        // The system service name comes from table entry 42, and the result is cast to
        // ConnectivityManager, so that entry must name the connectivity service.
        boolean backgroundDataSetting = ((ConnectivityManager) getSystemService(decodedStrings[42])).getBackgroundDataSetting();
        Log.i(decodedStrings[45] + backgroundDataSetting);
        if (!backgroundDataSetting) {
            App.saveFlag(this, true);
            App.restartMessageService(this);
            App.checkProcessRunning(decodedStrings[44]);
        }
        App.checkConnection();
    }

    /**
     * Static entry point to reportFieldStats. The caller must be on a worker thread, or
     * reportFieldStats throws.
     */
    static void invokeReportFieldStats(AlarmService alarmService) {
        alarmService.reportFieldStats();
    }

    /**
     * Collects device, contact, backup, permission and codec values into FieldStatsLogger. It
     * calls FieldStatsReporter.startReport after the contact counts and finishReport at the end.
     * Values that cannot be read are skipped rather than recorded as zero: a null contact count, a
     * WhatsApp contact count of -1, a null database size, a missing account, or an unmapped codec
     * result.
     */
    private void reportFieldStats() {
        int i;
        boolean debugMode = DialogToastActivity.debugMode;
        // Guard against the main thread: contact counting and the other reads below can be slow,
        // so calling from the UI looper throws IllegalThreadStateException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException(decodedStrings[41]);
        }
        FieldStatsLogger.setInteger(this, FieldStat.CLASS_COUNT, Integer.valueOf(DeviceEnvironment.getClassCount()));
        // Class names are recorded only when the class count is 10 or less, and cut to 1000
        // characters. A 2500-character list, for example, keeps its first 1000 characters, and a
        // 300-character list is kept whole.
        if (DeviceEnvironment.getClassCount() <= 10) {
            String classNames = DeviceEnvironment.getClassNames();
            FieldStatsLogger.setString(this, FieldStat.CLASS_NAMES, classNames.substring(0, Math.min(classNames.length(), 1000)));
        }
        FieldStatsLogger.setBoolean(this, FieldStat.IS_BLUESTACKS, Boolean.valueOf(DeviceEnvironment.isBluestacks()));
        FieldStatsLogger.setBoolean(this, FieldStat.IS_GENYMOTION, Boolean.valueOf(DeviceEnvironment.isGenymotion()));
        FieldStatsLogger.setString(this, FieldStat.SIGNATURE_HASH, DeviceEnvironment.getSignatureHash(this));
        if (DeviceEnvironment.isMonkeyRunnerRunning()) {
            FieldStatsLogger.setBoolean(this, FieldStat.IS_MONKEYRUNNER_RUNNING, Boolean.valueOf(true));
        }
        FieldStatsLogger.setBoolean(this, FieldStat.IS_WHATSAPP_PLUS_USER, Boolean.valueOf(DeviceEnvironment.isWhatsAppPlusUser()));
        FieldStatsLogger.setInteger(this, FieldStat.GOOGLE_ACCOUNT_COUNT, Integer.valueOf(DeviceEnvironment.getGoogleAccountCount()));
        FieldStatsLogger.setBoolean(this, FieldStat.ANDROID_HAS_SD_CARD, DeviceEnvironment.hasSdCard());
        FieldStatsLogger.setBoolean(this, FieldStat.ANDROID_IS_SD_CARD_REMOVABLE, Boolean.valueOf(App.isSdCardRemovable()));
        Integer countContacts = ContactLoader.countContacts(ContactFilter.BOTH);
        if (countContacts != null) {
            FieldStatsLogger.setInteger(this, FieldStat.ADDRESSBOOK_SIZE, countContacts);
        }
        int waSize = App.contactStore.getWhatsAppContactCount();
        if (waSize != -1) {
            FieldStatsLogger.setInteger(this, FieldStat.ADDRESSBOOK_WHATSAPP_SIZE, Integer.valueOf(waSize));
        }
        FieldStatsReporter.startReport();
        Long databaseSize = MessageSender.getDatabaseSize();
        if (databaseSize != null) {
            FieldStatsLogger.setNumber(this, FieldStat.CHAT_DATABASE_SIZE, Double.valueOf((double) databaseSize.longValue()));
        }
        FieldStatsLogger.setBoolean(this, FieldStat.ANDROID_IS_JID_GOOGLE_DRIVE_ELIGIBLE, Boolean.valueOf(GoogleDriveHelper.isBackupAllowed(App.mode, App.logLevel)));
        FieldStatsLogger.setBoolean(this, FieldStat.ANDROID_IS_JID_GOOGLE_DRIVE_CAPABLE, Boolean.valueOf(GoogleDriveService.isDriveCapable()));
        boolean playServices = App.isPlayServicesAvailable();
        FieldStatsLogger.setBoolean(this, FieldStat.GOOGLE_PLAY_SERVICES_AVAILABLE, Boolean.valueOf(playServices));
        // Stored backup frequencies 0 to 4 map to OFF, DAILY, WEEKLY, MONTHLY and MANUAL codes.
        // Any other value is logged as an error and recorded as the raw number, so an unknown
        // setting still shows up in the stats.
        int s = GoogleDriveService.getBackupFrequency();
        switch (s) {
            case 0:
                i = BackupFrequency.OFF.getCode();
                if (!debugMode) {
                    break;
                }
            case 1:
                i = BackupFrequency.DAILY.getCode();
                if (!debugMode) {
                    break;
                }
            case 2:
                i = BackupFrequency.WEEKLY.getCode();
                if (!debugMode) {
                    break;
                }
            case 3:
                i = BackupFrequency.MONTHLY.getCode();
                if (!debugMode) {
                    break;
                }
            case 4:
                i = BackupFrequency.MANUAL.getCode();
                if (!debugMode) {
                    break;
                }
            default:
                Log.e(decodedStrings[33] + s);
                i = s;
                break;
        }
        FieldStatsLogger.setNumber(this, FieldStat.BACKUP_SCHEDULE, Double.valueOf((double) i));
        String accountName = GoogleDriveService.getAccountName();
        // Both the last-backup time and the network setting are reported only when a backup
        // account name is set.
        if (accountName != null) {
            long lastBackup = GoogleDriveService.getLastBackupTimestamp(accountName);
            // A timestamp of 0 or -1 means no usable backup time, so in that case nothing is
            // written for LAST_BACKUP_TIMESTAMP.
            if (!(lastBackup == 0 || lastBackup == -1)) {
                Log.i(String.format(Locale.ENGLISH, decodedStrings[30], Long.valueOf(lastBackup)));
                FieldStatsLogger.setNumber(this, FieldStat.LAST_BACKUP_TIMESTAMP, Double.valueOf((double) lastBackup));
            }
            int networkSetting = GoogleDriveService.getBackupNetworkSetting();
            // Network setting 0 maps to WIFI_ONLY and 1 to WIFI_OR_CELLULAR. Other values are
            // logged and recorded raw, the same way as the frequency above.
            switch (networkSetting) {
                case 0:
                    i = BackupNetwork.WIFI_ONLY.getCode();
                    if (!debugMode) {
                        break;
                    }
                case 1:
                    i = BackupNetwork.WIFI_OR_CELLULAR.getCode();
                    if (!debugMode) {
                        break;
                    }
                default:
                    Log.e(decodedStrings[39] + networkSetting);
                    i = networkSetting;
                    break;
            }
            FieldStatsLogger.setNumber(this, FieldStat.BACKUP_NETWORK_SETTING, Double.valueOf((double) i));
        }
        // Each permission is stored as the integer App.checkPermission returns for that permission
        // name from the table.
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_ACCESS_COARSE_LOCATION, Integer.valueOf(App.checkPermission(this, decodedStrings[31])));
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_ACCESS_FINE_LOCATION, Integer.valueOf(App.checkPermission(this, decodedStrings[32])));
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_CAMERA, Integer.valueOf(App.checkPermission(this, decodedStrings[37])));
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_GET_ACCOUNTS, Integer.valueOf(App.checkPermission(this, decodedStrings[28])));
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_READ_CONTACTS, Integer.valueOf(App.checkPermission(this, decodedStrings[36])));
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_WRITE_CONTACTS, Integer.valueOf(App.checkPermission(this, decodedStrings[40])));
        // Below API 23 the read-storage permission is recorded as 0 without being checked; from
        // API 23 on it is checked like the others.
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_READ_EXTERNAL_STORAGE, Integer.valueOf(Build.VERSION.SDK_INT < 23 ? 0 : App.checkPermission(this, decodedStrings[38])));
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_WRITE_EXTERNAL_STORAGE, Integer.valueOf(App.checkPermission(this, decodedStrings[34])));
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_RECORD_AUDIO, Integer.valueOf(App.checkPermission(this, decodedStrings[35])));
        FieldStatsLogger.setInteger(this, FieldStat.PERMISSION_RECEIVE_SMS, Integer.valueOf(App.checkPermission(this, decodedStrings[29])));
        VideoTranscodeSupport transcodeSupport = null;
        // The encoder-support enum's ordinal is mapped through CodecSupportOrdinals.ordinals to 1
        // to 4, and each of those picks a VideoTranscodeSupport value. Any other mapped value
        // leaves transcodeSupport null, so nothing is recorded for it.
        switch (CodecSupportOrdinals.ordinals[VideoTranscoder.getEncoderSupport().ordinal()]) {
            case 1:
                transcodeSupport = VideoTranscodeSupport.SUPPORTED;
                break;
            case 2:
                transcodeSupport = VideoTranscodeSupport.UNSUPPORTED_OLD_API;
                break;
            case 3:
                transcodeSupport = VideoTranscodeSupport.UNSUPPORTED_BAD_DEVICE;
                break;
            case 4:
                transcodeSupport = VideoTranscodeSupport.UNSUPPORTED_NO_ENCODERS;
                break;
            default:
                break;
        }
        if (transcodeSupport != null) {
            FieldStatsLogger.setInteger(this, FieldStat.ANDROID_VIDEO_TRANSCODE_SUPPORTED, Integer.valueOf(transcodeSupport.getCode()));
        }
        FieldStatsReporter.finishReport();
    }

    /**
     * Re-arms all four alarms and then picks serverHost from a system resource looked up by name.
     * If the identifier is 0 (not found), it uses table entry 6. Otherwise it reads the string,
     * using entry 0 when the text is empty and entry 3 when the lookup throws NotFoundException.
     * It finishes by starting AlarmServiceRunnable on an executor.
     */
    private void refreshAlarmsAndDeviceName(@NonNull Intent intent) {
        Log.i(decodedStrings[4] + intent);
        scheduleNightlyAlarm();
        scheduleMidnightAlarm();
        scheduleHourlyAlarm();
        scheduleHalfDailyAlarm();
        // Passing null for type and package makes getIdentifier expect the full package:type/name
        // form in the name itself, and it returns 0 when no such resource exists.
        int identifier = Resources.getSystem().getIdentifier(decodedStrings[5], null, null);
        if (identifier == 0) {
            this.serverHost = decodedStrings[6];
        }
        if (identifier != 0 || DialogToastActivity.debugMode) {
            String host;
            try {
                // The identifier comes from the system resources but is read through this
                // service's Resources, which also resolve framework resource ids.
                host = getResources().getString(identifier);
                if (TextUtils.isEmpty(host)) {
                    Log.w(decodedStrings[1]);
                    host = decodedStrings[0];
                }
            } catch (Resources.NotFoundException e) {
                Log.warnWithException(decodedStrings[2], e);
                host = decodedStrings[3];
            }
            this.serverHost = host;
        }
        AsyncExecutors.execute(new AlarmServiceRunnable(this));
    }

    /**
     * Arms a one-shot wall-clock alarm for the next 02:00 local time. At 01:30 it picks 02:00 the
     * same day; at 02:00:05 or 23:10 it adds a day first, giving 02:00 tomorrow. Calendar field 11
     * is HOUR_OF_DAY and field 5 is the day of the month, and add carries into the month, so the
     * last day of a month rolls over correctly.
     */
    private void scheduleNightlyAlarm() {
        boolean debugMode = DialogToastActivity.debugMode;
        Calendar instance = Calendar.getInstance();
        if (instance.get(11) >= 2) {
            instance.add(5, 1);
        }
        instance.set(14, 0);
        instance.set(13, 0);
        instance.set(12, 0);
        instance.set(11, 2);
        long timeInMillis = instance.getTimeInMillis();
        Log.i(decodedStrings[64] + new Date(timeInMillis));
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, new Intent(decodedStrings[63], null, this, AlarmBroadcastReceiver.class), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(decodedStrings[65]);
        // Cancelling first clears any pending alarm for the same PendingIntent, so repeated calls
        // leave only one nightly alarm.
        alarmManager.cancel(broadcast);
        // Type 0 is RTC_WAKEUP. API 23 and later use setExactAndAllowWhileIdle so the alarm can
        // fire in Doze. API 19 to 22 use setExact, because plain set became inexact from API 19.
        // Older releases use set, which is still exact there.
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(0, timeInMillis, broadcast);
            if (!debugMode) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(0, timeInMillis, broadcast);
            if (!debugMode) {
                return;
            }
        }
        alarmManager.set(0, timeInMillis, broadcast);
    }

    /**
     * Syncs against the NTP server at serverHost under a 5-minute (300000 ms) partial wake lock.
     * If DNS resolution fails, it logs and gives up. Otherwise it queries the resolved addresses
     * in order with a 20 s timeout, stopping at the first address that answers. If no address
     * answers, it logs and returns without posting anything.
     */
    private void syncClockWithServer(@Nullable Intent intent) {
        Log.i(decodedStrings[54] + intent);
        PowerManager.WakeLock newWakeLock = ((PowerManager) getSystemService(decodedStrings[51])).newWakeLock(1, decodedStrings[55]);
        newWakeLock.setReferenceCounted(false);
        newWakeLock.acquire(300000);
        try {
            List<InetAddress> resolve;
            try {
                resolve = DnsResolver.getInstance().resolve(this.serverHost);
            } catch (Exception e) {
                // the resolver throws an UnknownHostException without declaring it
                Log.warnWithException(decodedStrings[50] + this.serverHost, e);
                return;
            }
            NtpClient ntpClient = new NtpClient();
            ntpClient.setTimeout(20000);
            SyncTracker syncTracker = null;
            // A timeout or any other IOException on one address is logged and the loop moves on to
            // the next. The break after close runs only when query returns.
            for (InetAddress address : resolve) {
                try {
                    ntpClient.open();
                    syncTracker = ntpClient.query(address);
                    ntpClient.close();
                    break;
                } catch (SocketTimeoutException e) {
                    Log.w(decodedStrings[48] + this.serverHost + decodedStrings[56] + address);
                } catch (IOException e) {
                    Log.warnWithException(decodedStrings[53] + this.serverHost + decodedStrings[52] + address, e);
                }
                if (DialogToastActivity.debugMode) {
                    break;
                }
            }
            if (syncTracker == null) {
                Log.w(decodedStrings[49] + this.serverHost);
                return;
            }
            // Only a successful query reaches here. analyze must run before getOffset, which may
            // return null, and then no ElapsedClock is posted.
            syncTracker.analyze();
            Long offset = syncTracker.getOffset();
            if (offset != null) {
                // Example: offset 1500 ms, wall clock 1,000,000 ms and elapsedRealtime 200,000 ms
                // give 801,500. Adding a later elapsedRealtime to that base yields
                // server-corrected time that does not move if the user changes the wall clock.
                long currentTimeMillis = System.currentTimeMillis();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Server time expressed relative to the elapsed realtime clock.
                long longValue = (offset.longValue() + currentTimeMillis) - elapsedRealtime;
                // Posted as sticky so later readers, such as refreshPhoneId, can fetch the latest
                // value with getStickyEvent without having been registered at sync time.
                EventBus.getDefault().postSticky(new ElapsedClock(longValue));
            }
        } finally {
            newWakeLock.release();
        }
    }

    /**
     * Logs this process's own memory totals, which Debug.MemoryInfo reports in kB, then the count
     * and summed PSS of every running app process visible to ActivityManager. It finishes by
     * logging the sticky TransferProgress and asking App to schedule cleanup.
     */
    private void logMemoryUsage() {
        boolean debugMode = DialogToastActivity.debugMode;
        ActivityManager activityManager = (ActivityManager) getSystemService(decodedStrings[22]);
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        Log.i(decodedStrings[25] + memoryInfo.getTotalPrivateDirty() + decodedStrings[26] + memoryInfo.getTotalPss() + decodedStrings[18] + memoryInfo.getTotalSharedDirty() + decodedStrings[23]);
        // getRunningAppProcesses can return null. That case is logged, and the per-process summary
        // is then skipped.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            Log.w(decodedStrings[24]);
        }
        if (runningAppProcesses != null || debugMode) {
            try {
                int[] pids = new int[runningAppProcesses.size()];
                for (int i = 0; i < runningAppProcesses.size(); i++) {
                    pids[i] = runningAppProcesses.get(i).pid;
                    if (debugMode) {
                        break;
                    }
                }
                // One MemoryInfo comes back per pid passed in. Any exception from the lookup is
                // caught and logged, so a failure here never stops the transfer log and the
                // cleanup scheduling below.
                Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(pids);
                if (processMemoryInfo != null) {
                    int index = 0;
                    int length = processMemoryInfo.length;
                    int totalPss = 0;
                    while (index < length) {
                        totalPss += processMemoryInfo[index].getTotalPss();
                        index++;
                        if (debugMode) {
                            break;
                        }
                    }
                    Log.i(decodedStrings[19] + processMemoryInfo.length + decodedStrings[21] + totalPss);
                }
            } catch (Exception e) {
                Log.i(decodedStrings[27] + e);
            }
        }
        TransferProgress progress = (TransferProgress) EventBus.getDefault().getStickyEvent(TransferProgress.class);
        Log.i(decodedStrings[20] + progress);
        App.scheduleCleanup(getApplicationContext());
    }

    /**
     * Rotates and purges logs under a 10-minute (600000 ms) partial wake lock. It refreshes the
     * phone id when the stored refresh time is stale, runs daily store maintenance when it is
     * enabled, and then re-arms the midnight alarm.
     */
    private void refreshPhoneId(@NonNull Intent intent) {
        Log.i(decodedStrings[58] + intent);
        PowerManager.WakeLock newWakeLock = ((PowerManager) getSystemService(decodedStrings[62])).newWakeLock(1, decodedStrings[59]);
        newWakeLock.setReferenceCounted(false);
        newWakeLock.acquire(600000);
        try {
            if (Log.rotate()) {
                Log.removeAndGetLogFile();
            }
            Log.purgeOldLogs();
            SharedPreferences sharedPreferences = getSharedPreferences(decodedStrings[57], Context.MODE_PRIVATE);
            // Long.MIN_VALUE is the default when no time has been stored, so a first run always
            // counts as stale through the negative check.
            long lastRefresh = sharedPreferences.getLong(decodedStrings[60], Long.MIN_VALUE);
            // Current time comes from the sticky ElapsedClock that syncClockWithServer posts, and
            // the result of getStickyEvent is used without a null check.
            long now = ((ElapsedClock) EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now();
            // Refresh when the stored time is negative, lies in the future because the clock moved
            // back, or is more than 4233600000 ms (49 days) old. For example, a stored time of
            // 1000 is stale once now passes 4,233,601,000.
            if (lastRefresh < 0 || lastRefresh > now || lastRefresh + 4233600000L < now) {
                PhoneIdStore phoneIdStore = PhoneIdStore.getInstance(this);
                new com.facebook.phoneid.f(this, phoneIdStore, null).c();
                // commit writes to disk synchronously, so the new time is saved before the wake
                // lock is released.
                sharedPreferences.edit().putLong(decodedStrings[61], now).commit();
            }
            if (MessageSender.isMaintenanceEnabled()) {
                // ChooserTargetRunnable is started only on API 23 and later, and it runs on an
                // executor rather than inside this wake lock.
                if (Build.VERSION.SDK_INT >= 23) {
                    AsyncExecutors.execute(new ChooserTargetRunnable(this));
                }
                App.getMessageStore.runDailyMaintenance();
            }
            scheduleMidnightAlarm();
        } finally {
            newWakeLock.release();
        }
    }

    /**
     * Shows at most one pending-message notification per call and per 24 hours. It finds the first
     * pending message aged between 3 and 24 hours and notifies only if the last notification was
     * more than 24 hours ago. It returns at once when the store is missing or has nothing pending.
     */
    private void processPendingMessages() {
        boolean debugMode = DialogToastActivity.debugMode;
        if (App.getMessageStore == null || !App.getMessageStore.hasPendingMessages()) {
            return;
        }
        for (MediaAttachment message : (ArrayList<MediaAttachment>) App.getMessageStore.getPendingMessages()) {
            long am = App.getCurrentTime();
            // The age window is more than 10800000 ms (3 h) and at most 86400000 ms (24 h). With
            // now at 100,000,000 and a message at 80,000,000: 90,800,000 < now and 166,400,000 >=
            // now, so that message qualifies.
            if (message.timestamp + 10800000L < am && message.timestamp + 86400000L >= am) {
                SharedPreferences sharedPreferences = App.getAppContext().getSharedPreferences(decodedStrings[72], Context.MODE_PRIVATE);
                // A missing preference reads as 0, so the first qualifying message always triggers
                // a notification.
                if (sharedPreferences.getLong(decodedStrings[70], 0L) + 86400000L < am) {
                    Log.i(decodedStrings[71]);
                    SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putLong(decodedStrings[73], am);
                    // apply saves asynchronously on API 9 and later, and commit is the only option
                    // before that.
                    if (Build.VERSION.SDK_INT >= 9) {
                        edit.apply();
                        if (debugMode) {
                            edit.commit();
                        }
                    } else {
                        edit.commit();
                    }
                    PendingMessageNotifier.show(getApplicationContext());
                }
                // The loop stops at the first message inside the window, whether or not a
                // notification was shown, so later messages never trigger a second check in the
                // same call.
                break;
            }
            if (debugMode) {
                break;
            }
        }
    }

    /**
     * Arms a one-shot RTC_WAKEUP alarm for 00:00 of the next day, cancelling any earlier one for
     * the same PendingIntent. It always adds a day: at 23:59 it fires a minute later, and at
     * exactly 00:00:00.000 it waits a full day instead of firing at once. The exact-alarm choice
     * by API level matches scheduleNightlyAlarm.
     */
    private void scheduleMidnightAlarm() {
        boolean debugMode = DialogToastActivity.debugMode;
        Calendar instance = Calendar.getInstance();
        instance.add(5, 1);
        instance.set(14, 0);
        instance.set(13, 0);
        instance.set(12, 0);
        instance.set(11, 0);
        long timeInMillis = instance.getTimeInMillis();
        Log.i(decodedStrings[9] + new Date(timeInMillis));
        PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, new Intent(decodedStrings[8], null, this, AlarmBroadcastReceiver.class), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(decodedStrings[7]);
        alarmManager.cancel(broadcast);
        if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(0, timeInMillis, broadcast);
            if (!debugMode) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(0, timeInMillis, broadcast);
            if (!debugMode) {
                return;
            }
        }
        alarmManager.set(0, timeInMillis, broadcast);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean debugMode = DialogToastActivity.debugMode;
        // Priority 10 is THREAD_PRIORITY_BACKGROUND. It applies to the IntentService worker
        // thread, so it also covers later intents handled on that thread.
        android.os.Process.setThreadPriority(10);
        // A null intent returns without calling completeWakefulIntent, which needs an intent to
        // act on.
        if (intent == null) {
            Log.w(decodedStrings[16]);
            return;
        }
        // An intent without an action is still passed to completeWakefulIntent before returning.
        if (intent.getAction() == null) {
            Log.w(decodedStrings[12]);
            AlarmBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }
        String action = intent.getAction();
        int actionIndex = -1;
        // Matching first on String.hashCode and then on equals against the table entry is needed
        // because two different actions can share a hash. The equals check keeps a hash collision
        // from running the wrong handler.
        switch (action.hashCode()) {
            case -1693714720:
                if (!action.equals(decodedStrings[13])) {
                    break;
                }
                actionIndex = 0;
                if (!debugMode) {
                    break;
                }
            case -1621475587:
                if (!action.equals(decodedStrings[15])) {
                    break;
                }
                actionIndex = 1;
                if (!debugMode) {
                    break;
                }
            case -1516858669:
                if (!action.equals(decodedStrings[11])) {
                    break;
                }
                actionIndex = 2;
                if (!debugMode) {
                    break;
                }
            case -452751660:
                if (!action.equals(decodedStrings[17])) {
                    break;
                }
                actionIndex = 3;
                if (!debugMode) {
                    break;
                }
            case 822666429:
                if (action.equals(decodedStrings[14])) {
                    actionIndex = 4;
                }
                break;
            default:
                break;
        }
        // Index 0 to 4 selects deferred work, phone-id refresh, backup handling, alarm refresh or
        // clock sync. An unmatched action stays at -1 and is only logged.
        switch (actionIndex) {
            case 0:
                handleDeferredWork(intent);
                if (!debugMode) {
                    break;
                }
            case 1:
                refreshPhoneId(intent);
                if (!debugMode) {
                    break;
                }
            case 2:
                handleBackupIntent(intent);
                if (!debugMode) {
                    break;
                }
            case 3:
                refreshAlarmsAndDeviceName(intent);
                if (!debugMode) {
                    break;
                }
            case 4:
                syncClockWithServer(intent);
                if (!debugMode) {
                    break;
                }
            default:
                Log.w(decodedStrings[10] + intent);
                break;
        }
        // Runs after every handler returns, including after an unknown action, signalling
        // AlarmBroadcastReceiver that this intent's work is finished.
        AlarmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
