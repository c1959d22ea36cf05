/*
 * Reports the outcome of a backup using the same BACKUP_RESTORE fields and keys as
 * BackupRestoreStats, plus the finished-over-wifi flag and the stage. updateFields sets EVENT to
 * the backup code first and writes the flag fields unconditionally. It then logs each time, size
 * and count value only when it is non-null, and clears EVENT at the end.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class BackupStats extends FieldStatsRecord {
    public Double result;
    public Double isFull;
    public Double isWifi;
    public Double retryCount;
    public Double includeVideos;
    public Double finishedOverWifi;
    public Double stage;
    public Double time;
    public Double totalSize;
    public Double chatDbSize;
    public Double mediaSize;
    public Double transferSize;
    public Double transferFailedSize;
    public Double mediaFileCount;
    public Double networkRequestCount;

    @Override
    void updateFields(Context context) {
        // Setting BACKUP here rather than RESTORE is what tells these shared fields apart from
        // those of a restore report.
        FieldStatsLogger.setInteger(context, FieldStat.EVENT, StatEventType.BACKUP.getCode());
        FieldStatsLogger.setNumber(context, FieldStat.BACKUP_RESTORE_RESULT, result);
        FieldStatsLogger.setNumber(context, FieldStat.BACKUP_RESTORE_IS_FULL, isFull);
        FieldStatsLogger.setNumber(context, FieldStat.BACKUP_RESTORE_IS_WIFI, isWifi);
        FieldStatsLogger.setNumber(context, FieldStat.BACKUP_RESTORE_RETRY_COUNT, retryCount);
        FieldStatsLogger.setNumber(context, FieldStat.BACKUP_RESTORE_INCLUDE_VIDEOS, includeVideos);
        // Only backups write these two fields; the restore record never sets them.
        FieldStatsLogger.setNumber(context, FieldStat.BACKUP_RESTORE_FINISHED_OVER_WIFI, finishedOverWifi);
        FieldStatsLogger.setNumber(context, FieldStat.BACKUP_RESTORE_STAGE, stage);
        // From here on, a null value means the key is left out. For example, a backup with no
        // chatDbSize still logs its other sizes but not the chat database size.
        if (time != null) {
            FieldStatsLogger.logEvent(context, StatKey.BACKUP_RESTORE_T, time);
        }
        if (totalSize != null) {
            FieldStatsLogger.logEvent(context, StatKey.BACKUP_RESTORE_TOTAL_SIZE, totalSize);
        }
        if (chatDbSize != null) {
            FieldStatsLogger.logEvent(context, StatKey.BACKUP_RESTORE_CHATDB_SIZE, chatDbSize);
        }
        if (mediaSize != null) {
            FieldStatsLogger.logEvent(context, StatKey.BACKUP_RESTORE_MEDIA_SIZE, mediaSize);
        }
        if (transferSize != null) {
            FieldStatsLogger.logEvent(context, StatKey.BACKUP_RESTORE_TRANSFER_SIZE, transferSize);
        }
        if (transferFailedSize != null) {
            FieldStatsLogger.logEvent(context, StatKey.BACKUP_RESTORE_TRANSFER_FAILED_SIZE, transferFailedSize);
        }
        if (mediaFileCount != null) {
            FieldStatsLogger.logEvent(context, StatKey.BACKUP_RESTORE_MEDIA_FILE_COUNT, mediaFileCount);
        }
        if (networkRequestCount != null) {
            FieldStatsLogger.logEvent(context, StatKey.BACKUP_RESTORE_NETWORK_REQUEST_COUNT, networkRequestCount);
        }
        FieldStatsLogger.clear2(context, FieldStat.EVENT);
    }
}
