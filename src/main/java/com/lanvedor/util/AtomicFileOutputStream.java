/*
 * Writes go to a temporary file obtained from the TempFileProvider, and the target file is
 * replaced only when close() renames that temporary file onto it, so an unfinished write never
 * touches the target. With copyExisting, the temporary file is first seeded with the target's
 * current contents. Every write and flush is passed straight to the temporary stream.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AtomicFileOutputStream
        extends OutputStream {
    /**
     * The message of the IOException that close throws when the rename fails.
     */
    private static final String renameError;
    final File tempFile;
    final File targetFile;
    final FileOutputStream tempStream;
    /**
     * Written only under the monitor in close, so the rename is tried at most once.
     */
    boolean closed = false;

    static {
        renameError = GB.StartApp("");
    }

    public AtomicFileOutputStream(TempFileProvider tempFiles, File targetFile) throws IOException {
        this(tempFiles, targetFile, false);
    }

    public AtomicFileOutputStream(TempFileProvider tempFiles, File targetFile, boolean copyExisting) throws IOException {
        this.tempFile = tempFiles.createTempFile();
        this.targetFile = targetFile;
        this.tempStream = new FileOutputStream(this.tempFile);
        if (copyExisting && this.targetFile.exists()) {
            FileInputStream existingStream = null;
            try {
                existingStream = new FileInputStream(this.targetFile);
                FileRotationUtils.copyChannel(existingStream.getChannel(), this.tempStream.getChannel());
            } catch (FileNotFoundException e) {
                // nothing to copy
            } catch (IOException e) {
                // The constructor fails here, so the caller never receives this object; closing
                // the temporary stream now keeps its descriptor from leaking.
                this.tempStream.close();
                throw e;
            } finally {
                if (existingStream != null) {
                    existingStream.close();
                }
            }
        }
    }

    @Override
    public synchronized void close() throws IOException {
        // Repeated calls return at once, without renaming again or throwing.
        if (!this.closed) {
            this.closed = true;
            // Closing before the rename makes sure all written bytes are in the temporary file
            // when it becomes the target.
            this.tempStream.close();
            // Since closed is already true, a failed rename throws only once, and a later close
            // does nothing.
            if (!this.tempFile.renameTo(this.targetFile)) {
                throw new IOException(renameError);
            }
        }
    }

    @Override
    public void flush() throws IOException {
        this.tempStream.flush();
    }

    @Override
    public void write(int oneByte) throws IOException {
        this.tempStream.write(oneByte);
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        this.tempStream.write(buffer);
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        this.tempStream.write(buffer, offset, count);
    }

}
