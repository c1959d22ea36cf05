/*
 * Holds a named entry with a priority, mode, delay, timeout, owner token and optional child
 * tokens. Every constructor chains into the six-argument one, so omitted numbers are zero and an
 * omitted owner is null, while fields no constructor takes, such as chatJid, keys and deadline,
 * stay at Java defaults.
 */
package com.dalmelin.protocol;

public class Endpoint {
    // The fields of a linked web session's chat request.
    public String chatJid;
    public int action;
    public Token[] keys;
    public Token lastKey;
    public boolean enabled;
    public long muteEnd;
    public long lastActivity;
    public String name;
    public int priority;
    public long delayMillis;
    public long timeoutMillis;
    public Token[] children;
    public boolean repeating;
    public long deadline;
    public Token owner;
    public int mode;

    public Endpoint(
        String name, int priority, int mode) {
        this(name, priority, mode, 0, 0, null);
    }

    public Endpoint(String name, int priority, int mode,
                       long delayMillis, long timeoutMillis, Token owner) {
        this.name = name;
        this.priority = priority;
        this.delayMillis = delayMillis;
        this.mode = mode;
        this.owner = owner;
        this.timeoutMillis = timeoutMillis;
    }

    public Endpoint(String name, int priority, long delayMillis) {
        this(name, priority, delayMillis, 0);
    }

    public Endpoint(String name, int priority, long delayMillis, long timeoutMillis) {
        // Mode is zero and owner null; for example new Endpoint(n, 1, 500) gives delay 500,
        // timeout 0 and mode 0.
        this(name, priority, 0, delayMillis, timeoutMillis, null);
    }

    public Endpoint(String name, int priority, Token owner) {
        this(name, priority, 0, 0, 0, owner);
    }

    public Endpoint(String name, int priority, Token owner, Token[] children, boolean shuffle) {
        this(name, priority, 0, 0, 0, owner);
        // The shuffle argument is stored in repeating, and children is kept as given.
        this.children = children;
        this.repeating = shuffle;
    }
}
