/*
 * Two constants whose lower-cased names are the server's words. getText uses Locale.ROOT, so the
 * text stays "allow" or "none" under any device locale.
 */
package com.dalmelin;

import java.util.Locale;

/**
 * Whether the text messages of broadcasts and status updates to the contact can be end-to-end encrypted, as the server
 * tells per contact (by its text); a value a contact carries as an extension ({@link ContactRecord#getExtension}).
 */
public enum StatusPolicy implements PrivacyPolicy {
    NONE,
    ALLOW;

    /** The value as the server writes it. */
    public String getText() {
        return name().toLowerCase(Locale.ROOT);
    }
}
