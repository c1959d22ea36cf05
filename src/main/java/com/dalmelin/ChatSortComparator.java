/*
 * Sorts TimestampedValue entries newest first, breaking timestamp ties by key.
 */
package com.dalmelin;

import java.util.Comparator;

final class ChatSortComparator implements Comparator<TimestampedValue> {
    public int compareValues(TimestampedValue lhs, TimestampedValue rhs) {
        // Timestamps 7 and 5 give -1, so 7 sorts first; equal timestamps fall back to ascending
        // key order.
        return lhs.timestamp != rhs.timestamp ? lhs.timestamp < rhs.timestamp ? 1 : -1 : lhs.key.compareTo(rhs.key);
    }

    @Override
    public int compare(TimestampedValue lhs, TimestampedValue rhs) {
        return compareValues(lhs, rhs);
    }
}
