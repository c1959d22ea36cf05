/*
 * Writes one unusable receipt under the RECEIPT_ERROR event type. Its only field is errorCode, a
 * ReceiptErrorType code, written exactly as FieldStatsEvent writes its code.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/** A receipt the app could not use, and what was wrong with it. */
public final class ReceiptErrorEvent extends FieldStatsRecord {
    public Double errorCode;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.RECEIPT_ERROR.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.RECEIPT_ERROR_CODE, errorCode);
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
