/*
 * Writes one key request under the PREKEYS_FETCH event type. The result is written as a field,
 * then the key size and the time go through logEvent, each only when set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/** A request for a contact's encryption keys: its result, the size of the keys it got and how long it took. */
public final class PhotoRequestEvent extends FieldStatsRecord {
    public Double result;
    public Double size;
    public Double duration;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.PREKEYS_FETCH.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.PREKEYS_FETCH_RESULT, result);
        // size goes out as PREKEYS_FETCH_SIZE and duration as PREKEYS_FETCH_T. A null value is
        // left out.
        if (size != null) {
            FieldStatsLogger.logEvent(context, StatKey.PREKEYS_FETCH_SIZE, size);
        }
        if (duration != null) {
            FieldStatsLogger.logEvent(context, StatKey.PREKEYS_FETCH_T, duration);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
