/*
 * Reports a PTT outcome. The result is always written as a field, while the size is logged as a
 * keyed event only when it is non-null.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class PttStats extends FieldStatsRecord {
    public Double pttResult;
    public Double pttSize;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.PTT.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.PTT_RESULT, pttResult);
        if (pttSize != null) {
            FieldStatsLogger.logEvent(context, StatKey.PTT_SIZE, pttSize);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
