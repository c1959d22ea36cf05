package com.dalmelin.gdrive;

public abstract class DriveProgressListenerAdapter implements DriveStateListener {
    @Override
    public final void onStageChanged(@ResourceId int messageRes) {
    }

    @Override
    public final void onIdle() {
    }

    @Override
    public abstract void onStatusMessage(@ResourceId int messageRes);

    @Override
    public abstract void onResumed();

    @Override
    public abstract void onComplete(boolean success);

    @Override
    public final void onMessageRes(@ResourceId int messageRes) {
    }

    @Override
    public final void onCopyProgress(long copied, long total) {
    }

    @Override
    public final void onStepComplete(boolean success) {
    }

    @Override
    public final void onZipProgress(long zipped, long total) {
    }

    @Override
    public final void onFlagProgress(boolean add, long zipped, long total) {
    }

    @Override
    public final void onProgressTriple(long chatId, long dbSize, long fileSize) {
    }

    @Override
    public final void onPercent(int percent) {
    }

    @Override
    public abstract void onUploadProgress(long uploaded, long total);

    @Override
    public final void onRetry(long retryNo, long retryTime) {
    }

    @Override
    public final void onRetriesEnded(long retryNo, long retryTime) {
    }

    @Override
    public final void onUploadedBytes(long uploaded, long total) {
    }

    @Override
    public final void onTransferComplete(boolean success) {
    }

    @Override
    public final void onCountChanged(int filesCount) {
    }

    @Override
    public final void onDownloadTotals(long downloaded, long filesCount) {
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onFileTotals(long downloaded, long filesCount) {
    }

    @Override
    public final void onRestoreProgress(long progress, long total) {
    }

    @Override
    public final void onStepProgress(long progress, long total) {
    }

    @Override
    public final void onItemProgress(long progress, long total) {
    }

    @Override
    public final void onUnpackProgress(long progress, long total) {
    }

    @Override
    public final void onErrorCode(int reason) {
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void onStarted() {
    }
}
