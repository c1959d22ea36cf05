/*
 * Forwards a filled record to FieldStatsLogger.updateAndSubmit. The class holds no state, and its
 * private constructor blocks instances.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/** The statistics' entry for recording an event, under the name the message tasks use. */
public final class FieldStats {
    private FieldStats() {
    }

    public static void logPlatformCode(Context context, FieldStatsRecord event) {
        FieldStatsLogger.updateAndSubmit(context, event);
    }
}
