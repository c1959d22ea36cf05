/*
 * All state lives in the private shared preferences file "gcm": the token together with the
 * version code it was saved under, and separately a previous version. saveToken stamps the current
 * version itself, so comparing getStoredVersion with getCurrentVersion tells whether the token
 * predates an upgrade. Every write is committed synchronously.
 */
package com.dalmelin.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * Keeps this phone's push registration: the token Play services gave, and the version of the app it was got
 * for (a new version gets a new token).
 */
public class GcmRegistrar {
    private static final String PREFS = "gcm";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_VERSION = "version";
    private static final String KEY_PREVIOUS_VERSION = "previous_version";

    private final Context context;

    public GcmRegistrar(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        // Mode 0 is the private mode, so only this app can read the file.
        return context.getSharedPreferences(PREFS, 0);
    }

    public boolean isRegistered() {
        // Registered means only that a token is stored, whatever version it was saved for.
        return getStoredToken() != null;
    }

    public String getStoredToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    /** The version of the app the token was got for, 0 without one. */
    public int getStoredVersion() {
        return prefs().getInt(KEY_VERSION, 0);
    }

    public int getCurrentVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package yields 0, the same value getStoredVersion gives when nothing is
            // stored, so the two then compare equal.
            return 0;
        }
    }

    /** Keeps a new token, for the version of the app now running. */
    public void saveToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).putInt(KEY_VERSION, getCurrentVersion()).commit();
    }

    /** Keeps the version of the app the token before this one was got for. */
    public void saveVersion(int version) {
        prefs().edit().putInt(KEY_PREVIOUS_VERSION, version).commit();
    }

    /** Forgets the token: the next start asks for a new one. */
    public void clearRegistration() {
        // The previous version kept by saveVersion is left alone; clearPendingRegistration is what
        // removes it.
        prefs().edit().remove(KEY_TOKEN).remove(KEY_VERSION).commit();
    }

    /** Forgets what was kept about the token before this one. */
    public void clearPendingRegistration() {
        prefs().edit().remove(KEY_PREVIOUS_VERSION).commit();
    }
}
