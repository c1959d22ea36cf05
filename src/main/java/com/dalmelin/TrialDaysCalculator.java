/*
 * Counts whole days from the install time to now, using the cached App.installDate when it is set.
 */
package com.dalmelin;

/** How many days this version of the app has been running on this phone (see {@link App#readInstallDate}). */
public class TrialDaysCalculator {
    public static int getDays() {
        long since = App.installDate != null ? App.installDate.getTime() : App.readInstallDate(App.getApplication()).getTime();
        // Integer division truncates: 36 hours since install gives 1, and a clock set before the
        // install gives 0 or a negative count.
        return (int) ((System.currentTimeMillis() - since) / (24L * 60 * 60 * 1000));
    }
}
