/*
 * Reports a group creation. It writes only the entry point as a field, between setting EVENT to
 * the group-create code and clearing it.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class GroupCreateStats extends FieldStatsRecord {
    public Double entryPoint;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.GROUP_CREATE.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.GROUP_CREATE_ENTRY_POINT, entryPoint);
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
