/*
 * Checks one Drive file against its local copy as one task of a batch; the tasks share a path
 * list, an error slot and a CountDownLatch. The task stops at once if the service's proceed flag
 * is cleared, and it keeps any non-empty local file unless overwrite is set. Otherwise it calls
 * DriveClient.syncFile, and the result code together with GoogleDriveService.stopped decides
 * whether the path goes into paths. A BackupStorageException is stored in error. The latch is
 * counted down on every exit, so the caller can wait for the whole batch.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

class FileCheckTask implements Runnable {
    /**
     * Format for the failure log written on result 2, and on result 3 when stopped; it is prepared
     * once at class load through GB.StartApp.
     */
    private static final String strings;

    final GoogleDriveService service;
    final AtomicBoolean active;
    final boolean overwrite;
    final File file;
    final DriveFileEntry cloudFile;
    final String path;
    final List paths;
    final AtomicReference error;
    final CountDownLatch done;

    // XOR-decodes the log format
    static {
        char[] ca = "".toCharArray();
        int len = ca.length;
        for (int i = 0; len > i; i++) {
            char ca_ = ca[i];
            char key;
            switch (i % 5) {
                case 0: {
                    key = '}';
                    break;
                }
                case 1: {
                    key = '\u0013';
                    break;
                }
                case 2: {
                    key = '\u0014';
                    break;
                }
                case 3: {
                    key = '\u001e';
                    break;
                }
                default: {
                    key = 'G';
                }
            }
            ca[i] = (char) (ca_ ^ key);
        }
        strings = GB.StartApp(new String(ca).intern());
    }

    FileCheckTask(GoogleDriveService svc, AtomicBoolean flag, boolean overwrite, File file, DriveFileEntry fileEntry, String path, List list, AtomicReference error, CountDownLatch latch) {
        this.service = svc;
        this.active = flag;
        this.overwrite = overwrite;
        this.file = file;
        this.cloudFile = fileEntry;
        this.path = path;
        this.paths = list;
        this.error = error;
        this.done = latch;
    }

    @Override
    public void run() {
        // Read once, so the branches below use one value even if the service stops during
        // syncFile.
        boolean verbose = GoogleDriveService.stopped;
        try {
            try {
                // Clearing the shared active flag lets the batch owner see that a task met the
                // stop; the latch is still counted down.
                if (!GoogleDriveService.getProceedFlag(this.service).get()) {
                    this.active.set(false);
                    return;
                }
                // an existing non-empty local file is kept unless overwriting
                if (!this.overwrite && this.file.exists() && this.file.length() > 0) {
                    return;
                }
                DriveClient client = GoogleDriveService.getDriveClient(this.service);
                String fullPath = this.file.getAbsolutePath();
                // Result 1 or 4 adds the path. Result 3 resets the progress percent to 0 and then,
                // like 2, logs and adds the path only when stopped is true. Any other result adds
                // nothing. With stopped false, only 1 and 4 end in paths.
                switch (client.syncFile(fullPath, this.cloudFile)) {
                    case 1:
                    case 4:
                        break;
                    case 3:
                        GoogleDriveService.getProgressStats(this.service).percent = 0.0;
                        if (!verbose) {
                            return;
                        }
                        // fall through
                    case 2:
                        Log.e(String.format(strings, this.path));
                        if (!verbose) {
                            return;
                        }
                        break;
                    default:
                        return;
                }
                this.paths.add(this.path);
            } catch (BackupStorageException e) {
                // Only this exception type is captured. A later failing task overwrites an earlier
                // one, so error holds the last failure.
                this.error.set(e);
            }
        } finally {
            // Counted down on every exit, early returns and exceptions included, so each task
            // releases the latch exactly once.
            this.done.countDown();
        }
    }
}
