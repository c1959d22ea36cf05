/*
 * One-method check that takes an animated flag and a position; ThrottleCounter implements it.
 */
package com.dalmelin;

public interface Throttle
{
    boolean shouldStop(final boolean animated, final int position);
}
