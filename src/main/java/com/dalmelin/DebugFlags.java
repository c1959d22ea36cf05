/*
 * One static switch shared across the package, false until set.
 */
package com.dalmelin;

/** Set while the app runs with its debug logging on. */
class DebugFlags {
    static boolean debugEnabled;
}
