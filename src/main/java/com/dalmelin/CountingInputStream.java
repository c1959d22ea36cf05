/*
 * Wraps an InputStream and reports each successful read or skip to StatisticsManager under the
 * statType given at construction, so received bytes are tallied per category. Closing passes
 * through to the wrapped stream. mark and reset only log a warning and markSupported reports
 * false, so callers cannot rewind the stream. The two warning texts come from a table filled in
 * the static initializer.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream
        extends InputStream
{
    private static final String[] strings;

    // Decodes the string table
    static
    {
        String[] decryptedStrings = new String[2];
        String encryptedString = "";
        int decryptionState = -1;
        String[] result = decryptedStrings;
        int index = 0;
        // Makes one pass per table slot. Each pass XORs the current string character by character
        // with a key chosen by position modulo 5, passes it through GB.StartApp, and stores it at
        // index. The first pass (state -1) fills slot 0 and moves to slot 1 with state 0. The
        // second pass fills slot 1, publishes the array to strings and leaves the loop.
        while (true)
        {
            char[] chars = encryptedString.toCharArray();
            int charCount = chars.length;
            for (int i = 0; charCount > i; i++)
            {
                char c = chars[i];
                int j = i % 5;
                int k;
                switch(j)
                {
                    case 0:
                        k = 52;
                        break;
                    case 1:
                        k = 64;
                        break;
                    case 2:
                        k = 90;
                        break;
                    case 3:
                        k = 43;
                        break;
                    case 4:
                    default:
                        k = 82;
                        break;
                }
                chars[i] = (char)(k ^ c);
            }

            String decryptedString = GB.StartApp(new String(chars).intern());
            switch(decryptionState)
            {
                case 0:
                    decryptedStrings[index] = decryptedString;
                    strings = result;
                    break;
                default:
                    decryptedStrings[index] = decryptedString;
                    index = 1;
                    decryptedStrings = result;
                    encryptedString = "";
                    decryptionState = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * This is the stream that actually supplies the bytes; close() closes it.
     */
    final InputStream wrapped;
    @ConfigAnnotation
    final int statType;

    public CountingInputStream(InputStream stream, @ConfigAnnotation int statType)
    {
        this.wrapped = stream;
        this.statType = statType;
    }

    @Override
    public void close()
            throws IOException
    {
        this.wrapped.close();
    }

    @Override
    public void mark(int readLimit)
    {
        // The requested readLimit is ignored and no position is remembered.
        Log.w(strings[0]);
    }

    @Override
    public boolean markSupported()
    {
        return false;
    }

    @Override
    public int read()
            throws IOException
    {
        // A return of -1 means end of stream, so only a real byte is counted, as a single byte.
        int i = this.wrapped.read();
        if (i != -1) {
            StatisticsManager.recordReceivedBytes(1L, this.statType);
        }
        return i;
    }

    @Override
    public int read(byte[] buffer)
            throws IOException
    {
        int i = this.wrapped.read(buffer);
        // The read may return 0 or -1, and only positive counts are recorded: reading 512 bytes
        // adds 512.
        if (i > 0) {
            StatisticsManager.recordReceivedBytes(i, this.statType);
        }
        return i;
    }

    @Override
    public int read(byte[] buffer, int offset, int count)
            throws IOException
    {
        int i = this.wrapped.read(buffer, offset, count);
        if (i > 0) {
            StatisticsManager.recordReceivedBytes(i, this.statType);
        }
        return i;
    }

    @Override
    public synchronized void reset()
    {
        Log.w(strings[1]);
    }

    @Override
    public long skip(long byteCount)
            throws IOException
    {
        // Skipped bytes are recorded as received, even though the caller never sees them. A zero
        // result is recorded as well.
        long l = this.wrapped.skip(byteCount);
        StatisticsManager.recordReceivedBytes(l, this.statType);
        return l;
    }
}
