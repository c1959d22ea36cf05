/*
 * Uploads one DriveFileEntry as one task of a batch. The tasks of a batch share an error slot, a
 * results list and a CountDownLatch. The local path is resolved to a File, and the upload runs
 * only if the transfer listener allows it and no task has yet stored an error. The service byte
 * counters are then updated. Because the latch counts down on every exit from the try block, a
 * waiter learns that the task finished even after an early return or an exception.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

class GoogleDriveUploadTask implements Runnable {
    /**
     * Log messages by index: 0 for a null entry, 1 for an upload failure, 2 for a missing file, 3
     * for a path that could not be resolved.
     */
    private static final String[] strings = {
        GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern()), GB.StartApp("".intern())
    };
    final GoogleDriveService service;
    final DriveFileEntry entry;
    final String path;
    final AtomicReference errorRef;
    final ArrayList results;
    final CountDownLatch latch;
    
    GoogleDriveUploadTask(GoogleDriveService service, DriveFileEntry entry, String path, AtomicReference errorRef,
                          ArrayList results, CountDownLatch latch) {
        this.service = service;
        this.entry = entry;
        this.path = path;
        this.errorRef = errorRef;
        this.results = results;
        this.latch = latch;
    }
    
    @Override
    public void run() {
        try {
            if (entry == null) {
                Log.e(strings[0]);
                
                return;
            }
            
            String drivePath = GoogleDriveHelper.resolveDrivePath(path);
            // An unresolved path is only logged here; the null-file check below is what returns.
            if (drivePath == null) {
                Log.e(strings[3] + path);
            }
            
            File file = drivePath != null ? new File(GB.ChangeFile(drivePath)) : null;
            if (file == null) {
                Log.e(strings[2]);
                
                return;
            }
            
            if (!GoogleDriveService.getTransferListener(service).mayProceed()) {
                return;
            }
            
            // The first failure stored by any task in the batch stops every later task from
            // uploading.
            if (errorRef.get() != null) {
                return;
            }
            
            boolean ok = false;
            
            try {
                ok = GoogleDriveService.uploadFile(service, file, entry);
            } catch (DriveApiException | DriveAuthException | DriveException3 | DriveAuthException2 | GoogleDriveException | DriveCauseException ex) {
                Log.errorWithException(strings[1], ex);
                // set overwrites, so when several tasks fail at the same time the last exception
                // stored is the one kept.
                errorRef.set(ex);
            }
            
            // Uploaded bytes grow only on success, and the new running total is reported, e.g. 300
            // already uploaded plus a 200-byte entry reports 500.
            if (ok) {
                GoogleDriveService.getUploadedBytes(service).addAndGet(entry.getSizeBytes());
                GoogleDriveService.reportUploaded(GoogleDriveService.getUploadedBytes(service).get());
            }
            
            // Failed entries, and every entry when loopFlag is set, add their size to the
            // completed bytes and are appended to results.
            if (!ok || GoogleDriveService.loopFlag) {
                GoogleDriveService.getCompletedBytes(service).addAndGet(entry.getSizeBytes());
                results.add(entry);
            }
        } finally {
            // Counting down in finally means the waiter is never left blocking for a task that
            // returned early or threw.
            latch.countDown();
        }
        
        // Progress is only reported when the entry was processed, not on early returns
        if (GoogleDriveService.getTransferListener(service).mayProceed()) {
            GoogleDriveService.getProgressPresenter(service).onMediaRestoreProgress(
                GoogleDriveService.getUploadedBytes(service).get(),
                GoogleDriveService.getCompletedBytes(service).get(), GoogleDriveService.getTotalBytes(service)
            );
        }
    }
}
