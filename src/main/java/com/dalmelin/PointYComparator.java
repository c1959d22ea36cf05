/*
 * Compares two pairs by the y of the Point in their second slot, ascending, through
 * Integer.compare, so there is no subtraction overflow. A second slot that is not a Point throws
 * ClassCastException.
 */
package com.dalmelin;

import android.graphics.Point;
import android.util.Pair;

import java.util.Comparator;

/** Orders the live map's locations (each paired with its point on the screen) top to bottom, to group those close together. */
class PointYComparator implements Comparator<Pair> {
    final GroupChatLiveLocationsActivity2 activity;

    PointYComparator(GroupChatLiveLocationsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Pair first, Pair second) {
        // Ties compare as 0, so a stable sort leaves locations on the same row in their earlier
        // order.
        return Integer.compare(((Point) first.second).y, ((Point) second.second).y);
    }
}
