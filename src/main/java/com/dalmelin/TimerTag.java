/*
 * Has one constant, ITEM_TYPE; its name and ordinal are its only data.
 */
package com.dalmelin;

/** Text labels that a {@link TimerSession} reports with its timings. */
public enum TimerTag {
    ITEM_TYPE
}
