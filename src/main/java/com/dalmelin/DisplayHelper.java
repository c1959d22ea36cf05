/*
 * Keeps the pending terms update in a private preferences file: apply records a mode with the
 * current time, the getters read it back with 0 meaning nothing recorded, saveSetting stores the
 * user's sharing choice and drops the mode and date, and reset wipes the whole file, that choice
 * included.
 */
package com.dalmelin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The terms-of-service update that the server announces: whether one waits for the user (its mode, 0 for none)
 * and since when. The screens send a registered user to {@link TosUpdateActivity} while one waits.
 */
public class DisplayHelper {
    private static final String PREFS = "tos_update";
    private static final String KEY_MODE = "mode";
    private static final String KEY_DATE = "date";
    private static final String KEY_SHARE = "share_account_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Records an update announced in {@code mode} (1 or 2), dated now. */
    public static void apply(Context context, int mode) {
        // Mode and date go into one edit, so they are written together.
        prefs(context).edit().putInt(KEY_MODE, mode).putLong(KEY_DATE, System.currentTimeMillis()).apply();
    }

    public static int getUpdateMode(Context context) {
        return prefs(context).getInt(KEY_MODE, 0);
    }

    public static long getUpdateDate(Context context) {
        return prefs(context).getLong(KEY_DATE, 0L);
    }

    /** The user accepted the update, sharing the account information or not: nothing waits any more. */
    public static void saveSetting(Context context, boolean share) {
        // Only the mode and date are removed; the sharing choice stays until reset clears the
        // file.
        prefs(context).edit().putBoolean(KEY_SHARE, share).remove(KEY_MODE).remove(KEY_DATE).apply();
    }

    /** Forgets everything about updates, as when the account is removed. */
    public static void reset(Context context) {
        prefs(context).edit().clear().apply();
    }
}
