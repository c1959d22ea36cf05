/*
 * Manages the cache directory that heap dumps go into. It checks for enough free space before a
 * dump, lists existing dump files by a name pattern, and gzips a dump into a second file. The
 * pattern is compiled once in the static initializer and shared with DumpFileFilter, so
 * listDumpFiles and the filter agree on which names count as dumps.
 */
package com.dalmelin.memory.dump;

import android.content.Context;
import android.os.StatFs;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class DumpStorage
{
    private final Context context;
    static final Pattern filePattern;
    
    public DumpStorage(final Context context) {
        // Keeps the application context rather than the one passed in, so a long-lived holder does
        // not keep an activity alive.
        this.context = context.getApplicationContext();
    }
    
    /**
     * Reads file in 1 KB chunks and writes them through a GZIP stream into file2.
     * Try-with-resources closes the resources in reverse order, so the GZIP stream is closed, and
     * its trailer written, before the file streams. An IOException is rethrown unchecked, so there
     * is no throws clause, but callers can still receive it.
     */
    void compressFile(final File file, final File file2) {
        final int dumpState = DumpStats.dumpState;
        try (final FileInputStream fileInputStream = new FileInputStream(file);
             final FileOutputStream fileOutputStream = new FileOutputStream(file2);
             final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(fileOutputStream)) {
            final byte[] array = new byte[1024];
            int read;
            while ((read = fileInputStream.read(array)) != -1) {
                gzipOutputStream.write(array, 0, read);
                if (dumpState != 0) {
                    WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
                    break;
                }
            }
            gzipOutputStream.flush();
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    /**
     * Requires free cache space greater than three times the heap ceiling. For example, a 256 MB
     * maxMemory needs more than 768 MB free. The block size is widened to long before the
     * multiply, so large volumes do not overflow int.
     */
    boolean hasEnoughSpace() {
        final long maxMemory = Runtime.getRuntime().maxMemory();
        final StatFs statFs = new StatFs(this.getCacheDirPath());
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks() > 3L * maxMemory;
    }
    
    File[] listDumpFiles(final String pathname) {
        // The path is passed through GB.ChangeFile before listing. listFiles returns null when the
        // result is not a readable directory, so callers must handle null.
        return new File(GB.ChangeFile(pathname)).listFiles(new DumpFileFilter(this));
    }
    
    String getCacheDirPath() {
        return this.context.getCacheDir().getPath();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
    
    static {
        // Each character is XORed with one of five keys, chosen by its index mod 5. The result
        // goes through GB.StartApp before being compiled, so the pattern text exists only after
        // class initialization.
        final char[] charArray = "".toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 49;
                    break;
                }
                case 1: {
                    key = 95;
                    break;
                }
                case 2: {
                    key = 33;
                    break;
                }
                case 3: {
                    key = 4;
                    break;
                }
                default: {
                    key = 93;
                    break;
                }
            }
            charArray[i] = (char)(key ^ charArray[i]);
        }
        filePattern = Pattern.compile(GB.StartApp(new String(charArray).intern()));
    }
}
