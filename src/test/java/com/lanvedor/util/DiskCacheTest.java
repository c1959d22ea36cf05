/*
 * Drives DiskCache through put and get helpers that write and read value 0 of an entry via
 * CacheEditor and CacheSnapshot. The tests cover eviction of the least recently used entry when
 * the total size passes the limit, and survival of entries across close and reopen. They also
 * cover refusal of a second editor for a key, and an empty start over a journal that cannot be
 * read.
 */
package com.lanvedor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The disk cache keeps what was committed, in the order of use, within its size, and across a reopening. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static void put(DiskCache cache, String key, String value) throws IOException {
        CacheEditor editor = cache.edit(key);
        // Only index 0 is used, the single value each entry has in these caches.
        OutputStream out = editor.newOutputStream(0);
        out.write(value.getBytes(StandardCharsets.UTF_8));
        out.close();
        // The stream is closed before commit so all bytes are written when the value is committed.
        editor.commit();
    }

    private static String get(DiskCache cache, String key) throws IOException {
        CacheSnapshot snapshot = cache.get(key);
        // A missing key gives null, which get passes on.
        if (snapshot == null) return null;
        InputStream in = snapshot.getInputStream(0);
        String value = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        // The snapshot is closed after reading so it holds nothing open.
        snapshot.close();
        return value;
    }

    @Test
    public void dropsTheLeastRecentlyUsedWhenFullAndKeepsTheRestOnReopening() throws IOException {
        File dir = folder.newFolder();
        DiskCache cache = DiskCache.open(dir, 1, 1, 10);
        put(cache, "a", "hello");
        put(cache, "b", "abc");
        assertEquals("hello", get(cache, "a"));
        // hello (5) and abc (3) make 8; reading a made b the least recently used, so adding wxyz
        // (4) brings the total to 12, over the 10 given to open, and b is dropped, leaving 5 + 4 =
        // 9.
        put(cache, "c", "wxyz");
        cache.flush();
        assertNull(get(cache, "b"));
        assertEquals(9, cache.size());
        cache.close();

        // Reopening the same directory must restore both entries and their size of 9 from what was
        // stored on disk.
        DiskCache reopened = DiskCache.open(dir, 1, 1, 10);
        assertEquals("hello", get(reopened, "a"));
        assertEquals("wxyz", get(reopened, "c"));
        assertEquals(9, reopened.size());
        reopened.close();
    }

    @Test
    public void refusesASecondEditAndForgetsAnAbortedOne() throws IOException {
        DiskCache cache = DiskCache.open(folder.newFolder(), 1, 1, 100);
        CacheEditor editor = cache.edit("a");
        // While the first editor is open, a second edit of the same key gives null.
        assertNull(cache.edit("a"));
        editor.abort();
        // An aborted edit leaves no entry and frees the key for a new edit.
        assertNull(get(cache, "a"));
        assertNotNull(cache.edit("a"));
        cache.close();
    }

    @Test
    public void startsEmptyOverACorruptJournal() throws IOException {
        File dir = folder.newFolder();
        DiskCache cache = DiskCache.open(dir, 1, 1, 100);
        put(cache, "a", "hello");
        cache.close();
        // Overwrites the journal file so reopening cannot read it.
        try (FileWriter journal = new FileWriter(new File(dir, "journal"))) {
            journal.write("not a journal\n");
        }
        DiskCache reopened = DiskCache.open(dir, 1, 1, 100);
        assertNull(get(reopened, "a"));
        assertEquals(0, reopened.size());
        // The entry's file a0 is removed as well, and remove finds nothing to remove.
        assertFalse(new File(dir, "a0").exists());
        assertTrue(reopened.remove("a") == false);
        reopened.close();
    }
}
