/*
 * Implementations supply the number given for each wake-up source.
 */
package com.lanvedor.fieldstats;

/** What woke the app for an incoming call, as the call statistics report it. */
public interface CallWakeupSource {
    int getCode();
}
