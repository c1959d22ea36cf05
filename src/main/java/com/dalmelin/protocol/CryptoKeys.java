/*
 * Abstracts clock, hex and Base64 conversion, and token generation behind one interface.
 */
package com.dalmelin.protocol;

public interface CryptoKeys {
    long currentTime();
    String toHex(byte[] bytes);
    byte[] decodeBase64(String src);
    String encodeBase64(byte[] src);
    byte[] generateToken();
}
