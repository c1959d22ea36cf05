/*
 * Wraps another HprofStream and copies each value it reads to a DataOutputStream in the same
 * big-endian layout, so a parser driving it reproduces the input byte for byte. writePadding
 * differs: it consumes source bytes but writes the same number of zeros, which blanks a region
 * while keeping every later offset unchanged. Position and remaining come straight from the
 * source, because the output length tracks the input consumed.
 */
package com.dalmelin.memory.dump;

import com.dalmelin.WAAppCompatActivity;

import java.io.DataOutputStream;
import java.io.IOException;

public class HprofWriter implements HprofStream
{
    private final HprofStream source;
    private final DataOutputStream output;
    public static int advanceCount;

    @Override
    public boolean hasRemaining() {
        return this.source.hasRemaining();
    }

    @Override
    public void close() {
        // The source is closed first. If that throws, the output stream is left open.
        try {
            this.source.close();
            this.output.close();
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public short readShort() {
        try {
            final short value = this.source.readShort();
            this.output.writeShort(value);
            return value;
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    public void writePadding(final int n) {
        // Allocates an n-byte buffer and blanks that many source bytes. For example,
        // writePadding(8) reads 8 bytes and writes 8 zeros.
        this.writePadding(new byte[n]);
    }

    @Override
    public void skip(final long n) {
        final int count = HprofWriter.advanceCount;
        // As in HprofReader, n is an absolute offset. The bytes in between are copied to the
        // output, not dropped.
        this.readFully(new byte[(int)(n - this.source.position())]);
        if (WAAppCompatActivity.visibleFlag) {
            HprofWriter.advanceCount = count + 1;
        }
    }

    @Override
    public void readFully(final byte[] array) {
        try {
            this.source.readFully(array);
            this.output.write(array);
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    public void writePadding(final byte[] array) {
        try {
            this.source.readFully(array);
            // A separate zeroed buffer is written because the read has just filled array with
            // source data.
            final byte[] zeros = new byte[array.length];
            this.output.write(zeros);
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public int readInt() {
        try {
            final int value = this.source.readInt();
            this.output.writeInt(value);
            return value;
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public byte readByte() {
        try {
            final byte value = this.source.readByte();
            // write(int) emits only the low eight bits, which matches the single byte that was
            // read.
            this.output.write(value);
            return value;
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    public HprofWriter(final HprofStream source, final DataOutputStream output) {
        this.source = source;
        this.output = output;
    }

    @Override
    public long readLong() {
        try {
            final long value = this.source.readLong();
            this.output.writeLong(value);
            return value;
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public long position() {
        return this.source.position();
    }

    @Override
    public long remaining() {
        return this.source.remaining();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
