package com.dalmelin.protocol;

/**
 * Two-way transform over a range of a byte array, with an extra byte array as input.
 */
public interface CipherTransform {
   public byte[] encrypt(byte[] data, int offset, int length, byte[] aad);
   public byte[] decrypt(byte[] data, int offset, int length, byte[] aad);
}
