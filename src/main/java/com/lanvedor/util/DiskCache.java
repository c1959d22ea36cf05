/*
 * Keeps a file cache whose state lives both in the entries map and in an append-only journal. open
 * replays the journal, or starts an empty cache. get, edit and remove append READ, DIRTY and
 * REMOVE lines, and completeEdit appends CLEAN or REMOVE. Every public method that changes state
 * holds the cache's lock, and CacheEditor takes the same lock. Eviction and journal rebuilds go to
 * a single background thread. The package-level static helpers at the end expose trimming, the
 * rebuild check, the rebuild itself and the redundant-line counter to other classes.
 */
package com.lanvedor.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A size-bounded cache of files in one folder. Each key holds valueCount files; a journal in the folder records
 * each edit (DIRTY), its commit with the files' lengths (CLEAN), removals (REMOVE) and reads (READ), so the
 * cache comes back in least-recently-used order when it is opened again. When the files pass maxSize the least
 * recently used entries go, on a background thread (FlushTask).
 */
public final class DiskCache implements Closeable {
    private static final String JOURNAL = "journal";
    private static final String JOURNAL_TMP = "journal.tmp";
    private static final String MAGIC = "com.lanvedor.util.DiskCache";
    private static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String DIRTY = "DIRTY";
    private static final String REMOVE = "REMOVE";
    private static final String READ = "READ";
    /**
     * A rebuild is due only when there are at least 2000 redundant journal lines, and no fewer
     * than there are entries.
     */
    private static final int REBUILD_AFTER = 2000;

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    /**
     * Sum of the committed files' lengths in bytes. completeEdit and remove keep it current, and
     * it is compared with maxSize.
     */
    private long size;
    private Writer journal;
    /**
     * Access order (the third argument is true): each get or put moves the key to the end.
     * Iteration therefore starts at the least recently used entry, which trimToSize removes first.
     */
    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>(0, 0.75f, true);
    /**
     * Counts journal lines that no longer describe current state. Each read, completed edit and
     * removal adds one.
     */
    private int redundantOps;
    /**
     * Given to the entry on each successful commit, and passed into the snapshots that get
     * returns.
     */
    private long nextSequenceNumber;
    /**
     * At most one thread, and none kept after 60 idle seconds. The unbounded queue runs cleanup
     * submissions one after another.
     */
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final FlushTask cleanup = new FlushTask(this);

    private DiskCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL);
        this.journalFileTmp = new File(directory, JOURNAL_TMP);
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /** Opens the cache in the folder, reading its journal back, or starts an empty one there. */
    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0) throw new IllegalArgumentException("maxSize <= 0");
        if (valueCount <= 0) throw new IllegalArgumentException("valueCount <= 0");
        DiskCache cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        // A journal that cannot be read or has a wrong header throws IOException. The folder is
        // then wiped and a new cache started.
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.processJournal();
                // Appends to the existing journal instead of rewriting it.
                cache.journal = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), "US-ASCII"));
                return cache;
            } catch (IOException e) {
                Log.w("disk cache " + directory + " is corrupt: " + e.getMessage() + ", removing");
                cache.delete();
            }
        }
        directory.mkdirs();
        // A fresh instance is made because delete has closed the failed one, which may also hold
        // half-read entries.
        cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        cache.rebuildJournal();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(journalFile));
        try {
            String magic = in.readLine();
            String version = in.readLine();
            String app = in.readLine();
            String count = in.readLine();
            String blank = in.readLine();
            // The header must match this class's magic and version and the caller's appVersion and
            // valueCount exactly. Changing either value in the caller discards the old cache on
            // the next open.
            if (!MAGIC.equals(magic) || !VERSION.equals(version) || !Integer.toString(appVersion).equals(app)
                    || !Integer.toString(valueCount).equals(count) || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", " + app + ", " + count + "]");
            }
            String line;
            while ((line = in.readLine()) != null) {
                readJournalLine(line);
            }
        } finally {
            closeQuietly(in);
        }
    }

    private void readJournalLine(String line) throws IOException {
        // Lines have the form "OP key [lengths]". For example, with valueCount 2 a commit is
        // "CLEAN k 120 45", which splits into 4 parts.
        String[] parts = line.split(" ");
        if (parts.length < 2) throw new IOException("unexpected journal line: " + line);
        String key = parts[1];
        // A REMOVE forgets the key entirely; a later line for the same key starts a new entry.
        if (parts[0].equals(REMOVE) && parts.length == 2) {
            entries.remove(key);
            return;
        }
        // Any other line creates the entry on first mention. The get also moves it to the end of
        // the access order, so replaying READ lines restores recency.
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            entry = new CacheEntry(this, key, null);
            entries.put(key, entry);
        }
        // A CLEAN line must carry exactly valueCount lengths. Any other count, or an unknown word,
        // falls through to the exception.
        if (parts[0].equals(CLEAN) && parts.length == 2 + valueCount) {
            CacheEntry.setReadable(entry, true);
            CacheEntry.setCurrentEditor(entry, null);
            String[] lengths = new String[valueCount];
            System.arraycopy(parts, 2, lengths, 0, valueCount);
            CacheEntry.applyLengths(entry, lengths);
        } else if (parts[0].equals(DIRTY) && parts.length == 2) {
            // A DIRTY line with no later CLEAN or REMOVE leaves an editor set, which
            // processJournal treats as an interrupted edit.
            CacheEntry.setCurrentEditor(entry, new CacheEditor(this, entry));
        } else if (!(parts[0].equals(READ) && parts.length == 2)) {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    // Sums the sizes of the clean entries and drops the entries an interrupted edit left behind.
    private void processJournal() {
        // A leftover temporary journal comes from a rebuild that never reached its rename.
        deleteIfExists(journalFileTmp);
        for (Iterator<CacheEntry> i = entries.values().iterator(); i.hasNext(); ) {
            CacheEntry entry = i.next();
            if (CacheEntry.getCurrentEditor(entry) == null) {
                for (int t = 0; t < valueCount; t++) size += CacheEntry.getLengths(entry)[t];
            } else {
                // Both the clean and the dirty files of an interrupted edit are deleted, so the
                // entry is dropped completely.
                CacheEntry.setCurrentEditor(entry, null);
                for (int t = 0; t < valueCount; t++) {
                    deleteIfExists(entry.getCleanFile(t));
                    deleteIfExists(entry.getDirtyFile(t));
                }
                i.remove();
            }
        }
    }

    // Writes a journal of the current entries only, replacing the old one.
    private synchronized void rebuildJournal() throws IOException {
        // Closes the current appender before the temporary file replaces the journal.
        if (journal != null) journal.close();
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), "US-ASCII"));
        try {
            writer.write(MAGIC + "\n" + VERSION + "\n" + appVersion + "\n" + valueCount + "\n\n");
            for (CacheEntry entry : entries.values()) {
                // Entries still being edited are written as DIRTY, so a crash before their commit
                // marks them for cleanup on the next open.
                if (CacheEntry.getCurrentEditor(entry) != null) {
                    writer.write(DIRTY + ' ' + CacheEntry.getKey(entry) + '\n');
                } else {
                    writer.write(CLEAN + ' ' + CacheEntry.getKey(entry) + entry.getLengthsString() + '\n');
                }
            }
        } finally {
            writer.close();
        }
        // The journal is written to a temporary file and then renamed, so a failure while writing
        // leaves the old journal whole.
        if (!journalFileTmp.renameTo(journalFile)) throw new IOException("cannot replace " + journalFile);
        journal = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), "US-ASCII"));
    }

    /** The files of the entry as they were last committed, or null when there is none. */
    public synchronized CacheSnapshot get(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        CacheEntry entry = entries.get(key);
        // Entries that have never completed a commit are not visible to readers.
        if (entry == null || !CacheEntry.isReadable(entry)) return null;
        InputStream[] ins = new InputStream[valueCount];
        try {
            // Every file is opened before anything is returned, so one missing file makes the
            // whole read return null instead of a partial snapshot.
            for (int i = 0; i < valueCount; i++) ins[i] = new FileInputStream(entry.getCleanFile(i));
        } catch (FileNotFoundException e) {
            // Closes the streams already opened; closeQuietly skips the null slots that were never
            // filled.
            for (InputStream in : ins) closeQuietly(in);
            return null;
        }
        // The READ is logged so that reopening restores recency. It adds nothing new, so it counts
        // as redundant.
        redundantOps++;
        journal.append(READ + ' ' + key + '\n');
        if (journalRebuildRequired()) executor.submit(cleanup);
        return new CacheSnapshot(this, key, CacheEntry.getSequenceNumber(entry), ins, null);
    }

    /** An editor for the entry, or null when another edit of it is in progress. */
    public synchronized CacheEditor edit(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        CacheEntry entry = entries.get(key);
        // A new key gets an entry that stays unreadable until its first commit.
        if (entry == null) {
            entry = new CacheEntry(this, key, null);
            entries.put(key, entry);
        } else if (CacheEntry.getCurrentEditor(entry) != null) {
            // Only one editor per entry at a time; the caller gets null and may try again later.
            return null;
        }
        CacheEditor editor = new CacheEditor(this, entry);
        CacheEntry.setCurrentEditor(entry, editor);
        journal.write(DIRTY + ' ' + key + '\n');
        // Flushed at once, so the DIRTY line is on disk before any file of the edit is written.
        journal.flush();
        return editor;
    }

    // Ends an edit: on success the written files become the entry's, else they are dropped.
    synchronized void completeEdit(CacheEditor editor, boolean success) throws IOException {
        CacheEntry entry = CacheEditor.getEntry(editor);
        if (CacheEntry.getCurrentEditor(entry) != editor) throw new IllegalStateException();
        // A first commit must produce every file. If one is missing, abort calls back into this
        // method with success false, which cleans up before the exception is thrown.
        if (success && !CacheEntry.isReadable(entry)) {
            for (int i = 0; i < valueCount; i++) {
                if (!entry.getDirtyFile(i).exists()) {
                    editor.abort();
                    throw new IllegalStateException("edit didn't create file " + i);
                }
            }
        }
        // where the edited and the committed file have one name, a failed edit has spoilt the committed one
        boolean overwritten = !success && CacheEntry.isReadable(entry) && entry.getDirtyFile(0).equals(entry.getCleanFile(0));
        // The entry becomes unreadable, so further down it is removed instead of being journaled
        // CLEAN.
        if (overwritten) CacheEntry.setReadable(entry, false);
        for (int i = 0; i < valueCount; i++) {
            File dirty = entry.getDirtyFile(i);
            if (success) {
                if (dirty.exists()) {
                    File clean = entry.getCleanFile(i);
                    // Where the dirty and the clean file are the same file, no rename is needed.
                    if (!dirty.equals(clean)) dirty.renameTo(clean);
                    long oldLength = CacheEntry.getLengths(entry)[i];
                    long newLength = clean.length();
                    CacheEntry.getLengths(entry)[i] = newLength;
                    // Example: replacing a 100-byte file with a 250-byte one adds 150 to size.
                    // Files the edit did not write keep their old length.
                    size = size - oldLength + newLength;
                }
            } else {
                if (overwritten) {
                    // The spoilt file's length is taken out of size, and the entry's recorded
                    // length becomes 0.
                    size -= CacheEntry.getLengths(entry)[i];
                    CacheEntry.getLengths(entry)[i] = 0;
                }
                deleteIfExists(dirty);
            }
        }
        redundantOps++;
        CacheEntry.setCurrentEditor(entry, null);
        // An entry that stays or becomes readable is journaled CLEAN with its lengths. A failed
        // first edit leaves nothing behind, so its entry is removed.
        if (CacheEntry.isReadable(entry) || success) {
            CacheEntry.setReadable(entry, true);
            journal.write(CLEAN + ' ' + CacheEntry.getKey(entry) + entry.getLengthsString() + '\n');
            // Only a successful commit takes a new sequence number; a failed edit of a readable
            // entry keeps its old one.
            if (success) CacheEntry.setSequenceNumber(entry, nextSequenceNumber++);
        } else {
            entries.remove(CacheEntry.getKey(entry));
            journal.write(REMOVE + ' ' + CacheEntry.getKey(entry) + '\n');
        }
        journal.flush();
        // Eviction runs off the caller's thread, so size can exceed maxSize until the cleanup has
        // run.
        if (size > maxSize || journalRebuildRequired()) executor.submit(cleanup);
    }

    /** Drops the entry and its files; false when there is none or it is being edited. */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        validateKey(key);
        CacheEntry entry = entries.get(key);
        // An entry being edited cannot be removed until its editor ends the edit.
        if (entry == null || CacheEntry.getCurrentEditor(entry) != null) return false;
        for (int i = 0; i < valueCount; i++) {
            File file = entry.getCleanFile(i);
            // Files are deleted before the REMOVE line is written. A failed delete throws while
            // the entry is still in the map.
            if (file.exists() && !file.delete()) throw new IOException("failed to delete " + file);
            size -= CacheEntry.getLengths(entry)[i];
            CacheEntry.getLengths(entry)[i] = 0;
        }
        redundantOps++;
        journal.append(REMOVE + ' ' + key + '\n');
        entries.remove(key);
        if (journalRebuildRequired()) executor.submit(cleanup);
        return true;
    }

    public synchronized long size() {
        return size;
    }

    public File getDirectory() {
        return directory;
    }

    public synchronized boolean isClosed() {
        return journal == null;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        // Trims first, so the flushed journal already carries the evictions.
        trimToSize();
        journal.flush();
    }

    @Override
    public synchronized void close() throws IOException {
        if (journal == null) return;
        // The entries are copied because aborting a first edit removes its entry from the map,
        // which would break iteration over the map itself.
        for (CacheEntry entry : new ArrayList<CacheEntry>(entries.values())) {
            CacheEditor editor = CacheEntry.getCurrentEditor(entry);
            if (editor != null) editor.abort();
        }
        trimToSize();
        journal.close();
        // A null journal marks the cache as closed for checkNotClosed and isClosed.
        journal = null;
    }

    /** Closes the cache and deletes everything in its folder. */
    public void delete() throws IOException {
        close();
        // The journal is deleted too, so the next open starts an empty cache.
        deleteContents(directory);
    }

    private void trimToSize() throws IOException {
        while (size > maxSize) {
            // The first key in access order is the least recently used one.
            remove(entries.keySet().iterator().next());
        }
    }

    private boolean journalRebuildRequired() {
        // Example: with 3000 entries, 2000 redundant lines are not enough; 3000 are needed.
        return redundantOps >= REBUILD_AFTER && redundantOps >= entries.size();
    }

    private void checkNotClosed() {
        if (journal == null) throw new IllegalStateException("cache is closed");
    }

    private static void validateKey(String key) {
        // A space or a line break in a key would break the journal's space-separated,
        // one-line-per-operation format.
        if (key.length() == 0 || key.indexOf(' ') >= 0 || key.indexOf('\n') >= 0 || key.indexOf('\r') >= 0) {
            throw new IllegalArgumentException("keys must not be empty or contain spaces or newlines: \"" + key + "\"");
        }
    }

    private static void deleteIfExists(File file) {
        if (file.exists()) file.delete();
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null when the folder is missing or is not a folder, which leaves nothing
        // to delete.
        if (files == null) return;
        for (File file : files) {
            // A sub-folder is emptied first, because only an empty folder can be deleted.
            if (file.isDirectory()) deleteContents(file);
            if (!file.delete()) throw new IOException("failed to delete " + file);
        }
    }

    static int getValueCount(DiskCache cache) {
        return cache.valueCount;
    }

    static File getDirectory(DiskCache cache) {
        return cache.directory;
    }

    /**
     * Runtime exceptions still propagate; only checked exceptions are swallowed.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    static Writer getJournal(DiskCache cache) {
        return cache.journal;
    }

    static void flushJournal(DiskCache cache) {
        try {
            // Trims without throwing: an IOException is logged instead.
            cache.trimToSize();
        } catch (IOException e) {
            Log.errorWithException("disk cache trim failed", e);
        }
    }

    static boolean isDirty(DiskCache cache) {
        // True once the redundant lines reach the rebuild threshold.
        return cache.journalRebuildRequired();
    }

    static void commit(DiskCache cache) {
        try {
            // Rebuilds the journal, logging an IOException instead of throwing it.
            cache.rebuildJournal();
        } catch (IOException e) {
            Log.errorWithException("disk cache journal rebuild failed", e);
        }
    }

    static int setSize(DiskCache cache, int redundantOps) {
        // Replaces the redundant-line count and returns the value given.
        cache.redundantOps = redundantOps;
        return redundantOps;
    }
}
