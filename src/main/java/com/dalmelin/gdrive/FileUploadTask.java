/*
 * Uploads one local file as a task in a batch that shares an uploaded list, an error slot, the
 * service's byte counter and a CountDownLatch. The task maps the file to a relative name, looks up
 * any existing DriveFileEntry, and syncs through DriveClient.syncFile. It records the file unless
 * the result is 3, then adds the file's size to the byte counter. While the service still runs and
 * forceUpload is set, it pushes the cumulative progress to onProgressL. The latch is counted down
 * on every exit.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

class FileUploadTask implements Runnable {
    /**
     * Two log messages: slot 0 for files that have no relative name, and slot 1 as the format for
     * the per-file sync result.
     */
    private static final String[] strings;

    // XOR-decodes the log message table
    static {
        String s;
        int initialized = -1;
        int index = 0;
        String[] decoding = new String[2];
        String[] decoded = decoding;
        String input = "";
        while (true) {
            char[] ca = input.toCharArray();
            int len = ca.length;
            for (int i = 0; len > i; i++) {
                char ca_ = ca[i];
                char key;
                switch (i % 5) {
                    case 0: {
                        key = '[';
                        break;
                    }
                    case 1: {
                        key = 'b';
                        break;
                    }
                    case 2: {
                        key = 127;
                        break;
                    }
                    case 3: {
                        key = 'W';
                        break;
                    }
                    default: {
                        key = 'T';
                    }
                }
                ca[i] = (char) (key ^ ca_);
            }
            s = GB.StartApp(new String(ca).intern());
            // On the first pass, state -1 stores slot 0 and moves to slot 1. On the second pass,
            // state 0 stores slot 1, publishes the array and ends the loop.
            switch (initialized) {
                case 0: {
                    decoding[index] = s;
                    strings = decoded;
                    break;
                }
                default: {
                    decoding[index] = s;
                    index = 1;
                    decoding = decoded;
                    input = "";
                    initialized = 0;
                    continue;
                }
            }
            break;
        }
    }

    final GoogleDriveService service;
    final File file;
    final boolean forceUpload;
    final AtomicReference error;
    final CountDownLatch done;
    final List uploaded;

    FileUploadTask(GoogleDriveService svc, File file, AtomicReference error, List list, boolean forceUpload, CountDownLatch latch) {
        this.service = svc;
        this.file = file;
        this.error = error;
        this.uploaded = list;
        this.forceUpload = forceUpload;
        this.done = latch;
    }

    @Override
    public void run() {
        int status;
        String name_to_upload;
        DriveFileEntry entry;
        try {
            name_to_upload = GoogleDriveHelper.toRelativePath(file.getAbsolutePath());
            // Such files are only logged and add nothing to the byte counter; the finally block
            // still counts the latch down.
            if (name_to_upload == null) {
                Log.e(strings[0] + file);
                return;
            }
            entry = GoogleDriveService.getDriveClient(service).findEntry(name_to_upload);
            // Checked after the lookup, so a stop requested in the meantime skips the sync itself.
            if (!GoogleDriveService.getProceedFlag(service).get()) {
                return;
            }
            // Status stays 0 when syncFile throws, and 0 is not 3, so a failed sync is still
            // logged and added to uploaded while the exception waits in error.
            status = 0;
            try {
                status = GoogleDriveService.getDriveClient(service).syncFile(file.getAbsolutePath(), entry);
            } catch (BackupStorageException th) {
                error.set(th);
            }
            if (status != 3) {
                String message_format = strings[1];
                Object[] message_args = new Object[3];
                message_args[0] = name_to_upload;
                // entry may be null, in which case the id is logged as null.
                message_args[1] = entry != null ? entry.getFileId() : null;
                message_args[2] = GoogleDriveHelper.getDialogTitle(status);
                Log.i(String.format(message_format, message_args));
                uploaded.add(file);
            }
            // Added whatever the sync result. Files of 100, 200 and 300 bytes leave the counter at
            // 600 even if one returned 3.
            GoogleDriveService.getBytesCounter(service).addAndGet(file.length());
            if (!GoogleDriveService.getProceedFlag(service).get()) {
                return;
            }
            if (!GoogleDriveService.isServiceActive()) {
                return;
            }
            // forceUpload only gates this progress report; the sync above runs either way.
            if (!forceUpload) {
                return;
            }
            // Reports the cumulative counter against getTotalSize, for example 600 of 1000 after
            // the three files above.
            GoogleDriveService.getProgressListener(service).onProgressL(GoogleDriveService.getBytesCounter(service).get(), GoogleDriveService.getTotalSize(service));
        } finally {
            done.countDown();
        }
    }
}
