/*
 * Four values without data; their declared order fixes their ordinals.
 */
package com.dalmelin;

/** Counts that a {@link TimerSession} reports with its timings. */
public enum ImpressionType {
    POSITION, COUNT, COUNT_2, COUNT_3
}
