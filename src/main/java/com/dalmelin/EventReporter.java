/*
 * Forwards a screen view unchanged to FieldStatsReporter; the class has only static members and is
 * never made.
 */
package com.dalmelin;

import com.lanvedor.fieldstats.ScreenView;

/** Counts the use of a screen, under the name the group info screen uses: see {@link FieldStatsReporter}. */
final class EventReporter {
    private EventReporter() {
    }

    static void reportSimpleEvent(ScreenView screen) {
        FieldStatsReporter.reportSimpleEvent(screen);
    }
}
