/*
 * Tracks one keyed entry of a DiskCache: the byte length of each of its values, whether it has
 * been made readable, the editor that currently holds it and a sequence number. The cache reads
 * and writes this state through the static accessors. applyLengths parses stored lengths and
 * rejects a wrong count or a non-numeric value with an IOException that is thrown without a
 * checked declaration. Value files live in the cache directory and are named from the key and
 * value index; clean files carry an extra suffix that dirty files lack.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class CacheEntry {

    /**
     * Decoded once at class load. Index 0 is the suffix for clean file names, and index 1 is the
     * message prefix of the invalid-lengths exception.
     */
    private static final String[] decodedStrings;

    static {
        // String table is XOR-decoded at class load time.
        String[] strings = new String[] {
                "",
                ""
        };

        for (int j = 0; j < strings.length; j++) {
            final char[] chars = strings[j].toCharArray();
            int decryptedValue;
            // Same scheme as the other string tables: the XOR key repeats every five characters.
            for (int i = 0, length = chars.length; length > i; ++i) {
                switch (i % 5) {
                    case 0:
                        decryptedValue = 94;
                        break;
                    case 1:
                        decryptedValue = 101;
                        break;
                    case 2:
                        decryptedValue = 21;
                        break;
                    case 3:
                        decryptedValue = 64;
                        break;
                    default:
                        decryptedValue = 14;
                        break;
                }

                chars[i] = (char) (decryptedValue ^ chars[i]);
            }

            strings[j] = GB.StartApp(new String(chars)
                    .intern());
        }
        decodedStrings = strings;

    }

    final DiskCache cache;

    private final String key;

    /**
     * One slot per cache value, sized from DiskCache.getValueCount when the entry is built.
     * getLengths hands out this array itself, so writes through it are seen here.
     */
    private final long[] lengths;

    private boolean readable;

    /**
     * The editor recorded by the cache through setCurrentEditor; it is null until one is set.
     */
    private CacheEditor currentEditor;

    private long sequenceNumber;

    private CacheEntry(final DiskCache cache, final String key) {
        this.cache = cache;
        this.key = key;

        lengths = new long[DiskCache.getValueCount(cache)];
    }

    /**
     * Builds the name key + index + suffix and passes it through GB.ChangeFile. For example, key
     * abc and index 1 give abc1 followed by decodedStrings[0].
     */
    public File getCleanFile(final int i) {
        return new File(DiskCache.getDirectory(cache), GB.ChangeFile(key + "" + i + decodedStrings[0]));
    }

    /**
     * Same name as getCleanFile without the suffix, so both versions of a value sit side by side
     * in the cache directory.
     */
    public File getDirtyFile(final int i) {
        return new File(DiskCache.getDirectory(cache), GB.ChangeFile(key + "" + i));
    }

    /**
     * Writes a space before every length, so {12, 0} gives " 12 0" and an empty array gives an
     * empty string. When Log.forceConsole is nonzero, only the first length is written.
     */
    public String getLengthsString() {

        final boolean flag = Log.forceConsole != 0;

        final StringBuilder result = new StringBuilder();

        final long[] lengthArray = lengths;
        for (int j = 0, arrayLength = lengthArray.length; j < arrayLength; ++j) {
            final long length = lengthArray[j];
            result.append(' ').append(length);
            if (flag) {
                break;
            }
        }
        return result.toString();
    }

    /**
     * Requires exactly one string per cache value. A count mismatch, or any string that
     * Long.parseLong rejects, raises an IOException listing the whole array. Slots parsed before a
     * bad string keep their new values.
     */
    private void setLengths(final String[] lengths) {
        try {
            int flag = Log.forceConsole;
            try {
                if (lengths.length != DiskCache.getValueCount(cache)) {
                    throw newInvalidLengthsException(lengths);
                }
            } catch (NumberFormatException nfe) {
                throw nfe;
            }
            int i = 0;
            try {
                do {
                    if (i >= lengths.length) return;
                    this.lengths[i] = Long.parseLong(lengths[i]);
                    ++i;
                } while (flag == 0);
            } catch (NumberFormatException ne) {
                throw newInvalidLengthsException(lengths);
            }
        } catch (Throwable t) {
            // Both IOExceptions leave this method unchecked, through sneakyThrow.
            throw sneakyThrow(t);
        }
    }

    /**
     * These static accessors give the owning cache access to private state; each setter returns
     * the value it stored.
     */
    static CacheEditor getCurrentEditor(final CacheEntry entry) {
        return entry.currentEditor;
    }

    static CacheEditor setCurrentEditor(final CacheEntry entry, final CacheEditor currentEditor) {
        entry.currentEditor = currentEditor;
        return currentEditor;
    }

    static String getKey(CacheEntry entry) {
        return entry.key;
    }

    /**
     * Returns the live array, not a copy.
     */
    static long[] getLengths(final CacheEntry entry) {
        return entry.lengths;
    }

    static long setSequenceNumber(final CacheEntry entry, final long sequenceNumber) {
        entry.sequenceNumber = sequenceNumber;
        return sequenceNumber;
    }

    static long getSequenceNumber(final CacheEntry entry) {
        return entry.sequenceNumber;
    }

    static boolean isReadable(final CacheEntry entry) {
        return entry.readable;
    }

    static boolean setReadable(final CacheEntry entry, final boolean readable) {
        entry.readable = readable;
        return readable;
    }

    /**
     * Entry point the cache uses to load lengths parsed from text; the rules are those of
     * setLengths.
     */
    static void applyLengths(final CacheEntry entry, final String[] lengths) {
        entry.setLengths(lengths);
    }

    /**
     * Never returns normally. It builds the IOException and throws it through sneakyThrow, so the
     * throw at each call site is never reached.
     */
    private IOException newInvalidLengthsException(final String[] lengths) {
        try {
            throw new IOException(decodedStrings[1] + Arrays.toString(lengths));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Package-visible constructor; all field setup happens in the private one.
     */
    CacheEntry(final DiskCache cache, final String key, final FlushTask flushTask) {
        this(cache, key);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so the original throwable
        // propagates unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }

}
