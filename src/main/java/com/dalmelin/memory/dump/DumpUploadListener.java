/*
 * Callback for one upload that ties together the raw dump, its compressed copy and its metadata
 * file. A status callback is counted as a successful upload, and a timestamp callback deletes all
 * three files.
 */
package com.dalmelin.memory.dump;

import com.dalmelin.StatusCallback;

import java.io.File;
import java.util.Map;

class DumpUploadListener implements StatusCallback
{
    final MemoryDumpUploadService service;
    final File dumpFile;
    final File compressedFile;
    final File metaFile;
    
    @Override
    public void onStatus(final Map map, final String s) {
        DumpStats.reportSuccess();
    }
    
    DumpUploadListener(final MemoryDumpUploadService service, final File dumpFile, final File compressedFile, final File metaFile) {
        this.service = service;
        this.dumpFile = dumpFile;
        this.compressedFile = compressedFile;
        this.metaFile = metaFile;
    }
    
    @Override
    public void onTimestamp(final long n) {
        // The return values of delete() are ignored, so a file that cannot be removed stays behind
        // without notice.
        this.dumpFile.delete();
        this.compressedFile.delete();
        this.metaFile.delete();
    }
}
