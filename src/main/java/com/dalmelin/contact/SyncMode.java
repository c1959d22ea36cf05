/*
 * Every mode is a pair of flags: whether a user is waiting for the sync and whether every number
 * is sent. NOTIFICATION_DELTA and REGISTRATION_FULL carry the same flags as other modes but are
 * kept apart by name. combine merges a queued request with a new one, so that no request asks for
 * less than either of them did.
 */
package com.dalmelin.contact;

/** Why and how far the address book is synced with the server: all numbers (full) or the changes (delta). */
public enum SyncMode {
    INTERACTIVE_FULL(true, true),
    INTERACTIVE_DELTA(true, false),
    BACKGROUND_FULL(false, true),
    BACKGROUND_DELTA(false, false),
    NOTIFICATION_DELTA(false, false),
    REGISTRATION_FULL(true, true);

    private final boolean interactive;
    private final boolean full;

    SyncMode(boolean interactive, boolean full) {
        this.interactive = interactive;
        this.full = full;
    }

    public boolean isFullSync() {
        return full;
    }

    public boolean isInteractive() {
        return interactive;
    }

    /** The sync that does what both asked for: full when either is, interactive when either is. */
    public static SyncMode combine(SyncMode pending, SyncMode requested) {
        // A null on either side means nothing is queued or nothing is asked for, so the other side
        // is returned unchanged; when both are null the result is null.
        if (pending == null) {
            return requested;
        }
        if (requested == null) {
            return pending;
        }
        // Registration overrides every other mode, even a full interactive one.
        if (pending == REGISTRATION_FULL || requested == REGISTRATION_FULL) {
            return REGISTRATION_FULL;
        }
        // For example, BACKGROUND_FULL with INTERACTIVE_DELTA gives full and interactive, which is
        // INTERACTIVE_FULL.
        boolean full = pending.full || requested.full;
        boolean interactive = pending.interactive || requested.interactive;
        if (full) {
            return interactive ? INTERACTIVE_FULL : BACKGROUND_FULL;
        }
        // NOTIFICATION_DELTA survives only when both sides are NOTIFICATION_DELTA; mixed with
        // BACKGROUND_DELTA it becomes BACKGROUND_DELTA.
        return interactive ? INTERACTIVE_DELTA : (pending == NOTIFICATION_DELTA && requested == NOTIFICATION_DELTA
                ? NOTIFICATION_DELTA : BACKGROUND_DELTA);
    }
}
