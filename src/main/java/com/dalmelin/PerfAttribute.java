/*
 * Three named flags with no fields or methods; any meaning comes from the code that sets and reads
 * them.
 */
package com.dalmelin;

/** Yes/no facts that a {@link TimerSession} reports with its timings. */
public enum PerfAttribute {
    FIRST_INIT, FROM_SAVED_STATE, REQUIRES_INFLATE
}
