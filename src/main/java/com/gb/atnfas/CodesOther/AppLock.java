/*
 * Stores a random 16-byte salt and a SHA-256 over the salt's text followed by the passcode in a
 * private preferences file, and checks a passcode by hashing it again. As lifecycle callbacks it
 * counts started screens. When the count drops to zero outside a configuration change, the app is
 * marked away, and the next screen to start raises the unlock prompt if a passcode exists and
 * gb_lock_check is on. The counting only works after the instance is registered with the
 * Application.
 */
package com.gb.atnfas.CodesOther;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;

import com.gb.atnfas.GB;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The app lock's passcode, kept as a salted hash. While the lock is on (gb_lock_check) it asks for the passcode
 * again when the app comes back to the front (PasscodeActivity in unlock mode, which then returns to the screen).
 */
public class AppLock implements ActivityLifecycleListener, Application.ActivityLifecycleCallbacks {
    private static final int TYPE_UNLOCK = 3;
    private static final String PREFS = "gb_app_lock";
    private static final String KEY_HASH = "passcode_hash";
    private static final String KEY_SALT = "passcode_salt";

    private final SharedPreferences prefs;
    /** The app's screens that are started, and whether all of them were stopped since the app opened. */
    private int startedScreens;
    private boolean wasAway;

    /**
     * Every instance built on any context reads and writes the same preferences file.
     */
    AppLock(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Sets the passcode, or removes it with null. */
    public void setPasscode(String passcode) {
        // Null removes both the hash and the salt.
        if (passcode == null) {
            this.prefs.edit().remove(KEY_HASH).remove(KEY_SALT).apply();
            return;
        }
        // A fresh salt each time, so setting the same passcode twice stores different hashes.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // The hash covers the salt's Base64 text, not the raw bytes, so checkPasscode must hash
        // with that same text.
        String saltText = Base64.encodeToString(salt, Base64.NO_WRAP);
        this.prefs.edit().putString(KEY_SALT, saltText).putString(KEY_HASH, hash(saltText, passcode)).apply();
    }

    public boolean checkPasscode(String passcode) {
        String stored = this.prefs.getString(KEY_HASH, null);
        // False when no hash is stored or the passcode is null.
        return stored != null && passcode != null && stored.equals(hash(this.prefs.getString(KEY_SALT, ""), passcode));
    }

    public boolean isPasscodeSet() {
        // Only the presence of the hash is tested.
        return this.prefs.contains(KEY_HASH);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment makes this true only on the step from zero to one started screens.
        // wasAway starts false, so the first launch never prompts, and lock screens are excluded
        // so the prompt starting does not trigger itself.
        if (this.startedScreens++ == 0 && this.wasAway && !(activity instanceof BaseLockActivity)
                && isPasscodeSet() && GB.getBool(activity, "gb_lock_check")) {
            PasscodeActivity.IsPassowrd = activity.getClass().getName();  // an unlock returns to this screen
            activity.startActivity(new Intent(activity, PasscodeActivity.class).putExtra("type", TYPE_UNLOCK));
        }
        // The away mark is cleared once the first screen has started, whether or not a prompt was
        // raised.
        if (this.startedScreens == 1) {
            this.wasAway = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A rotation stops and recreates the screen; isChangingConfigurations keeps that from
        // counting as leaving the app.
        if (--this.startedScreens == 0 && !activity.isChangingConfigurations()) {
            this.wasAway = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The two-argument platform callbacks forward to the one-argument listener forms, which do
        // nothing here.
        onActivityCreated(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        onActivitySaveInstanceState(activity);
    }

    /**
     * Updating with the salt and then digesting the passcode equals hashing the two texts joined.
     */
    private static String hash(String salt, String passcode) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest.digest(passcode.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
