/*
 * A plain mutable record with public fields and no logic; every field starts at Java's default of
 * null, false or 0.
 */
package com.dalmelin.protocol;

/** A chat as a web session knows it: its last message, settings and unread count, to compare with the phone's. */
public class ChatSyncItem {
    public MessageKey key;
    public String jid;
    public boolean starred;
    public long timestamp;
    public int mode;
    public boolean individual;
    public boolean hasStatus;
    public int unreadCount;
    public boolean lastSequence;
}
