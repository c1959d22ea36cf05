package com.dalmelin;

import android.text.format.DateUtils;

import java.util.Date;

/**
 * Provides a cached day count relative to the release date.
 */
public class SystemInfo {
    private static int cachedDays = -1;

    /**
     * Returns the day count, computing it on first use.
     * 
     * @return number of days since 120 days before the release date, or 120.
     */
    public static int getDays() {
        if (cachedDays < 0) {
            cachedDays = computeDays();
        }
        return cachedDays;
    }

    /**
     * Computes the number of days since 120 days before the release date.
     */
    private static int computeDays() {
        final Date startDate;
        int days;
        if (App.instance.isTrialExpired()) {
            days = 120;
        } else {
            startDate = new Date(App.readInstallDate(App.instance).getTime() - 120 * DateUtils.DAY_IN_MILLIS);
            days = (int) ((new Date(System.currentTimeMillis()).getTime() - startDate
                    .getTime()) / DateUtils.DAY_IN_MILLIS);
        }

        return days;
    }
}
