/*
 * File helpers for gzip compression, copying and path splitting. compressFile gzips a whole file
 * into the app's files directory. compressLargeFile decompresses a gzip file, cycles the data
 * through a temporary file to keep only its last maxSize bytes, and gzips that tail into the image
 * loader's directory. copyFile writes through an AtomicFileOutputStream, and two private chunk
 * copiers move bounded byte counts between streams and a RandomAccessFile. Log text and name
 * fragments come from the strings table, which the static initializer fills.
 */
package com.lanvedor.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.SneakyThrows;

public final class FileUtils {
    /**
     * Copies up to count bytes from the file's current position into the stream, in chunks no
     * larger than buffer, and returns how many were written. It stops early at end of file, so the
     * result can be below count. When Log.forceConsole is nonzero the loop ends after its first
     * read.
     */
    @SneakyThrows
    private static int copyFileToStream(@NonNull OutputStream outputStream, @NonNull RandomAccessFile randomAccessFile, int count, @NonNull byte[] buffer) {
        int forceConsole = Log.forceConsole;
        int total = 0;
        while (count > total) {
            int read = randomAccessFile.read(buffer, 0, Math.min(buffer.length, count - total));
            if (read <= 0 && forceConsole == 0) {
                break;
            }
            outputStream.write(buffer, 0, read);
            total += read;
            if (forceConsole != 0) {
                break;
            }
        }
        return total;
    }

    /**
     * Writes a gzip copy of file to the files directory and returns it. It returns null when file
     * is null, when an older output can't be deleted, or when closing the streams fails. A
     * FileNotFoundException is logged, but the streams are still closed and the output file is
     * returned.
     */
    @SneakyThrows
    public static File compressFile(File file) {
        int forceConsole = Log.forceConsole;
        File file2 = null;
        if (file != null) {
            String name = file.getName();
            if (TextUtils.isEmpty(name)) {
                // An empty name falls back to a fixed table entry, and the suffix entry is
                // appended in both cases.
                name = strings[5];
            }
            file2 = new File(App.getApplication().getFilesDir(), GB.ChangeFile(name + strings[6]));
            if (file2.exists() && !file2.delete()) {
                Log.e(strings[3]);
                return null;
            }
            GZIPOutputStream gZIPOutputStream = null;
            BufferedInputStream bufferedInputStream = null;
            // message logged when closing the streams fails after a normal or a logged exit
            String closeError;
            try {
                try {
                    gZIPOutputStream = new GZIPOutputStream(new FileOutputStream(file2));
                    byte[] buffer = new byte[32768];
                    // An empty source is never opened, so the output is a gzip stream with no
                    // data.
                    if (file.length() > 0) {
                        bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                        for (int read = bufferedInputStream.read(buffer, 0, buffer.length); read != -1; read = bufferedInputStream.read(buffer, 0, buffer.length)) {
                            gZIPOutputStream.write(buffer, 0, read);
                            // With Log.forceConsole nonzero, only the first buffer of up to 32768
                            // bytes is compressed.
                            if (forceConsole != 0) {
                                break;
                            }
                        }
                    }
                    closeError = strings[2];
                } catch (FileNotFoundException e) {
                    Log.e(strings[4] + e.toString());
                    closeError = strings[1];
                }
            } catch (Throwable th) {
                try {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                    if (gZIPOutputStream != null) {
                        gZIPOutputStream.close();
                    }
                } catch (IOException e2) {
                    Log.e(strings[0] + e2.toString());
                }
                throw th;
            }
            // Closing the gzip stream writes its trailer, so a failure here leaves the output
            // incomplete and null is returned.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (gZIPOutputStream != null) {
                    gZIPOutputStream.close();
                }
            } catch (IOException e2) {
                Log.e(closeError + e2.toString());
                return null;
            }
            return file2;
        }
        return file2;
    }

    /**
     * Keeps only the newest maxSize uncompressed bytes of a gzip file. The early return compares
     * the file's on-disk, compressed length with maxSize and then returns file itself. maxSize 0
     * yields a new empty temp file, an IOException yields null, and maxSize below bufferSize
     * throws IllegalArgumentException.
     */
    @SneakyThrows
    public static File compressLargeFile(@NonNull File file, int maxSize, int bufferSize) {
        GZIPOutputStream gZIPOutputStream = null;
        Log.i(strings[8] + file + strings[12] + maxSize + strings[14] + bufferSize);
        if (file.length() <= maxSize) {
            Log.i(strings[18]);
            return file;
        }
        // A non-positive bufferSize becomes 16384, and that value is also what the maxSize check
        // below compares against.
        if (bufferSize <= 0) {
            bufferSize = 16384;
        }
        GZIPInputStream gZIPInputStream = null;
        RandomAccessFile randomAccessFile = null;
        File file2 = null;
        try {
            // Because file2 is still null here, this empty temp file is not deleted in finally.
            if (maxSize == 0) {
                return File.createTempFile(strings[16], null);
            }
            if (maxSize < bufferSize) {
                throw new IllegalArgumentException(strings[11] + maxSize + strings[19] + bufferSize + "");
            }
            byte[] buffer = new byte[bufferSize];
            gZIPInputStream = new GZIPInputStream(new FileInputStream(file), bufferSize);
            file2 = File.createTempFile(strings[15], null);
            randomAccessFile = new RandomAccessFile(file2, strings[13]);
            int copied;
            // the temp file is reused as a ring buffer holding the last maxSize uncompressed bytes
            do {
                // Each pass writes from position 0, and a full pass means more data may follow.
                // Example: maxSize 100 with 250 decompressed bytes gives passes of 100, 100 and
                // 50. That leaves bytes 200-249 at positions 0-49 and bytes 150-199 at positions
                // 50-99.
                copied = copyStreamToFile(gZIPInputStream, randomAccessFile, maxSize, buffer);
                randomAccessFile.seek(0);
            } while (copied == maxSize);
            gZIPInputStream.close();
            randomAccessFile.getFD().sync();
            File file3 = new File(App.imageLoader.getDirectory(), GB.ChangeFile(file.getName()));
            gZIPOutputStream = new GZIPOutputStream(new FileOutputStream(file3));
            // Older bytes lie from position copied onward and newer ones before it, so the tail is
            // written first and the head second. In the example this emits bytes 150-199, then
            // 200-249. If the first pass was already short, the tail read hits end of file and
            // writes nothing.
            randomAccessFile.seek(copied);
            copyFileToStream(
                    gZIPOutputStream,
                    randomAccessFile,
                    maxSize - copied,
                    buffer);
            randomAccessFile.seek(0);
            copyFileToStream(gZIPOutputStream, randomAccessFile, copied, buffer);
            gZIPOutputStream.close();
            Log.i(strings[9] + file3 + strings[10] + file3.length());
            return file3;
        } catch (IOException e) {
            Log.errorWithException(strings[17], e);
            return null;
        } finally {
            BitmapUtils.closeQuietly(gZIPInputStream);
            BitmapUtils.closeQuietly(gZIPOutputStream);
            BitmapUtils.closeQuietly(randomAccessFile);
            if (file2 != null) {
                file2.delete();
            }
        }
    }

    /**
     * Copies file into file2 through an AtomicFileOutputStream in 131072-byte chunks. It returns
     * true on success and false after logging an IOException. When Log.forceConsole is nonzero,
     * only the first chunk is copied.
     */
    @SneakyThrows
    public static boolean copyFile(@NonNull File file, @NonNull File file2) {
        int forceConsole = Log.forceConsole;
        FileInputStream fileInputStream = null;
        OutputStream outputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            outputStream = new AtomicFileOutputStream(App.imageLoader, file2);
            byte[] buffer = new byte[131072];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                if (forceConsole != 0) {
                    break;
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(strings[7] + e);
            return false;
        } finally {
            BitmapUtils.closeQuietly(fileInputStream);
            BitmapUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Reads up to count bytes from the stream into the file at its current position and returns
     * the number written. That number is below count only at end of stream, or after one read when
     * Log.forceConsole is nonzero. compressLargeFile uses it to tell a full ring pass from the
     * last one.
     */
    @SneakyThrows
    private static int copyStreamToFile(@NonNull InputStream inputStream, @NonNull RandomAccessFile randomAccessFile, int count, @NonNull byte[] buffer) {
        int forceConsole = Log.forceConsole;
        int total = 0;
        while (total < count) {
            int read = inputStream.read(buffer, 0, Math.min(buffer.length, count - total));
            if (read <= 0 && forceConsole == 0) {
                break;
            }
            randomAccessFile.write(buffer, 0, read);
            total += read;
            if (forceConsole != 0) {
                break;
            }
        }
        return total;
    }

    /**
     * Strips the extension, and the result starts at the last separator itself. A dot before the
     * last separator belongs to a directory and is ignored. "archive.tar.gz" has no separator, so
     * slash becomes 0 and the result is "archive.tar". "/data/log" gives "/log".
     */
    public static String getBaseName(String path) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf(File.separator);
        if (slash > dot) {
            dot = -1;
        }
        if (slash < 0) {
            slash = 0;
        }
        return dot >= 0 ? path.substring(slash, dot) : path.substring(slash);
    }

    public static String getExtension(File file) {
        return getExtension(file.getAbsolutePath());
    }

    /**
     * "a/b.tar.gz" gives "gz". "v1.2/readme" gives "" because its separator at 4 follows the dot
     * at 2. A path with no dot also gives "".
     */
    public static String getExtension(String path) {
        int dot = path.lastIndexOf('.');
        if (path.lastIndexOf(File.separator) > dot) {
            dot = -1;
        }
        return dot >= 0 ? path.substring(dot + 1) : "";
    }

    /**
     * Filled once by the static initializer, which sets all twenty slots before assigning the
     * array.
     */
    private static final String[] strings;

    static {
        // Each round XORs the characters of s with a key picked by position mod 5 and passes the
        // result through GB.StartApp. The round then stores it at index. state runs from -1 to 18
        // while index runs from 0 to 19 in order, and case 18 publishes the array.
        String[] strs = new String[20];
        int index = 0;
        int state = -1;
        String s = "";
        loop:
        while (true) {
            char[] chars = s.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                int key;
                char c = chars[pos];
                switch (pos % 5) {
                    default: {
                        key = 113;
                        break;
                    }
                    case 0: {
                        key = 127;
                        break;
                    }
                    case 1: {
                        key = 67;
                        break;
                    }
                    case 2: {
                        key = 99;
                        break;
                    }
                    case 3: {
                        key = 7;
                        break;
                    }
                }
                chars[pos] = (char)(c ^ key);
                ++pos;
            }
            String string = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 18: {
                    strs[index] = string;
                    strings = strs;
                    break loop;
                }
                case 17: {
                    strs[index] = string;
                    s = "";
                    index = 19;
                    state = 18;
                    continue loop;
                }
                case 16: {
                    strs[index] = string;
                    index = 18;
                    s = "";
                    state = 17;
                    continue loop;
                }
                case 15: {
                    strs[index] = string;
                    s = "";
                    index = 17;
                    state = 16;
                    continue loop;
                }
                case 14: {
                    strs[index] = string;
                    s = "";
                    index = 16;
                    state = 15;
                    continue loop;
                }
                case 13: {
                    strs[index] = string;
                    index = 15;
                    s = "";
                    state = 14;
                    continue loop;
                }
                case 12: {
                    strs[index] = string;
                    s = "";
                    index = 14;
                    state = 13;
                    continue loop;
                }
                case 11: {
                    strs[index] = string;
                    index = 13;
                    s = "";
                    state = 12;
                    continue loop;
                }
                case 10: {
                    strs[index] = string;
                    s = "";
                    index = 12;
                    state = 11;
                    continue loop;
                }
                case 9: {
                    strs[index] = string;
                    s = "";
                    index = 11;
                    state = 10;
                    continue loop;
                }
                case 8: {
                    strs[index] = string;
                    s = "";
                    index = 10;
                    state = 9;
                    continue loop;
                }
                case 7: {
                    strs[index] = string;
                    index = 9;
                    s = "";
                    state = 8;
                    continue loop;
                }
                case 6: {
                    strs[index] = string;
                    s = "";
                    index = 8;
                    state = 7;
                    continue loop;
                }
                case 5: {
                    strs[index] = string;
                    index = 7;
                    s = "";
                    state = 6;
                    continue loop;
                }
                case 4: {
                    strs[index] = string;
                    s = "";
                    index = 6;
                    state = 5;
                    continue loop;
                }
                case 3: {
                    strs[index] = string;
                    s = "";
                    index = 5;
                    state = 4;
                    continue loop;
                }
                case 2: {
                    strs[index] = string;
                    index = 4;
                    s = "";
                    state = 3;
                    continue loop;
                }
                case 1: {
                    strs[index] = string;
                    s = "";
                    index = 3;
                    state = 2;
                    continue loop;
                }
                case 0: {
                    strs[index] = string;
                    s = "";
                    index = 2;
                    state = 1;
                    continue loop;
                }
                // The starting state falls out of the switch, stores index 0 and moves to state 0.
                case -1:
            }
            strs[index] = string;
            s = "";
            index = 1;
            state = 0;
        }
    }
}
