/*
 * Decides when to remind the user that the software is about to expire and builds the reminder
 * dialog. shouldShowExpiryReminder reads a stored timestamp from shared preferences and returns -1
 * if it is less than a day old. Otherwise it returns the days left when that count has just
 * dropped past a threshold, and it stores the current time. createExpiryDialog shows the days left
 * with upgrade and cancel buttons. Both count days up to App.getRegistrationDate, and the
 * thresholds come from App.logLevel at class load.
 */
package com.dalmelin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Date;

public class SoftwareExpiryHelper {
    private static final String[] strings;

    /**
     * Reminder thresholds in days, checked in array order.
     */
    private static int[] reminderDays;

    static {
        String[] decodedStrings = new String[5];
        String input = "";
        int i = -1;
        int index = 0;
        // i steps -1, 0, 1, 2, 3, filling slots 0 to 4 in order before the break; each pass XORs
        // by position modulo 5 and goes through GB.StartApp.
        while (true) {
            char[] chars = input.toCharArray();
            int charsCount = chars.length;
            for (int charIndex = 0; charsCount > charIndex; charIndex++) {
                char decodeKey = chars[charIndex];
                switch (charIndex % 5) {
                    case 0:
                        decodeKey = (char) (decodeKey ^ 16);
                        break;
                    case 1:
                        decodeKey = (char) (decodeKey ^ 88);
                        break;
                    case 2:
                        decodeKey = (char) (decodeKey ^ 57);
                        break;
                    case 3:
                        decodeKey = (char) (decodeKey ^ 119);
                        break;
                    default:
                        decodeKey = (char) (decodeKey ^ 52);
                        break;
                }
                chars[charIndex] = decodeKey;
            }
            input = GB.StartApp(new String(chars).intern());
            switch (i) {
                case 0:
                    decodedStrings[index] = input;
                    input = "";
                    index = 2;
                    i = 1;
                    continue;
                case 1:
                    decodedStrings[index] = input;
                    input = "";
                    index = 3;
                    i = 2;
                    continue;
                case 2:
                    decodedStrings[index] = input;
                    input = "";
                    index = 4;
                    i = 3;
                    continue;
                case 3:
                    decodedStrings[index] = input;
                    break;
                default:
                    decodedStrings[index] = input;
                    input = "";
                    index = 1;
                    i = 0;
                    continue;
            }
            break;
        }
        strings = decodedStrings;
        // Chosen once at class load, so later changes to App.logLevel do not change the
        // thresholds.
        switch (App.logLevel) {
            case 0:
                reminderDays = new int[]{1, 2, 3, 5, 14, 30};
                break;
            case 1:
                reminderDays = new int[]{1, 2, 3, 7};
                break;
            default:
                reminderDays = new int[]{1, 2, 3};
                break;
        }
    }

    private static int daysBetween(long start, Date end) {
        // Whole days from start to end plus one, with division truncating toward zero. For
        // example, 36 hours ahead gives 1 + 1 = 2, 10 hours ahead gives 1, and 10 hours in the
        // past also gives 1.
        return 1 + (int)((end.getTime() - start) / ((1000 * 60) * 60) / 24);
    }

    public static int shouldShowExpiryReminder(Context context) {
        // -1 means no reminder is due.
        int result = -1;
        boolean debug = DialogToastActivity.debugMode;

        SharedPreferences preferences = context.getSharedPreferences(strings[1], 0);
        // A missing value reads as 0, so the one-day guard below passes on first use.
        long last = preferences.getLong(strings[2], 0);
        long currentTime = System.currentTimeMillis();
        // Less than 24 hours since the stored time: log and return -1 without counting days.
        if (last + ((1000 * 60) * 60) * 24 > currentTime) {
            Log.i(strings[0]);
            return result;
        }
        Date expires = App.getRegistrationDate();
        // previousTimeLeft is the same count measured from the stored time, so a threshold matches
        // only when it lies between the two counts.
        int timeLeft = daysBetween(currentTime, expires);
        int previousTimeLeft = daysBetween(last, expires);

        // Iterate through days to see if it's time to remind
        for (int days : reminderDays) {
            // Example with thresholds {1, 2, 3, 7}: a previous count of 10 and a current one of 5
            // fail 1, 2 and 3 and match 7, returning 5 (timeLeft, not the threshold).
            if (timeLeft <= days && previousTimeLeft > days) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(strings[3], currentTime);
                // A failed commit is only logged, and timeLeft is still returned.
                if (!editor.commit()) {
                    Log.e(strings[4]);
                }
                return timeLeft;
            }
            if (debug) {
                break;
            }
        }
        return result;
    }

    public static Dialog createExpiryDialog(Activity activity) {
        // The count is recomputed here rather than taken from shouldShowExpiryReminder, so it
        // reflects the moment the dialog is built.
        int timeLeft = daysBetween(System.currentTimeMillis(), App.getRegistrationDate());

        // timeLeft both selects the plural form and fills the format argument.
        return new AlertDialog.Builder(activity)
            .setTitle(R.string.software_about_to_expire_title)
            .setMessage(String.format(App.appConfig.getPlural(R.plurals.software_about_to_expire, timeLeft), timeLeft))
            .setPositiveButton(R.string.upgrade, new OpenWebsiteClickListener(activity))
            .setNegativeButton(R.string.cancel, new ActivityDismissListener(activity))
        .create();
    }
}
