/*
 * Null-safe wrappers: every check returns false for a null jid before JidUtils or ContactRecord
 * ever sees it.
 */
package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

/** Jid rules ({@link JidUtils}) as the status and contact rows name them. */
public final class JidHelper {
    private JidHelper() {
    }

    public static boolean isGroup(String jid) {
        return jid != null && JidUtils.isGroupJid(jid);
    }

    /** A chat that is not with one person: a group, a broadcast list or the status broadcast. */
    public static boolean isRestricted(String jid) {
        return jid != null && (JidUtils.isGroupJid(jid) || ContactRecord.isBroadcastOrStatus(jid));
    }

    /** Groups get the notice even so. */
    public static boolean isExempt(String jid) {
        // Only isGroup, so every restricted group is also exempt; broadcast and status jids stay
        // restricted without exemption.
        return isGroup(jid);
    }

    /** The notice put in a chat whose status changed. */
    public static MediaAttachment createMessage(String jid) {
        return JidUtils.createPresenceMessage(jid);
    }
}
