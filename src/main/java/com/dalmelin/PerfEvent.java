/*
 * Ten named phases with no fields or methods; the durations themselves are held by whatever
 * records against these constants.
 */
package com.dalmelin;

/** The phases of a screen or list item whose durations a {@link TimerSession} measures. */
public enum PerfEvent {
    PRE_CREATE, ON_CREATE, ON_CREATE_VIEW, ON_ACTIVITY_CREATED, ON_START, ON_LAYOUT, ON_RESUME, INFLATE, FILL, REFRESH
}
