/*
 * Base class for DriveStateListener implementations that only need onFlagB. Every other callback
 * is a final no-op, so a subclass must implement onFlagB and cannot override any of the others.
 */
package com.dalmelin.gdrive;

public abstract class ProgressListenerAdapter implements DriveStateListener {
    /**
     * Preparation, progress, pause, finish and error callbacks in this class all ignore their
     * arguments, and because they are final a subclass cannot give them behaviour.
     */
    @Override
    public final void onBackupPreparing() {
        
    }
    
    @Override
    public final void onStageChanged(@ResourceId int resourceId) {
        
    }
    
    @Override
    public final void onMediaRestorePausedForSdCardMissing(long current, long target) {
        
    }
    
    /**
     * Restore progress values are dropped here, so a subclass gets no progress updates through
     * this adapter.
     */
    @Override
    public final void onMediaRestoreProgress(long uploaded, long remaining, long total) {
        
    }
    
    @Override
    public final void onRestoreFinished(boolean flag) {
        
    }
    
    @Override
    public final void onMediaRestoreFinished(boolean flag, long current, long target) {
        
    }
    
    @Override
    public final void onMediaRestorePreparing() {
        
    }
    
    @Override
    public final void onBackupFinishingProgress(int percent) {
        
    }
    
    @Override
    public final void onBackupProgress(long current, long target) {
        
    }
    
    /**
     * The only abstract member, and so the single hook a subclass implements.
     */
    @Override
    public abstract void onFlagB(boolean flag);
    
    @Override
    public final void onResumed() {
        
    }
    
    @Override
    public final void onMessageRes(@ResourceId int resourceId) {
        
    }
    
    @Override
    public final void onProgressC(long current, long target) {
        
    }
    
    @Override
    public final void onBackupFinished(boolean flag) {
        
    }
    
    /**
     * Cancellation is swallowed as well; a listener that has to react to it must implement
     * DriveStateListener directly.
     */
    @Override
    public final void onCancelled() {
        
    }
    
    @Override
    public final void onBackupPreparationProgress(int percent) {
        
    }
    
    @Override
    public final void onMediaRestorePausedForSdCardUnmounted(long current, long target) {
        
    }
    
    @Override
    public final void onFinished() {
        
    }
    
    @Override
    public final void onRestoreError(@ResourceId int resourceId) {
        
    }
    
    /**
     * Pauses for battery, Wi-Fi, data connection and SD card all ignore the current and target
     * values they carry.
     */
    @Override
    public final void onBackupPausedForBattery(long current, long target) {
        
    }
    
    @Override
    public final void onBackupFinishing() {
        
    }
    
    @Override
    public final void onPercent(int currentPercent) {
        
    }
    
    @Override
    public final void onBackupPausedForWifi(long current, long target) {
        
    }
    
    /**
     * onNothingRunning does nothing in this adapter.
     */
    @Override
    public final void onNothingRunning() {
        
    }
    
    @Override
    public final void onBackupPausedForSdCardMissing(long current, long target) {
        
    }
    
    @Override
    public final void onBackupPausedForSdCardUnmounted(long current, long target) {
        
    }
    
    @Override
    public final void onRestorePausedForDataConnection(long current, long target) {
        
    }
    
    @Override
    public final void onProgressJ(long current, long target) {
        
    }
    
    @Override
    public final void onBackupPausedForDataConnection(long current, long target) {
        
    }
    
    @Override
    public final void onProgressL(long current, long target) {
        
    }
}
