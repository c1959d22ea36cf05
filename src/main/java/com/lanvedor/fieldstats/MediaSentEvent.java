/*
 * Writes one sent media message under the MEDIA_SEND event type. The kind, chat type and the
 * same-country and caption flags are written as fields. The time goes through logEvent as
 * MEDIA_SEND_T, only when set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/** A media message sent: its kind and chat, whether it went to the same country, whether it has a caption, and the time it took. */
public final class MediaSentEvent extends FieldStatsRecord {
    public Double mediaType;
    public Double chatType;
    public Double sameCountry;
    public Double hasCaption;
    public Double timestamp;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.MEDIA_SEND.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.MESSAGE_MEDIA_TYPE, mediaType);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_CHAT_TYPE, chatType);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_SAME_COUNTRY, sameCountry);
        // hasCaption takes the place that MediaReceivedEvent gives to hasRetryCount. The other
        // three fields use the same keys in both records.
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_HAS_CAPTION, hasCaption);
        if (timestamp != null) {
            FieldStatsLogger.logEvent(context, StatKey.MEDIA_SEND_T, timestamp);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
