package com.gb.atnfas.CodesOther;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** The app lock's passcode, kept as a salted hash. */
public class AppLock {
    private static final String PREFS = "gb_app_lock";
    private static final String KEY_HASH = "passcode_hash";
    private static final String KEY_SALT = "passcode_salt";

    private final SharedPreferences prefs;

    AppLock(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Sets the passcode, or removes it with null. */
    public void setPasscode(String passcode) {
        if (passcode == null) {
            this.prefs.edit().remove(KEY_HASH).remove(KEY_SALT).apply();
            return;
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltText = Base64.encodeToString(salt, Base64.NO_WRAP);
        this.prefs.edit().putString(KEY_SALT, saltText).putString(KEY_HASH, hash(saltText, passcode)).apply();
    }

    public boolean checkPasscode(String passcode) {
        String stored = this.prefs.getString(KEY_HASH, null);
        return stored != null && passcode != null && stored.equals(hash(this.prefs.getString(KEY_SALT, ""), passcode));
    }

    public boolean isPasscodeSet() {
        return this.prefs.contains(KEY_HASH);
    }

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
