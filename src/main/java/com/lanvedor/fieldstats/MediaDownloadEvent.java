/*
 * Writes one media download under the MEDIA_DOWNLOAD event type. The kind, status and
 * auto-download flag are written as fields, then the size and the time go through logEvent, each
 * only when set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

/** A media download: the media kind, its {@link DownloadStatus}, its size, how long it took and whether it was automatic. */
public final class MediaDownloadEvent extends FieldStatsRecord {
    public Double mediaType;
    public Double status;
    public Double autoDownload;
    /**
     * lastModified is what gets written as MEDIA_SIZE, so it carries the download's size.
     */
    public Double lastModified;
    public Double elapsedMs;

    @Override
    void updateFields(Context context) {
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.MEDIA_DOWNLOAD.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.MESSAGE_MEDIA_TYPE, mediaType);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_DOWNLOAD_STATUS, status);
        FieldStatsLogger.setNumber(context, FieldStat.MEDIA_AUTO_DOWNLOAD, autoDownload);
        // MEDIA_SIZE and MESSAGE_MEDIA_TYPE are the same keys MediaForwardEvent writes. Only the
        // event type and MEDIA_DOWNLOAD_T mark this record as a download.
        if (lastModified != null) {
            FieldStatsLogger.logEvent(context, StatKey.MEDIA_SIZE, lastModified);
        }
        if (elapsedMs != null) {
            FieldStatsLogger.logEvent(context, StatKey.MEDIA_DOWNLOAD_T, elapsedMs);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
