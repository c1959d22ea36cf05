/*
 * Decides whether to sample right now. It checks whether elapsed realtime in milliseconds is an
 * exact multiple of an interval, scaled by one of three rates chosen from App.logLevel and
 * App.mode.
 */
package com.dalmelin;

import android.os.SystemClock;

public class SampleRate {
    private final int fastRate;
    private final int mediumRate;
    private final int slowRate;

    public SampleRate(int fastRate, int mediumRate, int slowRate) {
        this.fastRate = fastRate;
        this.mediumRate = mediumRate;
        this.slowRate = slowRate;
    }

    /**
     * True only on a millisecond that divides evenly. A zero interval makes the long remainder
     * throw ArithmeticException.
     */
    private static boolean isTimeAligned(int interval) {
        return (SystemClock.elapsedRealtime() % ((long) interval)) == 0;
    }

    public boolean sample() {
        return shouldSampleEvery(1);
    }

    /**
     * Log level 3 returns 1 whatever the interval. Level 2 uses fastRate, level 1 or mode 1 uses
     * mediumRate, and anything else uses slowRate. Example: interval 4 with mediumRate 10 gives
     * 40.
     */
    public int scaledInterval(int interval) {
        int rate = this.slowRate;
        if (App.logLevel == 3) {
            return 1;
        } else if (App.logLevel == 2) {
            rate = this.fastRate;
        } else if (App.logLevel == 1) {
            rate = this.mediumRate;
        } else if (App.mode == 1) {
            rate = this.mediumRate;
        }
        return interval * rate;
    }

    public boolean shouldSampleEvery(int interval) {
        return isTimeAligned(scaledInterval(interval));
    }
}
