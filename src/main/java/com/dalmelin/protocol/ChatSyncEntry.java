/*
 * A mutable record with public fields and no behaviour; items starts as an empty list, so callers
 * can append to it without a null check.
 */
package com.dalmelin.protocol;

import java.util.ArrayList;

/**
 * A chat as the sync with a web session reports it: its jid, how it changed (type), its settings (starred, muted
 * mode, whether it holds a status and messages). A request from the session carries the session's view of its
 * chats as {@link #items}.
 */
public class ChatSyncEntry {
    public String jid;
    public int type;
    public boolean starred;
    public long timestamp;
    public boolean individual;
    public int mode;
    public boolean hasStatus;
    public boolean hasMessages;
    public long sequence;
    public ArrayList<ChatSyncItem> items = new ArrayList<>();
}
