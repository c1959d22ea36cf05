/*
 * Accepts a file only when the extension of its absolute path maps to a MIME type that
 * ConfigStore.isMediaMimeType approves; an unknown extension gives a null type and the file is
 * rejected.
 */
package com.dalmelin;

import com.lanvedor.util.FileUtils;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.FileFilter;

class MediaFileFilter implements FileFilter {
    final MediaScanner filter;

    MediaFileFilter(MediaScanner scanner)
    {
        this.filter = scanner;
    }

    public boolean accept(File file)
    {
        String _type = MediaUtils.getMimeType(FileUtils.getExtension(file.getAbsolutePath()));
        return _type != null && ConfigStore.isMediaMimeType(_type);
    }
}
