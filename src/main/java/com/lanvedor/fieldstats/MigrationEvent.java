/*
 * Writes one profile photo fetch under the PROFILE_PHOTO event type. The result and the photo kind
 * are written as fields, then the time and the size go through logEvent, each only when set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/**
 * A profile photo fetched: the result ({@code eventType}, a {@link PictureFetchResult} or
 * {@link MediaDownloadResult}), which photo ({@code errorType}, full or thumbnail), how long it took in milliseconds
 * ({@code oldDirectory}) and its size in bytes ({@code newDirectory}).
 */
public final class MigrationEvent extends FieldStatsRecord {
    /**
     * eventType takes codes 1 to 5: 1 and 2 from PictureFetchResult, 3 to 5 from
     * MediaDownloadResult. errorType takes 1 or 2, from PictureSize or MediaSize.
     */
    public Double eventType;
    public Double errorType;
    public Double oldDirectory;
    public Double newDirectory;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.PROFILE_PHOTO.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.PROFILE_PHOTO_RESULT, eventType);
        FieldStatsLogger.setNumber(context, FieldStat.PROFILE_PHOTO_TYPE, errorType);
        // oldDirectory goes out as PROFILE_PHOTO_T and newDirectory as PROFILE_PHOTO_SIZE.
        if (oldDirectory != null) {
            FieldStatsLogger.logEvent(context, StatKey.PROFILE_PHOTO_T, oldDirectory);
        }
        if (newDirectory != null) {
            FieldStatsLogger.logEvent(context, StatKey.PROFILE_PHOTO_SIZE, newDirectory);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
