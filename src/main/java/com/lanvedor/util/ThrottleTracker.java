/*
 * Rate-limits actions per key. tryRecord admits a key at most once per intervalMs of
 * SystemClock.elapsedRealtime and stores the time of each admitted call. The other methods read,
 * remove or clear those times. Every method synchronizes on the instance, so one tracker can be
 * shared across threads.
 */
package com.lanvedor.util;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ThrottleTracker {
    private final long intervalMs;
    private final HashMap timestamps;

    public ThrottleTracker(long intervalMs) {
        this.intervalMs = intervalMs;
        this.timestamps = new HashMap();
    }

    public synchronized Long removeTimestamp(Object key) {
        Long removed = (Long) timestamps.remove(key);
        return removed == null ? null : removed;
    }

    public synchronized boolean isEmpty() {
        return timestamps.isEmpty();
    }

    /**
     * Example: with interval 1000 and a last record at 5000, a call at 5600 is refused and the
     * stored time stays. A call at 6000 records 6000 and returns true.
     */
    public synchronized boolean tryRecord(Object key) {
        Long lastTimestamp = (Long) timestamps.get(key);
        boolean canRecord;
        if (lastTimestamp != null && lastTimestamp + intervalMs > SystemClock.elapsedRealtime()) {
            canRecord = false;
        } else {
            timestamps.put(key, SystemClock.elapsedRealtime());
            canRecord = true;
        }
        return canRecord;
    }

    public synchronized void clear() {
        timestamps.clear();
    }

    public synchronized Collection getValues() {
        // Returns a new list, so later changes to the map do not show up in it.
        return new ArrayList(timestamps.values());
    }

}
