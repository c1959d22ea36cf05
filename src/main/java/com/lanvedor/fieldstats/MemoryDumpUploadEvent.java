/*
 * Writes one heap dump upload under the MEMORY_DUMP_UPLOAD event type. Its only field is
 * uploadResult, a MemoryDumpUploadResult code.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/** How sending a heap dump ended. */
public final class MemoryDumpUploadEvent extends FieldStatsRecord {
    public Double uploadResult;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.MEMORY_DUMP_UPLOAD.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.MEMORY_DUMP_UPLOAD_RESULT, uploadResult);
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
