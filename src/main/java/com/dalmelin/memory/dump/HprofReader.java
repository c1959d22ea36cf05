/*
 * Sequential big-endian reader over an hprof file that counts the bytes it has consumed, so
 * callers can ask for position and remaining length without seeking. Each read goes through a
 * buffered DataInputStream and advances position by the size read. Length is fixed from the file
 * size when the reader is built. IOExceptions are rethrown unchecked so the HprofStream methods
 * need no throws clauses, and reading past the end surfaces as an EOFException.
 */
package com.dalmelin.memory.dump;

import com.dalmelin.WAAppCompatActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class HprofReader implements HprofStream
{
    private final DataInputStream input;
    private long position;
    private final long length;
    
    @Override
    public boolean hasRemaining() {
        return this.position < this.length;
    }
    
    @Override
    public void close() {
        try {
            this.input.close();
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public short readShort() {
        try {
            final short value = this.input.readShort();
            this.position += 2L;
            return value;
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public void skip(final long n) {
        // The argument is an absolute offset, not a count: the method reads and discards n minus
        // position bytes. For example, at position 100, skip(160) consumes 60 bytes. The
        // difference is cast to int, and a target behind the current position produces a negative
        // array size.
        this.readFully(new byte[(int)(n - this.position)]);
    }
    
    @Override
    public int readInt() {
        try {
            final int value = this.input.readInt();
            this.position += 4L;
            return value;
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public void readFully(final byte[] array) {
        try {
            this.input.readFully(array);
            this.position += array.length;
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    public HprofReader(final File file) {
        final int advanceCount = HprofWriter.advanceCount;
        this.position = 0L;
        // The length is taken once here, so remaining() does not reflect later changes to the
        // file.
        this.length = file.length();
        try {
            this.input = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
        if (advanceCount != 0) {
            WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
        }
    }
    
    @Override
    public long readLong() {
        try {
            this.position += 8L;
            return this.input.readLong();
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public long position() {
        return this.position;
    }
    
    @Override
    public byte readByte() {
        try {
            final byte value = this.input.readByte();
            this.position += 1L;
            return value;
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }
    
    @Override
    public long remaining() {
        // Bytes left, measured against the length captured at construction.
        return this.length - this.position;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
