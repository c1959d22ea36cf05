/*
 * Accepts a directory entry when its name alone fully matches the pattern shared with DumpStorage,
 * and ignores the directory argument.
 */
package com.dalmelin.memory.dump;

import java.io.File;
import java.io.FilenameFilter;

class DumpFileFilter implements FilenameFilter
{
    final DumpStorage storage;

    @Override
    public boolean accept(final File file, final String s) {
        return DumpStorage.filePattern.matcher(s).matches();
    }

    DumpFileFilter(final DumpStorage storage) {
        this.storage = storage;
    }
}
