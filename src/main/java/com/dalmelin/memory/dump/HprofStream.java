/*
 * Contract for sequential hprof access, implemented by HprofReader and HprofWriter. skip takes an
 * absolute target offset, and position counts the bytes consumed so far.
 */
package com.dalmelin.memory.dump;

public interface HprofStream
{
    short readShort();
    
    void skip(final long offset);
    
    void readFully(final byte[] buffer);
    
    boolean hasRemaining();
    
    long remaining();
    
    long readLong();
    
    long position();
    
    void close();
    
    int readInt();
    
    byte readByte();
}
