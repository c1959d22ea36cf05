/*
 * Runnable that logs one call event through FieldStatsLogger, then calls
 * FieldStatsReporter.refreshCallState if shouldFlush is set. All its inputs are final fields set
 * at construction, so it can be posted to another thread as it is.
 */
package com.dalmelin;

import android.content.Context;

import com.lanvedor.fieldstats.Events$Call;
import com.lanvedor.fieldstats.FieldStatsLogger;

final class CallStatsReporter
        implements Runnable {
    final Context context;
    final Events$Call call;
    final boolean shouldFlush;

    CallStatsReporter(Context context, Events$Call call, boolean shouldFlush) {
        this.context = context;
        this.call = call;
        this.shouldFlush = shouldFlush;
    }

    @Override
    public void run() {
        FieldStatsLogger.logEvent(context, call);
        if (shouldFlush) {
            FieldStatsReporter.refreshCallState();
        }
    }
}
