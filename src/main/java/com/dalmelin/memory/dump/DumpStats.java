/*
 * Turns each dump-upload outcome into a MemoryDumpUploadEvent and logs it through
 * FieldStatsLogger. Every public report method only picks a MemoryDumpUploadResult and hands it to
 * one private helper. The static dumpState field is not used in this class, but
 * DumpStorage.compressFile and OutOfMemoryHandler.handleDump read it.
 */
package com.dalmelin.memory.dump;

import com.dalmelin.App;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.MemoryDumpUploadEvent;
import com.lanvedor.fieldstats.MemoryDumpUploadResult;

public class DumpStats
{
    public static int dumpState;
    public static int counter;
    
    public static void reportDumpFailed() {
        reportStatus(MemoryDumpUploadResult.FAILED_DUMP);
    }
    
    /**
     * Builds a fresh event on each call and stores only the result's numeric code. It logs against
     * the application context, so callers need no Context of their own.
     */
    private static void reportStatus(final MemoryDumpUploadResult result) {
        final MemoryDumpUploadEvent event = new MemoryDumpUploadEvent();
        event.uploadResult = result.getCode();
        FieldStatsLogger.logEvent(App.getApplication().getApplicationContext(), event);
    }
    
    public static void reportNoWifiRetryFailed() {
        reportStatus(MemoryDumpUploadResult.FAILED_NO_WIFI_2);
    }
    
    public static void reportPiCleaningFailed() {
        reportStatus(MemoryDumpUploadResult.FAILED_PI_CLEANING);
    }
    
    public static void reportNoWifiFailed() {
        reportStatus(MemoryDumpUploadResult.FAILED_NO_WIFI);
    }
    
    public static void reportMultipleFiles() {
        reportStatus(MemoryDumpUploadResult.FAILED_MULTIPLE_FILES);
    }
    
    public static void reportSuccess() {
        reportStatus(MemoryDumpUploadResult.SUCCESSFUL);
    }
    
    public static void reportNetworkUploadFailed() {
        reportStatus(MemoryDumpUploadResult.FAILED_NETWORK_UPLOAD);
    }
}
