/*
 * Writes its one field through FieldStatsLogger in a fixed order: first the event type, then the
 * reason, which stays null unless set, then clear2 on the event field.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/** A message that could not be encrypted for sending, and why. */
public final class CryptoFailureEvent extends FieldStatsRecord {
    public Double reason;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.CRYPTO_FAILURE.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.CRYPTO_FAILURE_REASON, reason);
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
