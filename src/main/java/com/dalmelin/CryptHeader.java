/*
 * A plain holder for five header values that the constructor takes in order and never checks; the
 * fields are final, so each reference is fixed once built, and toString shows only the version and
 * the key bytes.
 */
package com.dalmelin;

import java.util.Arrays;

/**
 * The head of an encrypted backup or of the key file: the format's magic bytes, the key's version, and the
 * key's id, salt and check value as the server knows them.
 */
public class CryptHeader {
    public final byte[] magic;
    public final String version;
    public final byte[] key;
    public final byte[] iv;
    public final byte[] mac;

    public CryptHeader(byte[] magic, String version, byte[] key, byte[] iv, byte[] mac) {
        this.magic = magic;
        this.version = version;
        this.key = key;
        this.iv = iv;
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "CryptHeader{version=" + version + ", key=" + Arrays.toString(key) + "}";
    }
}
