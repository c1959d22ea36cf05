/*
 * The server's text is the constant's name lower-cased, "none" or "allow", with Locale.ROOT so the
 * device locale cannot change it.
 */
package com.dalmelin;

import java.util.Locale;

/**
 * Whether the contact's end-to-end sessions can be end-to-end encrypted, as the server tells per contact (by its text); a value a contact
 * carries as an extension ({@link ContactRecord#getExtension}).
 */
public enum ContactPermission implements PrivacyPolicy {
    NONE,
    ALLOW;

    /** The value as the server writes it. */
    public String getText() {
        return name().toLowerCase(Locale.ROOT);
    }
}
