/*
 * Holds three caller-supplied strings plus a fresh 64-byte value from SessionManager.getRandom,
 * kept both as raw bytes and as Base64 text.
 */
package com.dalmelin;

import android.backport.util.Base64;

public class RandomTokenHolder {
    public String title;
    public String subtitle;
    public String extra;
    public String token;
    public byte[] randomBytes;

    public RandomTokenHolder(String title, String subtitle, String extra) {
        this.title = title;
        this.extra = extra;
        this.subtitle = subtitle;

        byte[] buf = new byte[64];
        SessionManager.getRandom().nextBytes(buf);
        // The 64 random bytes are encoded with flag 2; with standard padding, 64 bytes give 88
        // Base64 characters.
        this.token = Base64.encodeToString(buf, 2);
        // The token and randomBytes come from the same buffer.
        this.randomBytes = buf;
    }
}
