/*
 * DiskCache.edit hands out an editor, which holds the sole right to write one entry's dirty files
 * while it is the entry's current editor. Each stream it returns is a SafeOutputStream that is
 * given this editor. commit reads hasErrors to choose between keeping the edit and removing the
 * entry, while abort always discards it. Either way, DiskCache.completeEdit ends the edit, so an
 * editor cannot be used again after that.
 */
package com.lanvedor.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes the files of one DiskCache entry; commit() makes them the entry's, abort() drops them. */
public final class CacheEditor {
    private final DiskCache cache;
    private final CacheEntry entry;
    private boolean hasErrors;

    CacheEditor(DiskCache cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    static CacheEntry getEntry(CacheEditor editor) {
        return editor.entry;
    }

    static boolean setHasErrors(CacheEditor editor, boolean hasErrors) {
        // Returns the value it was given.
        editor.hasErrors = hasErrors;
        return hasErrors;
    }

    /** A stream to the entry's file at index; a write that fails makes the commit drop the entry. */
    public OutputStream newOutputStream(int index) throws IOException {
        // Locks the cache so the editor check and the file creation cannot interleave with
        // completeEdit.
        synchronized (cache) {
            // Only the editor the entry currently names may write; one that was committed or
            // aborted is rejected.
            if (CacheEntry.getCurrentEditor(entry) != this) throw new IllegalStateException();
            try {
                return new SafeOutputStream(this, new FileOutputStream(entry.getDirtyFile(index)), null);
            } catch (FileNotFoundException e) {
                // If the folder is gone, it is recreated and the open tried once more; a second
                // failure propagates.
                DiskCache.getDirectory(cache).mkdirs();
                return new SafeOutputStream(this, new FileOutputStream(entry.getDirtyFile(index)), null);
            }
        }
    }

    public void commit() throws IOException {
        if (hasErrors) {
            // The edit is first ended as a failure, then the whole entry, old committed files
            // included, is removed.
            cache.completeEdit(this, false);
            cache.remove(CacheEntry.getKey(entry));
        } else {
            cache.completeEdit(this, true);
        }
    }

    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }
}
