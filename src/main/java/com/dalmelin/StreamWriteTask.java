/*
 * Background task that installs a CancellableFileWriter on the given file as the recorder store's
 * callback. It has AudioRecorder rewrite frames through that writer into a stream on the store's
 * file, then closes and clears the callback.
 */
package com.dalmelin;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class StreamWriteTask implements Runnable {

    final PendingFileHandler owner;
    private final File file;

    StreamWriteTask(PendingFileHandler pendingfilehandler, File file) {
        owner = pendingfilehandler;
        this.file = file;
    }

    public void run() {
        try {
            AudioRecorder.setCallback(owner.store, new CancellableFileWriter(file));
            FileOutputStream fileoutputstream = new FileOutputStream(owner.store.getFile());
            AudioRecorder.rewriteFrames(AudioRecorder.getCallback(owner.store), fileoutputstream);
            AudioRecorder.getCallback(owner.store).close();
            AudioRecorder.setCallback(owner.store, null);
            fileoutputstream.close();
        }
        catch(IOException ioexception) {
            Log.errorException(ioexception);
        }
        // The given file is deleted after a successful write and also after an IOException.
        file.delete();
    }
}
