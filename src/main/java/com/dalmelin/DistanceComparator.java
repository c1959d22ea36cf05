/*
 * Orders GeoLocation entries by closeness to a fixed center point, nearest first.
 */
package com.dalmelin;

import java.util.Comparator;

class DistanceComparator implements Comparator<com.dalmelin.protocol.GeoLocation> {
    final LocationSortTask owner;
    final double lat;
    final double lng;

    DistanceComparator(LocationSortTask task, double centerLat, double centerLng) {
        owner = task;
        lat = centerLat;
        lng = centerLng;
    }

    public int compareDistance(com.dalmelin.protocol.GeoLocation header1, com.dalmelin.protocol.GeoLocation header2) {
        // Compares squared planar distances in degrees, since skipping the square root keeps the
        // order. With center (0,0), a point at (3,4) scores 25 and one at (1,1) scores 2, so (1,1)
        // sorts first.
        return Double.compare(((header1.latitude - lat) * (header1.latitude - lat)) + ((header1.longitude - lng) * (header1.longitude - this.lng)), ((header2.latitude - lat) * (header2.latitude - lat)) + ((header2.longitude - lng) * (header2.longitude - lng)));
    }

    @Override
    public int compare(com.dalmelin.protocol.GeoLocation loc1, com.dalmelin.protocol.GeoLocation loc2) {
        return compareDistance(loc1, loc2);
    }
}
