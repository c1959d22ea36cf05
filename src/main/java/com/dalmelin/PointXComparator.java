/*
 * Compares two pairs by the x of the Point held in their second slot, ascending; Integer.compare
 * avoids the overflow a subtraction could give. A second slot that is not a Point throws
 * ClassCastException.
 */
package com.dalmelin;

import android.graphics.Point;
import android.util.Pair;

import java.util.Comparator;

/** Orders the live map's locations (each paired with its point on the screen) left to right, to group those close together. */
class PointXComparator implements Comparator<Pair> {
    final GroupChatLiveLocationsActivity2 activity;

    PointXComparator(GroupChatLiveLocationsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Pair first, Pair second) {
        // Equal x values compare as 0, so a stable sort keeps their earlier order.
        return Integer.compare(((Point) first.second).x, ((Point) second.second).x);
    }
}
