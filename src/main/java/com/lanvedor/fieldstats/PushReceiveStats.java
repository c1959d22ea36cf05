/*
 * Reports a push receipt. The offline flag is written as a field, and the push-receive and
 * network-change delays are each logged as keyed events only when present, so either one can be
 * left out on its own.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class PushReceiveStats extends FieldStatsRecord {
    public Double receiveWhileOffline;
    public Double pushReceiveDelay;
    public Double networkChangeDelay;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.PUSH_RECEIVE.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.PUSH_RECEIVE_WHILE_OFFLINE, receiveWhileOffline);
        if (pushReceiveDelay != null) {
            FieldStatsLogger.logEvent(context, StatKey.PUSH_RECEIVE_DELAY_T, pushReceiveDelay);
        }
        if (networkChangeDelay != null) {
            FieldStatsLogger.logEvent(context, StatKey.NETWORK_CHANGE_DELAY_T, networkChangeDelay);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
