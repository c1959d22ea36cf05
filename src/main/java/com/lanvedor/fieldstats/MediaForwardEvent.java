/*
 * Writes one media upload under the MEDIA_UPLOAD event type. The kind, forwarded flag, upload
 * result and isRetry are written as fields, then the size and upload time go through logEvent,
 * each only when set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/**
 * A media upload: the media kind, whether it was forwarded, its {@link MediaUploadResult}
 * ({@code forwardSource}), its size ({@code lastModified}), how long it took ({@code delayMs}) and whether the media was
 * transcoded first ({@code isRetry}).
 */
public final class MediaForwardEvent extends FieldStatsRecord {
    public Double mediaType;
    public Double forwarded;
    /**
     * Holds a MediaUploadResult code, which that enum gives through the ForwardSource interface.
     * It is written as MEDIA_UPLOAD_RESULT.
     */
    public Double forwardSource;
    public Double isRetry;
    public Double lastModified;
    public Double delayMs;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.MEDIA_UPLOAD.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.MESSAGE_MEDIA_TYPE, mediaType);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_FORWARDED, forwarded);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_UPLOAD_RESULT, forwardSource);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_IS_RETRY, isRetry);
        // Shares MEDIA_SIZE with MediaDownloadEvent. Only the event type and MEDIA_UPLOAD_T mark
        // this record as an upload.
        if (lastModified != null) {
            FieldStatsLogger.logEvent(context, StatKey.MEDIA_SIZE, lastModified);
        }
        if (delayMs != null) {
            FieldStatsLogger.logEvent(context, StatKey.MEDIA_UPLOAD_T, delayMs);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
