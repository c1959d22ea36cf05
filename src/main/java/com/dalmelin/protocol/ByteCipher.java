package com.dalmelin.protocol;

public interface ByteCipher
{
    
    public byte[] encrypt(byte[] bytes);
    
    public byte[] decrypt(byte[] buf);
}
