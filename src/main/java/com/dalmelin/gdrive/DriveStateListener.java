/*
 * Callback interface for backup, restore and media-restore state. Pauses and most progress arrive
 * as current and total counts, stages and messages as @ResourceId values, and finish callbacks
 * carry a success flag.
 */
package com.dalmelin.gdrive;

public interface DriveStateListener {
    void onBackupPreparing();

    void onStageChanged(@ResourceId int resId);

    void onMediaRestorePausedForSdCardMissing(long current, long total);

    /**
     * Unlike the other progress callbacks, this one reports restored and processed counts
     * separately against a single total.
     */
    void onMediaRestoreProgress(long restored, long processed, long total);

    void onRestoreFinished(boolean success);

    void onMediaRestoreFinished(boolean success, long current, long total);

    void onMediaRestorePreparing();

    /**
     * Preparation and finishing stages report an int percent rather than byte counts.
     */
    void onBackupFinishingProgress(int percent);

    void onBackupProgress(long current, long total);

    void onFlagB(boolean flag);

    void onResumed();

    void onMessageRes(@ResourceId int resId);

    void onProgressC(long current, long total);

    void onBackupFinished(boolean success);

    void onCancelled();

    void onBackupPreparationProgress(int percent);

    void onMediaRestorePausedForSdCardUnmounted(long current, long total);

    void onFinished();

    void onRestoreError(@ResourceId int code);

    void onBackupPausedForBattery(long current, long total);

    void onBackupFinishing();

    void onPercent(int percent);

    void onBackupPausedForWifi(long current, long total);

    /**
     * onNothingRunning, onFinished, onCancelled and onResumed carry no data, so implementers must
     * track any context themselves.
     */
    void onNothingRunning();

    void onBackupPausedForSdCardMissing(long current, long total);

    void onBackupPausedForSdCardUnmounted(long current, long total);

    void onRestorePausedForDataConnection(long current, long total);

    void onProgressJ(long current, long total);

    void onBackupPausedForDataConnection(long current, long total);

    void onProgressL(long current, long total);
}
