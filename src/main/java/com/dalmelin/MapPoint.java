/*
 * Scroll directions still open under a point: none, left, right or both.
 */
package com.dalmelin;

/** Which ways the content under a point can still be scrolled, so that a swipe there moves it and not the pages. */
public enum MapPoint {
    NONE,
    LEFT,
    RIGHT,
    BOTH
}
