/*
 * Input stream for a file that may still be growing. Reads wait until the requested bytes exist,
 * or until the subclass reports that writing has stopped.
 */
package com.lanvedor.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public abstract class TailingFileInputStream extends FileInputStream {

    /**
     * Running total of bytes returned by read, compared against the file size.
     */
    private long bytesRead;

    public TailingFileInputStream(File file)
            throws FileNotFoundException {
        super(file);
    }

    /**
     * When this returns false, read stops waiting and reads whatever is there, including end of
     * file.
     */
    public abstract boolean isBeingWritten();

    @Override
    public int read(byte readBuffer[], int offset, int count) {
        boolean forcedFlag = (Log.forceConsole != 0);
        do {
            int read = 0;
            try {
                // wait while the requested range is not yet on disk
                if (this.getChannel().size() >= (long) count + this.bytesRead || !this.isBeingWritten()) {
                    // For example, with bytesRead 1000, count 512, a size of 1200 and writing
                    // still under way, the loop sleeps 200 ms and retries.
                    read = super.read(readBuffer, offset, count);
                    if (!forcedFlag) {
                        if (read >= 0)
                            this.bytesRead += read;
                        return read;
                    }
                    read = 0;
                }
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                // Interruption ends the wait and returns 0 rather than -1.
                return read;
            }
        } while (true);

    }

    static private <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
