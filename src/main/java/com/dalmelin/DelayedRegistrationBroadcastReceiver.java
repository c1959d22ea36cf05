/*
 * Runs a twelve-hour check through AlarmManager and SharedPreferences. scheduleCheck records the
 * current time and arms a wall-clock alarm 720 minutes ahead, unless a stored -2 says the check
 * has ended or a matching broadcast PendingIntent already exists. onReceive reads a stored
 * timestamp, and once more than 43,200,000 ms (12 hours) have passed it cancels the alarm, may log
 * SIM and number details and call App.logAndSend, then writes -2; otherwise it re-arms for the
 * stored time plus 12 hours. Preference files, keys, actions, package names and log texts all come
 * from the strings table, which the static initializer fills once when the class loads.
 */
package com.dalmelin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Calendar;

/**
 * Package-private and final; the system delivers the alarm broadcast to onReceive, while
 * scheduleCheck and cancelAlarm are public for code that holds an instance.
 */
final class DelayedRegistrationBroadcastReceiver
        extends BroadcastReceiver {
    /**
     * Twenty-eight entries built by the static initializer; every string the class uses is looked
     * up here by index, so changing an index changes which key, action or message a call uses.
     */
    private static final String[] strings;
    
    // Decodes the obfuscated string table.
    static {
        // Each pass of the do-loop transforms the current source string character by character,
        // passes the result through GB.StartApp and stores it at index n2, while n is the state
        // that picks the next slot.
        String[] arrstring = new String[28];
        String string = "";
        int n = -1;
        String[] arrstring2 = arrstring;
        int n2 = 0;
        do {
            char[] arrc = string.toCharArray();
            int n3 = arrc.length;
            // Each character is XORed with a key chosen by its position modulo 5: 93, 5, 80, 69,
            // and 29 for position 4, so position 7 (7 % 5 = 2) uses 80.
            for (int i = 0; n3 > i; ++i) {
                char c = arrc[i];
                int n4 = i % 5;
                int n5 = 29;
                switch (n4) {
                    case 0: {
                        n5 = 93;
                        break;
                    }
                    case 1: {
                        n5 = 5;
                        break;
                    }
                    case 2: {
                        n5 = 80;
                        break;
                    }
                    case 3: {
                        n5 = 69;
                        break;
                    }
                    default: {
                        n5 = 29;
                    }
                }
                arrc[i] = (char) (c ^ n5);
            }
            String string2 = GB.StartApp(new String(arrc).intern());
            // n starts at -1, so the first pass takes the default branch and fills index 0; case k
            // fills index k + 1 and moves n to k + 1, so case 26 fills the last index, 27.
            switch (n) { 
                case 0: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 1;
                    arrstring2 = arrstring;
                    n2 = 2;
                    // continue jumps to the while (true) test, so the next pass starts with the
                    // reset source string and the advanced slot.
                    continue;
                }
                case 1: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 2;
                    arrstring2 = arrstring;
                    n2 = 3;
                    continue;
                }
                case 2: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 3;
                    arrstring2 = arrstring;
                    n2 = 4;
                    continue;
                }
                case 3: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 4;
                    arrstring2 = arrstring;
                    n2 = 5;
                    continue;
                }
                case 4: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 5;
                    arrstring2 = arrstring;
                    n2 = 6;
                    continue;
                }
                case 5: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 6;
                    arrstring2 = arrstring;
                    n2 = 7;
                    continue;
                }
                case 6: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 7;
                    arrstring2 = arrstring;
                    n2 = 8;
                    continue;
                }
                case 7: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 8;
                    arrstring2 = arrstring;
                    n2 = 9;
                    continue;
                }
                case 8: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 9;
                    arrstring2 = arrstring;
                    n2 = 10;
                    continue;
                }
                case 9: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 10;
                    arrstring2 = arrstring;
                    n2 = 11;
                    continue;
                }
                case 10: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 11;
                    arrstring2 = arrstring;
                    n2 = 12;
                    continue;
                }
                case 11: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 12;
                    arrstring2 = arrstring;
                    n2 = 13;
                    continue;
                }
                case 12: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 13;
                    arrstring2 = arrstring;
                    n2 = 14;
                    continue;
                }
                case 13: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 14;
                    arrstring2 = arrstring;
                    n2 = 15;
                    continue;
                }
                case 14: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 15;
                    arrstring2 = arrstring;
                    n2 = 16;
                    continue;
                }
                case 15: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 16;
                    arrstring2 = arrstring;
                    n2 = 17;
                    continue;
                }
                case 16: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 17;
                    arrstring2 = arrstring;
                    n2 = 18;
                    continue;
                }
                case 17: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 18;
                    arrstring2 = arrstring;
                    n2 = 19;
                    continue;
                }
                case 18: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 19;
                    arrstring2 = arrstring;
                    n2 = 20;
                    continue;
                }
                case 19: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 20;
                    arrstring2 = arrstring;
                    n2 = 21;
                    continue;
                }
                case 20: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 21;
                    arrstring2 = arrstring;
                    n2 = 22;
                    continue;
                }
                case 21: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 22;
                    arrstring2 = arrstring;
                    n2 = 23;
                    continue;
                }
                case 22: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 23;
                    arrstring2 = arrstring;
                    n2 = 24;
                    continue;
                }
                case 23: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 24;
                    arrstring2 = arrstring;
                    n2 = 25;
                    continue;
                }
                case 24: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 25;
                    arrstring2 = arrstring;
                    n2 = 26;
                    continue;
                }
                case 25: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 26;
                    arrstring2 = arrstring;
                    n2 = 27;
                    continue;
                }
                case 26: {
                    arrstring2[n2] = string2;
                    // The filled table is published to the static field only here; the switch
                    // break then reaches the break after the switch, which ends the loop.
                    strings = arrstring2;
                    break;
                }
                default: {
                    arrstring2[n2] = string2;
                    string = "";
                    n = 0;
                    arrstring2 = arrstring;
                    n2 = 1;
                    continue;
                }
            }
            break;
        } while (true);
    }
    
    /**
     * Writes the given time in milliseconds as a long; onReceive passes -2, the same value
     * scheduleCheck tests for before doing anything. commit() writes synchronously and returns
     * false on failure, which is only logged, so the previous value can remain.
     */
    private void storeTimestamp(Context context, long l) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(strings[7], 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(strings[6], l);
        if (!editor.commit()) {
            Log.w(strings[8]);
        }
    }
    
    /**
     * Returns the line-1 number only when App.checkPermission gives 0 for the table entry passed
     * to it; any other result yields a fixed table entry without querying the telephony manager.
     */
    private String getPhoneNumber(@NonNull Context context) {
        if (App.checkPermission(context, strings[18]) == 0) {
            return App.telephonyManager.getLine1Number();
        }
        return strings[19];
    }
    
    /**
     * Arms a broadcast alarm for absolute wall-clock time l with type 0 (RTC_WAKEUP) and flag
     * 134217728 (FLAG_UPDATE_CURRENT), so a matching existing PendingIntent is reused with its
     * extras replaced.
     */
    private void scheduleAlarm(Context context, long l) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(strings[25]).setPackage(strings[27]), 134217728);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(strings[26]);
        // From API 19 set() may be deferred by the system, so setExact is used; outside debug mode
        // the method returns after it, while in debug mode it goes on into set() with the same
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(0, l, pendingIntent);
            if (!DialogToastActivity.debugMode) return;
        }
        alarmManager.set(0, l, pendingIntent);
    }
    
    /**
     * Starts the cycle unless the stored value is -2; -1 is the default when nothing is stored.
     * The target is now plus 720 minutes (Calendar field 12 is MINUTE), so a call at 09:00 arms
     * the alarm for 21:00.
     */
    public void scheduleCheck(Context context) {
        boolean bl = DialogToastActivity.debugMode;
        long l = context.getSharedPreferences(strings[22], 0).getLong(strings[23], -1);
        if (l == -2) return;
        long l2 = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(l2);
        calendar.add(12, 720);
        // Flag 536870912 is FLAG_NO_CREATE: the call returns an existing matching PendingIntent or
        // null and never creates one, so it only tests whether such a broadcast is already set up.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(strings[21]).setPackage(strings[20]), 536870912);
        // With a matching PendingIntent and no stored time, the time is recorded and the alarm
        // re-armed from now; with a stored time, it is only logged; with no PendingIntent, the
        // code at the end records now and arms. In debug mode the early returns are skipped and
        // execution falls through to the final store and schedule.
        if (pendingIntent != null && l == -1) {
            this.storeTimestamp(context, l2);
            this.scheduleAlarm(context, calendar.getTimeInMillis());
            if (!bl) return;
        }
        if (pendingIntent != null) {
            Log.i(strings[24]);
            if (!bl) return;
        }
        this.storeTimestamp(context, l2);
        this.scheduleAlarm(context, calendar.getTimeInMillis());
    }
    
    /**
     * Acts only when a matching PendingIntent exists (FLAG_NO_CREATE yields null otherwise); it
     * then cancels that alarm and removes the stored key, so a later read returns the caller's
     * default. A failed commit is only logged, and the alarm stays cancelled.
     */
    public void cancelAlarm(Context context) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(strings[5]).setPackage(strings[0]), 536870912);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(strings[3])).cancel(pendingIntent);
            SharedPreferences sharedPreferences = context.getSharedPreferences(strings[4], 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(strings[1]);
            if (!editor.commit()) {
                Log.w(strings[2]);
            }
        }
    }
    
    /**
     * Elapsed time is now minus the stored value: with 08:00 stored and delivery at 21:00, 13
     * hours exceed 43,200,000 ms and the reporting branch runs, while delivery at 15:00 (7 hours)
     * re-arms for 20:00, the stored time plus 12 hours.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(strings[17]);
        SharedPreferences sharedPreferences = context.getSharedPreferences(strings[14], 0);
        long l3 = sharedPreferences.getLong(strings[9], -1);
        // l3 > 0 keeps the -1 default and the -2 marker out of this branch, so those values fall
        // through to the re-arm below.
        if (l3 > 0 && System.currentTimeMillis() - l3 > 43200000L) {
            this.cancelAlarm(context);
            // The report is logged and sent only when App.mode is 1, TrialDaysCalculator.getDays()
            // is at most 7 and the stored flag is not 3; missing preference strings default to
            // empty.
            if (App.mode == 1 && TrialDaysCalculator.getDays() <= 7 && App.getStoredFlag(App.getApplication()) != 3) {
                String string = sharedPreferences.getString(strings[12], "");
                String string2 = sharedPreferences.getString(strings[10], "");
                Log.i(strings[16] + string + strings[13] + string2 + strings[15] + App.telephonyManager.getSimState() + " " + this.getPhoneNumber(context));
                App.logAndSend(strings[11], false, null);
            }
            // -2 ends the cycle: it is written whether or not the report ran, and outside debug
            // mode the method returns without re-arming.
            this.storeTimestamp(context, -2);
            if (!DialogToastActivity.debugMode) return;
        }
        // Reached when 12 hours have not yet passed, when the stored value is not positive, or in
        // debug mode after the branch above.
        this.scheduleAlarm(context, l3 + 43200000L);
    }
}
