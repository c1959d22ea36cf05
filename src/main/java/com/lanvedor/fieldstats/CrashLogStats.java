/*
 * Logs a crash by writing the exception and reason strings as fields between setting and clearing
 * EVENT. It logs no keyed timing or size values.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class CrashLogStats extends FieldStatsRecord {
    public String crashException;
    public String crashReason;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.CRASH_LOG.getCode());
        FieldStatsLogger.setString(context, FieldStat.CRASH_EXCEPTION, crashException);
        FieldStatsLogger.setString(context, FieldStat.CRASH_REASON, crashReason);
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
