package com.dalmelin.protocol;

public interface CryptoKeys {
    byte[] getKey();

    String encodeHex(byte[] data);

    byte[] decodeHex(String text);

    String encodeBase64(byte[] data);

    long getCounter();
}
