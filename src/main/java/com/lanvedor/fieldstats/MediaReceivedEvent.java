/*
 * Writes one received media message under the MEDIA_RECEIVE event type. The kind, chat type and
 * the same-country and retry flags are written as fields. The time goes through logEvent as
 * MEDIA_RECEIVE_T, only when set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/** A media message received: its kind and chat, whether it came from the same country, whether it was a retry, and the time it took. */
public final class MediaReceivedEvent extends FieldStatsRecord {
    public Double mediaType;
    public Double chatType;
    public Double sameCountry;
    public Double hasRetryCount;
    /**
     * timestamp is written under MEDIA_RECEIVE_T, so it carries how long the receive took.
     */
    public Double timestamp;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.MEDIA_RECEIVE.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.MESSAGE_MEDIA_TYPE, mediaType);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_CHAT_TYPE, chatType);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_SAME_COUNTRY, sameCountry);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_HAS_RETRY_COUNT, hasRetryCount);
        if (timestamp != null) {
            FieldStatsLogger.logEvent(context, StatKey.MEDIA_RECEIVE_T, timestamp);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
