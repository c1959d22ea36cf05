/*
 * Partial DriveStateListener that leaves a subclass only the restore-related callbacks.
 * onRestoreError, onResumed, onRestoreFinished and onProgressJ are abstract and must be
 * implemented. Every other callback shown here is final and empty, so backup, media-restore, pause
 * and percentage events are discarded and cannot be overridden.
 */
package com.dalmelin.gdrive;

public abstract class DriveProgressListenerAdapter implements DriveStateListener {
    @Override
    public final void onStageChanged(@ResourceId int messageRes) {
    }

    @Override
    public final void onBackupPreparing() {
    }

    @Override
    public abstract void onRestoreError(@ResourceId int messageRes);

    @Override
    public abstract void onResumed();

    /**
     * Receives the final success flag, both from the listener source and from setAccepted below.
     */
    @Override
    public abstract void onRestoreFinished(boolean success);

    @Override
    public final void onMessageRes(@ResourceId int messageRes) {
    }

    @Override
    public final void onMediaRestorePausedForSdCardMissing(long copied, long total) {
    }

    @Override
    public final void onFlagB(boolean success) {
    }

    @Override
    public final void onBackupProgress(long zipped, long total) {
    }

    @Override
    public final void onMediaRestoreFinished(boolean add, long zipped, long total) {
    }

    @Override
    public final void onMediaRestoreProgress(long chatId, long dbSize, long fileSize) {
    }

    @Override
    public final void onPercent(int percent) {
    }

    /**
     * The only progress callback left open. onBackupProgress, onProgressL, onProgressC and
     * onPercent are all final no-ops.
     */
    @Override
    public abstract void onProgressJ(long uploaded, long total);

    @Override
    public final void onProgressC(long retryNo, long retryTime) {
    }

    @Override
    public final void onMediaRestorePausedForSdCardUnmounted(long retryNo, long retryTime) {
    }

    @Override
    public final void onBackupPausedForBattery(long uploaded, long total) {
    }

    /**
     * Backup completion is dropped here, so a subclass learns only of restore outcomes.
     */
    @Override
    public final void onBackupFinished(boolean success) {
    }

    @Override
    public final void onBackupPreparationProgress(int percent) {
    }

    @Override
    public final void onBackupPausedForWifi(long downloaded, long filesCount) {
    }

    @Override
    public final void onMediaRestorePreparing() {
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onNothingRunning() {
    }

    @Override
    public final void onBackupPausedForSdCardMissing(long downloaded, long filesCount) {
    }

    @Override
    public final void onBackupPausedForSdCardUnmounted(long progress, long total) {
    }

    @Override
    public final void onRestorePausedForDataConnection(long progress, long total) {
    }

    @Override
    public final void onBackupPausedForDataConnection(long progress, long total) {
    }

    @Override
    public final void onProgressL(long progress, long total) {
    }

    @Override
    public final void onBackupFinishingProgress(int percent) {
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onBackupFinishing() {
    }

    /** A restore that needs nothing from Drive goes on as if its download had ended as given. */
    public void setAccepted(boolean accepted) {
        onRestoreFinished(accepted);
    }
}
