/*
 * Runnable that compares a version string with the version text from ConfigSyncHelper.loadContent
 * and acts on the result. When both parse, it first stores the current time in shared preferences.
 * It then runs ConfigSyncHelper.runUpdate if compareTo returns -1, or
 * ConfigSyncHelper.cleanupOldFiles if it returns 0 or 1. Empty content skips to an error log. If
 * either version fails to parse, the run ends with nothing stored.
 */
package com.dalmelin;

import android.content.Context;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

final class SyncTimestampTask
        implements Runnable {
    private static final String[] lookupStrings;

    // decode the string table
    static {
        // Fills three entries in order. Each pass XORs the characters with a five-value key chosen
        // by position modulo 5, passes the result to GB.StartApp and stores it at index. States -1
        // and 0 store entries 0 and 1 and loop; state 1 breaks, and entry 2 is stored after the
        // loop.
        String[] strings = new String[3];
        String encoded = "";
        int state = -1;
        String[] target = strings;
        int index = 0;
        String[] current;
        String decoded;
        do {
            char c;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; ++i) {
                c = chars[i];
                chars[i] = (char) ((
                        i % 5 != 0 ?
                                i % 5 != 1 ?
                                        i % 5 != 2 ?
                                                i % 5 != 3 ? 80 : 95
                                                : 38
                                        : 96
                                : 46) ^ c);
            }
            String raw = new String(chars).intern();
            decoded = GB.StartApp(raw);
            switch (state) {
                default: {
                    current = target;
                    current[index] = decoded;
                    index = 1;
                    encoded = "";
                    target = current;
                    state = 0;
                    continue;
                }
                case 0: {
                    current = target;
                    current[index] = decoded;
                    index = 2;
                    encoded = "";
                    target = current;
                    state = 1;
                    continue;
                }
                case 1:
            }
            break;
        } while (true);
        current = target;
        current[index] = decoded;
        lookupStrings = current;
    }

    /**
     * Version text parsed as the left side of the comparison in run.
     */
    final String rawVersion;
    final Context context;

    SyncTimestampTask(String rawVersion, Context context) {
        this.rawVersion = rawVersion;
        this.context = context;
    }

    @Override
    public void run() {
        boolean debugMode = DialogToastActivity.debugMode;
        String cfg_content = ConfigSyncHelper.loadContent();
        // An empty string skips the comparison and the timestamp, leading only to the error log.
        if (cfg_content.length() > 0) {
            AppVersion current = AppVersion.parse(rawVersion);
            // If either parse fails, run returns silently before the timestamp is written.
            if (current == null) {
                return;
            }
            AppVersion latest = AppVersion.parse(cfg_content);
            if (latest == null) {
                return;
            }
            // The timestamp is written once both versions parse, whatever the comparison gives.
            // commit writes it synchronously on this thread.
            context.getSharedPreferences(lookupStrings[0], 0).edit().putLong(lookupStrings[1], System.currentTimeMillis()).commit();
            // Only the exact results -1, 0 and 1 are handled. A compareTo result of any other
            // value, such as -2, falls to default and does nothing.
            switch (current.compareTo(latest)) {
                case -1: {
                    ConfigSyncHelper.runUpdate();
                    if (debugMode) {
                        ConfigSyncHelper.cleanupOldFiles();
                    }
                    break;
                }
                case 0:
                case 1: {
                    ConfigSyncHelper.cleanupOldFiles();
                    break;
                }
                default:
                    break;
            }

            if (!debugMode) {
                return;
            }
        }
        // Reached when the loaded content is empty; it logs the third table entry.
        Log.e(lookupStrings[2]);
    }
}
