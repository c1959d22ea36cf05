/*
 * Two constants whose server text is the lower-cased name, so ALLOW gives "allow" and NONE gives
 * "none"; Locale.ROOT keeps that result the same whatever the device language is.
 */
package com.dalmelin;

import java.util.Locale;

/**
 * Whether messages to the contact go through the server's staging path, as the server tells per contact (by its text); a value a contact carries as an extension
 * ({@link ContactRecord#getExtension}).
 */
public enum PaymentPolicy implements PrivacyPolicy {
    NONE,
    ALLOW;

    /** The value as the server writes it. */
    public String getText() {
        return name().toLowerCase(Locale.ROOT);
    }
}
