/*
 * Turns one login record into statistics calls. It sets the event type and the login result, logs
 * each of the two optional counters only when it is set, and finally calls clear2 on the event
 * field.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/**
 * A login to the chat server: its {@link ResultCode} ({@code result}), the number of retries it took
 * ({@code percentageComplete}) and how long it took in milliseconds ({@code broadcastId}).
 */
public final class ResultEvent extends FieldStatsRecord {
    public Double result;
    public Double percentageComplete;
    public Double broadcastId;

    @Override
    void updateFields(Context context) {
        // The event field is set first, so that the fields written after it belong to the login
        // event. clear2 on that field is always the last call.
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.LOGIN.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.LOGIN_RESULT, result);
        // A null field is left out instead of being logged.
        if (percentageComplete != null) {
            FieldStatsLogger.logEvent(context, StatKey.LOGIN_RETRY_C, percentageComplete);
        }
        if (broadcastId != null) {
            FieldStatsLogger.logEvent(context, StatKey.LOGIN_T, broadcastId);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
