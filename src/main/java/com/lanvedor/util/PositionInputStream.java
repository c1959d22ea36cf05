/*
 * Wraps another InputStream and keeps an absolute position that starts at a caller-given offset
 * and grows with each byte read or skipped, so callers can tell where they are in a larger stream.
 * The single-byte and array reads go through the three-argument read, which is the only place
 * besides skip that advances the position. mark and reset refuse with IllegalStateException. Their
 * messages come from three strings built in the static block.
 */
package com.lanvedor.util;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;

import java.io.IOException;
import java.io.InputStream;

final class PositionInputStream extends InputStream {

    private static final String strings[];

    static {
        String values[] = new String[3];
        String encoded = "";
        // As in the other static blocks: state -1 fills slot 0, states 0 and 1 fill slots 1 and 2,
        // and state 1 breaks out.
        int state = -1;
        String result[] = values;
        int index = 0;
        do
        {
            {
                char chars[] = encoded.toCharArray();
                int length = chars.length;
                for(int pos = 0; length > pos; pos++)
                {
                    char c = chars[pos];
                    char key;
                    switch(pos % 5)
                    {
                    case 0: // '\0'
                        key = '~';
                        break;

                    case 1: // '\001'
                        key = 'M';
                        break;

                    case 2: // '\002'
                        key = 'x';
                        break;

                    case 3: // '\003'
                        key = 'o';
                        break;

                    default:
                        key = 'X';
                        break;
                    }
                    // XOR with a key chosen by pos % 5 from five fixed keys before GB.StartApp
                    // maps the text.
                    chars[pos] = (char)(c ^ key);
                }

                String text = (new String(chars)).intern();
                String value = GB.StartApp(text);
                switch(state)
                {
                default:
                    values[index] = value;
                    index = 1;
                    encoded = "";
                    result = values;
                    state = 0;
                    continue;

                case 0: // '\0'
                    values[index] = value;
                    index = 2;
                    encoded = "";
                    result = values;
                    state = 1;
                    continue;

                case 1: // '\001'
                    values[index] = value;
                    result = values;
                    break;
                }
                break;
            }
        } while(true);
        strings = result;
    }

    public PositionInputStream(InputStream inputstream, long l)
    {
        source = null;
        position = 0L;
        singleByte = new byte[1];
        source = inputstream;
        // l is the starting offset: with l = 100, reading 20 bytes makes getPosition return 120.
        position = l;
    }

    public long getPosition()
    {
        return position;
    }

    public int available()
        throws IOException
    {
        // Passed straight to the source; the position is not touched.
        return source.available();
    }

    public void close()
        throws IOException
    {
        source.close();
    }

    public void mark(int i)
    {
        // Throws instead of silently ignoring the call, matching markSupported returning false, so
        // no caller can rely on rewinding.
        throw new IllegalStateException(strings[1]);
    }

    public boolean markSupported()
    {
        return false;
    }

    public int read()
        throws IOException
    {
        int i = -1;
        // Reuses the one-byte field buffer instead of allocating on every call, which means
        // concurrent read() calls on one instance share it.
        int count = read(singleByte, 0, 1);
        if(count != -1)
        {
            // A count of 0 for a one-byte request is treated as an error, and the count is
            // appended to the message.
            if(count != 1)
                throw new IllegalStateException(strings[0] + count);
            // Masking to 0..255 makes byte 0xFF return 255 instead of -1, which would signal end
            // of stream.
            i = singleByte[0] & 0xff;
        }
        return i;
    }

    public int read(@NonNull byte buffer[])
        throws IOException
    {
        return read(buffer, 0, buffer.length);
    }

    public int read(@NonNull byte buffer[], int offset, int length)
        throws IOException
    {
        int count = source.read(buffer, offset, length);
        // Only positive counts advance the position; -1 at end of stream and 0 leave it unchanged.
        if(count > 0)
            position += count;
        return count;
    }

    public void reset()
    {
        throw new IllegalStateException(strings[2]);
    }

    public long skip(long l)
        throws IOException
    {
        // Adds what the source actually skipped, which can be less than asked: a request to skip
        // 500 near the end might add only 30.
        l = source.skip(l);
        position += l;
        return l;
    }

    private InputStream source;
    private long position;
    byte singleByte[];
}
