/*
 * Base class for DriveStateListener implementations that follow only part of a Drive transfer.
 * Many callbacks end in final empty bodies, so a subclass can neither see nor override them: every
 * backup callback, the overall restore finish and restore error, cancel, resume, finish, message
 * and onProgressJ. Subclasses must implement the rest, which are left abstract: stage changes, the
 * media restore lifecycle, data-connection pauses of restore, the idle state, and the onPercent,
 * onProgressC and onProgressL progress calls. onFlagB is the only empty method that a subclass may
 * still override.
 */
package com.dalmelin.gdrive;

public abstract class AbstractTransferListener implements DriveStateListener {
    @Override
    public final void onBackupPreparing() {
    }

    @Override
    public abstract void onStageChanged(@ResourceId int resourceId);

    @Override
    public abstract void onMediaRestorePausedForSdCardMissing(long total, long transferred);

    @Override
    public abstract void onMediaRestoreProgress(long first, long second, long third);

    @Override
    public final void onRestoreFinished(boolean flag) {
    }

    @Override
    public abstract void onMediaRestoreFinished(boolean flag, long total, long transferred);

    @Override
    public abstract void onNothingRunning();

    @Override
    public final void onBackupFinishingProgress(int percent) {
    }

    @Override
    public final void onBackupProgress(long total, long transferred) {
    }

    @Override
    public void onFlagB(boolean flag) {
    }

    @Override
    public final void onResumed() {
    }

    @Override
    public final void onMessageRes(@ResourceId int messageRes) {
    }

    @Override
    public abstract void onProgressC(long total, long transferred);

    @Override
    public final void onBackupFinished(boolean flag) {
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onBackupPreparationProgress(int percent) {
    }

    @Override
    public abstract void onMediaRestorePausedForSdCardUnmounted(long total, long transferred);

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onRestoreError(@ResourceId int messageRes) {
    }

    @Override
    public final void onBackupPausedForBattery(long total, long transferred) {
    }

    @Override
    public final void onBackupFinishing() {
    }

    @Override
    public abstract void onPercent(int percent);

    @Override
    public final void onBackupPausedForWifi(long total, long transferred) {
    }

    @Override
    public abstract void onMediaRestorePreparing();

    @Override
    public final void onBackupPausedForSdCardMissing(long total, long transferred) {
    }

    @Override
    public final void onBackupPausedForSdCardUnmounted(long total, long transferred) {
    }

    @Override
    public abstract void onRestorePausedForDataConnection(long total, long transferred);

    @Override
    public final void onProgressJ(long total, long transferred) {
    }

    @Override
    public final void onBackupPausedForDataConnection(long total, long transferred) {
    }

    @Override
    public abstract void onProgressL(long total, long transferred);
}
