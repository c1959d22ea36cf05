/*
 * The key is set once by the package-private constructor and only read after that; null stands for
 * a contact whose key is unknown.
 */
package com.dalmelin;

import org.whispersystems.libsignal.IdentityKey;

/** The identity key that the end-to-end store keeps for a contact, or none when the contact's key is not known yet. */
public final class IdentityKeyRecord {
    private final IdentityKey identityKey;

    IdentityKeyRecord(IdentityKey identityKey) {
        this.identityKey = identityKey;
    }

    /** The contact's identity key; null when none is stored. */
    public IdentityKey getIdentityKey() {
        return this.identityKey;
    }
}
