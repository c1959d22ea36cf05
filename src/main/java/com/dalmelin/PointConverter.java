/*
 * Maps a screen position, given as x and y floats, to a MapPoint.
 */
package com.dalmelin;

public interface PointConverter {
    MapPoint screenToMap(float x, float y);
}
