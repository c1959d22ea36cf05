/*
 * Gives wall-clock time as monotonic elapsed realtime plus a base offset that is fixed at
 * construction.
 */
package com.dalmelin;

import android.os.SystemClock;

public final class ElapsedClock {

    public ElapsedClock() {
        // The offset is wall time minus elapsed realtime, so now() starts at
        // System.currentTimeMillis().
        this(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    public ElapsedClock(long l) {
        baseTime = l;
    }

    public long now() {
        return SystemClock.elapsedRealtime() + baseTime;
    }

    private final long baseTime;
	public static int count = 0;
}
