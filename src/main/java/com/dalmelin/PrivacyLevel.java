/*
 * Two constants whose server text is the lower-cased name, "none" or "allow"; Locale.ROOT keeps
 * the lower-casing independent of the device language.
 */
package com.dalmelin;

import java.util.Locale;

/**
 * Whether the contact's privacy settings let the app send to it end to end, as the server tells per contact (by its text); a value a contact carries as an extension
 * ({@link ContactRecord#getExtension}).
 */
public enum PrivacyLevel implements PrivacyPolicy {
    NONE,
    ALLOW;

    /** The value as the server writes it. */
    public String getText() {
        return name().toLowerCase(Locale.ROOT);
    }
}
