package com.dalmelin.protocol;

public interface ByteProvider
{
    
    public byte[] readBytes();
}
