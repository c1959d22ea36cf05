/*
 * Reads a whole file or stream into a byte array in 4 KB chunks. Checked exceptions are rethrown
 * unchecked but unchanged, and running out of memory is logged with the stream's available() count
 * before the error goes on.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    /**
     * Log prefix for the out-of-memory warning in readStream.
     */
    private static final String string;

    static {
        // Each character is XORed with a value picked by index mod 5, then passed through
        // GB.StartApp and interned.
        char[] toCharArray = "".toCharArray();
        int i = 0;
        int length = toCharArray.length;
        while (length > i) {
            int i2;
            char c = toCharArray[i];
            switch (i % 5) {
                case 0:
                    i2 = 85;
                    break;
                case 1:
                    i2 = 92;
                    break;
                case 2:
                    i2 = 37;
                    break;
                case 3:
                    i2 = 104;
                    break;
                default:
                    i2 = 50;
                    break;
            }
            toCharArray[i] = (char) (i2 ^ c);
            i++;
        }
        string = GB.StartApp(new String(toCharArray).intern());
    }

    public static byte[] readFile(File file) throws IOException {
        try {
            // Opens the file and hands it to readStream, which closes it after a full read; a
            // FileNotFoundException passes through as-is.
            return readStream(new FileInputStream(file));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Accepts null and ignores an IOException from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static byte[] readStream(InputStream inputStream) throws IOException {
        try {
            boolean debugMode = DialogToastActivity.debugMode;
            try {
                // available() only sizes the initial buffer; the output grows as more bytes are
                // written.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
                byte[] bArr = new byte[4096];
                do {
                    int read = inputStream.read(bArr);
                    // A return of -1 at end of stream, or 0, ends the read loop.
                    if (read <= 0) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                } while (!debugMode);
                closeQuietly(inputStream);
                return byteArrayOutputStream.toByteArray();
            } catch (OutOfMemoryError e) {
                Log.w(string + inputStream.available());
                throw e;
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
