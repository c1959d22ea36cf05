/*
 * Reports a UI usage action. It writes the usage type and entry point as fields, between setting
 * EVENT to the UI usage code and clearing it.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class UiUsageStats extends FieldStatsRecord {
    public Double uiUsageType;
    public Double entryPoint;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.UI_USAGE.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.UI_USAGE_TYPE, uiUsageType);
        FieldStatsLogger.setNumber(context, FieldStat.ENTRY_POINT, entryPoint);
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
