/*
 * A single-method callback that is given each status text as a String.
 */
package com.dalmelin.messaging;

/** Hears a status text from the connection. */
public interface StatusTextListener {
    void onStatusText(String text);
}
