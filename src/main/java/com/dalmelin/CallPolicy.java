/*
 * A policy with two values, NONE or ALLOW, sent and read as the lowercase enum name.
 */
package com.dalmelin;

import java.util.Locale;

/**
 * Whether audio files sent to the contact are converted first when they are not in a format its app plays, as the server tells per contact
 * (by its text); a value a contact carries as an extension ({@link ContactRecord#getExtension}).
 */
public enum CallPolicy implements PrivacyPolicy {
    NONE,
    ALLOW;

    /** The value as the server writes it. */
    public String getText() {
        // Locale.ROOT gives "none" or "allow" on every device locale.
        return name().toLowerCase(Locale.ROOT);
    }
}
