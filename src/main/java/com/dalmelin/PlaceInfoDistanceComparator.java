/*
 * Orders PlaceInfo objects by ascending dist through Float.compare, which puts NaN after all
 * numbers; any other object type makes compare throw ClassCastException.
 */
package com.dalmelin;

import java.util.Comparator;

class PlaceInfoDistanceComparator implements Comparator {
    final PlaceFinder owner;

    PlaceInfoDistanceComparator(PlaceFinder finder) {
        this.owner = finder;
    }

    public int compareDistance(PlaceInfo first, PlaceInfo second) {
        return Float.compare(first.dist, second.dist);
    }

    public int compare(Object first, Object second) {
        return this.compareDistance((PlaceInfo) first, (PlaceInfo) second);
    }
}
