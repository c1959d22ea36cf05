/*
 * Holds the figures of one Drive backup or restore as public nullable fields. Unlike the event
 * records, it has no updateFields and does not extend FieldStatsRecord.
 */
package com.lanvedor.fieldstats;

/** The figures of one Drive backup or restore: how many files, with what result, how long and how large. */
public final class DriveStatsEvent {
    public Double totalCount;
    public Double successCount;
    public Double failureCount;
    public Double retryCount;
    public Double skippedCount;
    public Integer accountType;
    public Integer networkType;
    public Double durationSeconds;
    public Double sizeKb;
}
