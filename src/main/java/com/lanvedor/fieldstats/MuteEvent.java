/*
 * Writes one mute under the MUTE event type. It writes no plain fields, only the duration and the
 * chat size through logEvent, each skipped when null.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/** A chat muted by the user: for how long (milliseconds) and how many messages it holds. */
public final class MuteEvent extends FieldStatsRecord {
    public Double muteDuration;
    public Double chatSize;

    @Override
    void updateFields(Context context) {
        // EVENT is set even when both values are null, so a mute with nothing measured still
        // writes its event type.
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.MUTE.getCode());
        if (muteDuration != null) {
            FieldStatsLogger.logEvent(context, StatKey.MUTE_DURATION_T, muteDuration);
        }
        if (chatSize != null) {
            FieldStatsLogger.logEvent(context, StatKey.MUTE_CHAT_SIZE, chatSize);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
