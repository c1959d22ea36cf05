/*
 * Owns one directory and creates uniquely named files in it, making the directory and its parents
 * on first use.
 */
package com.lanvedor.util;

import java.io.File;
import java.io.IOException;

/** A folder for temporary files, such as those an {@link AtomicFileOutputStream} writes before it moves them into place. */
public class TempFileProvider {
    private final File directory;

    public TempFileProvider(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        if (!this.directory.exists()) {
            this.directory.mkdirs();
        }
        return this.directory;
    }

    public File createTempFile() throws IOException {
        // The null suffix makes File.createTempFile end the name with ".tmp" after the "tmp"
        // prefix and a random part.
        return File.createTempFile("tmp", null, getDirectory());
    }
}
