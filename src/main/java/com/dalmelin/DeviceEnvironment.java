/*
 * Gives the inherited AccountSaver checks the names used in the statistics report: each method
 * forwards to one check and returns its result unchanged, with no logic of its own, so all
 * behaviour lives in AccountSaver.
 */
package com.dalmelin;

import android.content.Context;

/** The device checks of {@link AccountSaver}, under the names the daily statistics report gives them. */
public class DeviceEnvironment extends AccountSaver {
    public static int getClassCount() {
        return countDexEntries();
    }

    public static String getClassNames() {
        return listDexEntries();
    }

    public static boolean isBluestacks() {
        return hasSuspiciousPackage();
    }

    public static boolean isGenymotion() {
        return isEmulator();
    }

    public static String getSignatureHash(Context context) {
        return getAppSignatureHash(context);
    }

    public static boolean isMonkeyRunnerRunning() {
        return hasSuspiciousProcess();
    }

    /** An install of a modified build of the app. */
    public static boolean isWhatsAppPlusUser() {
        return isAlternateInstall();
    }

    public static int getGoogleAccountCount() {
        return countAccounts();
    }

    public static Boolean hasSdCard() {
        // The result is the boxed Boolean the inherited check gives, passed through as is.
        return checkExternalStorageState();
    }
}
