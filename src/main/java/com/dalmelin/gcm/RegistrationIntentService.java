/*
 * Runs token registration in a background IntentService. Static starters post intents to it.
 * onHandleIntent fetches a token from InstanceID and compares it with the token and version held
 * by a GcmRegistrar store. It saves and reports a changed token, and on failure either schedules a
 * backoff alarm or clears the stored registration. Log messages, intent actions and extra keys all
 * come from stringTable, which is filled once in the static initializer. The static startCount,
 * advanced by startRegistration, is read by the handler as flag and decides whether its early
 * exits stop or carry on.
 */
package com.dalmelin.gcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.google.android.gms.iid.InstanceID;
import com.dalmelin.App;
import com.dalmelin.R;
import com.dalmelin.WAAppCompatActivity;
import com.lanvedor.util.Log;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {
    /**
     * Counts startRegistration calls made while WAAppCompatActivity.visibleFlag is true;
     * onHandleIntent treats zero as the signal to stop at each of its early exits.
     */
    public static int startCount;
    /**
     * Read by fixed index throughout the class; every one of its 42 slots is filled by the static
     * initializer before any static method or constructor can run.
     */
    private static final String[] stringTable;
    /**
     * Created in the constructor with this service as context, so each service instance reads and
     * writes registration state through its own registrar.
     */
    private final GcmRegistrar store;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", ""
        };
        // Sized to match the 42 entries of the encoded array, so each index used elsewhere in the
        // class receives a value.
        String[] decoded = new String[42];
        for (int index = 0; index < encoded.length; index++) {
            // Each entry is XOR-decoded with a repeating 5-char key, then passed through GB.StartApp
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on the character position modulo 5, so positions 0, 5 and
                // 10 share one key, positions 1, 6 and 11 the next, and so on.
                switch (pos % 5) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = GB.StartApp(new String(chars).intern());
        }
        stringTable = decoded;
    }

    /**
     * Queues a registration intent and always logs the hint; the hint is attached as an extra only
     * when non-empty. startCount is read before startService and only advanced when an activity is
     * flagged visible, so calls made while nothing is visible leave it unchanged.
     */
    public static void startRegistration(Context context, String hint) {
        int flag = startCount;
        Log.i(stringTable[4] + hint);
        Intent intent = new Intent(stringTable[2], null, context, RegistrationIntentService.class);
        if (!TextUtils.isEmpty(hint)) {
            intent.putExtra(stringTable[3], hint);
        }
        context.startService(intent);
        if (WAAppCompatActivity.visibleFlag) {
            startCount = flag + 1;
        }
    }

    /**
     * Builds a fresh registrar on each call, so the answer reflects the stored state at call time.
     */
    public static boolean isRegistered(Context context) {
        return new GcmRegistrar(context).isRegistered();
    }

    /**
     * Unlike startRegistration, this sends no extras and leaves startCount untouched.
     */
    public static void startTokenRefresh(Context context) {
        Log.i(stringTable[1]);
        context.startService(new Intent(stringTable[0], null, context, RegistrationIntentService.class));
    }

    public RegistrationIntentService() {
        super(RegistrationIntentService.class.getName());
        // If the process dies before onHandleIntent returns, the system redelivers the last
        // intent, so an interrupted attempt is retried.
        setIntentRedelivery(true);
        this.store = new GcmRegistrar(this);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        int flag = startCount;
        // The calling identity stays cleared for the whole handler; the finally block restores it
        // even when an AssertionError or a rethrown SecurityException escapes.
        long oldId = Binder.clearCallingIdentity();
        try {
            if (intent == null) {
                Log.w(stringTable[39]);
                if (flag == 0) {
                    return;
                }
            }
            // Only these two actions reach the token logic; any other action ends at the warning
            // log at the bottom.
            if (stringTable[30].equals(intent.getAction()) || stringTable[5].equals(intent.getAction())) {
                if (Build.VERSION.SDK_INT < 8) {
                    Log.i(stringTable[35] + Build.VERSION.SDK_INT);
                    return;
                }
                String senderId = intent.getStringExtra(stringTable[31]);
                int oldVersion = this.store.getStoredVersion();
                String oldToken = this.store.getStoredToken();
                int newVersion = this.store.getCurrentVersion();
                boolean userTriggered = stringTable[7].equals(intent.getAction()) && TextUtils.isEmpty(senderId);
                boolean tokenMismatch = stringTable[23].equals(intent.getAction())
                        && !TextUtils.equals(senderId, oldToken);
                boolean noToken = TextUtils.isEmpty(oldToken);
                // A fetch is needed when any of four conditions holds. The first is one action
                // with no sender extra. The second is no stored token. The third is another action
                // whose extra differs from the stored token. The fourth is a positive stored
                // version that differs from the current one: stored 3 and current 4 force a
                // refresh, while stored 0 skips the version test.
                boolean refreshNeeded = userTriggered || noToken || tokenMismatch
                        || (oldVersion > 0 && oldVersion != newVersion);
                // The action at index 17 forces a fetch even when none of the conditions above
                // holds.
                if (refreshNeeded || stringTable[17].equals(intent.getAction())) {
                    try {
                        String token = InstanceID.getInstance(this)
                                .getToken(getString(R.string.gcm_defaultSenderId), stringTable[36]);
                        if (TextUtils.isEmpty(token)) {
                            throw new AssertionError(stringTable[18]);
                        }
                        Log.i(stringTable[25] + token + stringTable[11] + oldVersion);
                        // A first token, with none stored before, also resets an app int
                        // preference to 0.
                        if (noToken) {
                            Log.i(stringTable[38]);
                            App.setIntPreference(this, 0);
                        }
                        // Saves when a refresh was required or the fetched token differs from the
                        // stored one, so a forced fetch that returns the same token rewrites
                        // nothing.
                        if (refreshNeeded || !TextUtils.equals(token, oldToken)) {
                            this.store.saveToken(token);
                            if (oldVersion > 0) {
                                this.store.saveVersion(oldVersion);
                            }
                            // The token is reported when the action at index 27 asked for it or
                            // when it differs from the token passed in the extra.
                            if (stringTable[27].equals(intent.getAction()) || !TextUtils.equals(token, senderId)) {
                                Log.i(stringTable[13] + token);
                                App.sendStatusUpdate(token, stringTable[21]);
                            }
                        }
                    } catch (SecurityException e) {
                        // Only SecurityExceptions whose message contains one of two table strings
                        // are absorbed by clearing the registration; any other, including one with
                        // a null message, propagates.
                        if (e.getMessage() != null
                                && (e.getMessage().contains(stringTable[41]) || e.getMessage().contains(stringTable[14]))) {
                            Log.errorWithException(stringTable[10], e);
                            this.store.clearRegistration();
                        } else {
                            throw e;
                        }
                    } catch (IOException e) {
                        // A null message cannot be classified, so it becomes an AssertionError.
                        if (e.getMessage() == null) {
                            throw new AssertionError(e);
                        }
                        String message = e.getMessage();
                        int errorType = -1;
                        // Matches on hashCode first, then confirms with equals, so a message that
                        // only shares a hash keeps errorType -1 and reaches the default
                        // AssertionError.
                        switch (message.hashCode()) {
                            case -595928767:
                                if (message.equals(stringTable[20])) {
                                    errorType = 0;
                                }
                                break;
                            case -2146020875:
                                if (message.equals(stringTable[15])) {
                                    errorType = 1;
                                }
                                break;
                            case -1992442893:
                                if (message.equals(stringTable[19])) {
                                    errorType = 2;
                                }
                                break;
                            case 1750400351:
                                if (message.equals(stringTable[22])) {
                                    errorType = 3;
                                }
                                break;
                            case -1800638118:
                                if (message.equals(stringTable[26])) {
                                    errorType = 4;
                                }
                                break;
                            case 855732677:
                                if (message.equals(stringTable[34])) {
                                    errorType = 5;
                                }
                                break;
                            case 901541140:
                                if (message.equals(stringTable[12])) {
                                    errorType = 6;
                                }
                                break;
                            case -1515255836:
                                if (message.equals(stringTable[8])) {
                                    errorType = 7;
                                }
                                break;
                            case -829011630:
                                if (message.equals(stringTable[28])) {
                                    errorType = 8;
                                }
                                break;
                            case -1579216525:
                                if (message.equals(stringTable[6])) {
                                    errorType = 9;
                                }
                                break;
                            case -1943616152:
                                if (message.equals(stringTable[40])) {
                                    errorType = 10;
                                }
                                break;
                            default:
                                break;
                        }
                        // Each handled case falls through to the next one while flag is set
                        switch (errorType) {
                            case 0:
                            case 1:
                            case 2: {
                                // Retry later with a doubled delay
                                long max = Math.min(intent.getLongExtra(stringTable[29], 15000L), 86400000L);
                                intent.putExtra(stringTable[32], 2L * max);
                                AlarmManager alarmManager = (AlarmManager) getSystemService(stringTable[16]);
                                // cancel drops an earlier retry alarm matching this intent before
                                // set schedules the new one, so retries do not pile up.
                                PendingIntent service = PendingIntent.getService(this, 0, intent, 0);
                                alarmManager.cancel(service);
                                alarmManager.set(3, max + SystemClock.elapsedRealtime(), service);
                                if (flag == 0) {
                                    break;
                                }
                            }
                            // Cases 3 through 10 each log the failure and clear the stored
                            // registration.
                            case 3:
                                Log.e(stringTable[37]);
                                this.store.clearRegistration();
                                if (flag == 0) {
                                    break;
                                }
                            case 4:
                            case 5:
                                Log.e(stringTable[33] + e.getMessage());
                                this.store.clearRegistration();
                                if (flag == 0) {
                                    break;
                                }
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 10:
                                Log.e(stringTable[9] + e.getMessage());
                                this.store.clearRegistration();
                                if (flag == 0) {
                                    break;
                                }
                            default:
                                throw new AssertionError(e);
                        }
                    }
                }
                // With flag zero the handler returns here and skips the final warning; otherwise
                // control reaches it.
                if (flag == 0) {
                    return;
                }
            }
            Log.w(stringTable[24] + intent);
        } finally {
            Binder.restoreCallingIdentity(oldId);
        }
    }
}
