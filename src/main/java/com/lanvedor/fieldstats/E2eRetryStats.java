/*
 * Marks an E2E retry-after-delivery occurrence. The record carries no values, so only the event
 * code is set and then cleared.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class E2eRetryStats extends FieldStatsRecord {
    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.E2E_RETRY_AFTER_DELIVERY.getCode());
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
