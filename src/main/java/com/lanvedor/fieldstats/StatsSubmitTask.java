/*
 * Wraps a context and a record so that FieldStatsLogger.logStat can run later on whichever thread
 * or executor runs this Runnable.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

final class StatsSubmitTask implements Runnable {
    final Context context;

    final FieldStatsRecord stat;
    StatsSubmitTask(Context context, FieldStatsRecord stat) {
        this.context = context;
        this.stat = stat;
    }

    @Override
    public void run() {
      FieldStatsLogger.logStat(this.context, this.stat);
    }
}
