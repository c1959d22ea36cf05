/*
 * Holds one boolean under the object's monitor. set logs a change as the name with the old and new
 * values, for example "net false -> true", only when the value differs and logLevel is 3 or more.
 */
package com.dalmelin.messaging;

import com.lanvedor.util.Log;

/** A named on/off state of the connection, logged when it changes. */
final class StateTracker {
    private final int logLevel;
    private final String name;
    private boolean set;

    StateTracker(int logLevel, String name) {
        this(logLevel, name, false);
    }

    StateTracker(int logLevel, String name, boolean set) {
        this.logLevel = logLevel;
        this.name = name;
        this.set = set;
    }

    synchronized boolean isSet() {
        return set;
    }

    synchronized void set(boolean value) {
        if (value != set && logLevel >= 3) {
            Log.i(name + " " + set + " -> " + value);
        }
        set = value;
    }
}
