/*
 * Reads the update server and mirror from the default shared preferences, falling back to built-in
 * values when a key is absent. WVersionManager reads both once, when it is built. It also writes
 * its own version-file address into the shared domain field.
 */
package com.lanvedor.plus;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The settings of the update check: the update server and its mirror, which a setting may point elsewhere. */
final class PrefsHelper {
    static final String SERVER_KEY = "plus_update_server";
    static final String MIRROR_KEY = "plus_update_mirror";
    private static final String SERVER = "https://updates.example/";
    private static final String MIRROR = "https://updates-mirror.example/";

    /** Where the update server's version file is: a check that fails there is made again on the mirror. */
    static String domain = "updates.example";

    private PrefsHelper() {
    }

    static String server(Context context) {
        // WVersionManager appends file names straight onto this value, so a stored server must end
        // with a slash.
        return prefs(context).getString(SERVER_KEY, SERVER);
    }

    static String mirror(Context context) {
        return prefs(context).getString(MIRROR_KEY, MIRROR);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
