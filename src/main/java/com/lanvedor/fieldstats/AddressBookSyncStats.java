/*
 * Describes one address book sync report. updateFields tags the shared EVENT field with the sync
 * event code, then copies the registration, error and result values into their fields. It logs the
 * time only when it is set, and clears EVENT last.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class AddressBookSyncStats extends FieldStatsRecord {
    public Double isRegistered;
    public Double errorCode;
    public Double resultType;
    public Double time;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.ADDRESSBOOK_SYNC.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.ADDRESSBOOK_SYNC_IS_REG, isRegistered);
        FieldStatsLogger.setNumber(context, FieldStat.ADDRESSBOOK_SYNC_ERROR_CODE, errorCode);
        FieldStatsLogger.setNumber(context, FieldStat.ADDRESSBOOK_SYNC_RESULT_TYPE, resultType);
        if (time != null) {
            FieldStatsLogger.logEvent(context, StatKey.ADDRESSBOOK_SYNC_T, time);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
