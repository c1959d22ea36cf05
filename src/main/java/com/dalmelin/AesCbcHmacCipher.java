/*
 * Seals data encrypt-then-MAC. The output is a 16-byte IV, then the AES-CBC ciphertext, then a
 * 32-byte HMAC over the optional aad, the IV and the ciphertext. The aad is authenticated but not
 * carried in the output, so decrypt must be given the same bytes. Both keys live only in the
 * instance, so only the instance that sealed a payload can open it.
 */
package com.dalmelin;

import com.dalmelin.protocol.CipherTransform;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Seals payloads for the session that made it: AES-256-CBC under a random IV, then HMAC-SHA256 over the IV and
 * the ciphertext; the keys are made at random for each instance. {@link #encrypt} seals, {@link #decrypt} opens.
 */
public final class AesCbcHmacCipher implements CipherTransform {
    private final SecretKeySpec cipherKey;
    private final SecretKeySpec macKey;
    private final SecureRandom random = new SecureRandom();

    public AesCbcHmacCipher() {
        // One 64-byte random draw is split in two: bytes 0 to 31 become the AES-256 key and bytes
        // 32 to 63 the HMAC key.
        byte[] keys = new byte[64];
        random.nextBytes(keys);
        cipherKey = new SecretKeySpec(keys, 0, 32, "AES");
        macKey = new SecretKeySpec(keys, 32, 32, "HmacSHA256");
    }

    @Override
    public byte[] encrypt(byte[] data, int offset, int length, byte[] aad) {
        try {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, cipherKey, new IvParameterSpec(iv));
            byte[] body = concat(iv, cipher.doFinal(data, offset, length));
            // For example, a 10-byte payload pads to one 16-byte block, giving 16 + 16 + 32 = 64
            // bytes.
            return concat(body, mac(aad, body, 0, body.length));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] decrypt(byte[] data, int offset, int length, byte[] aad) {
        // 64 bytes is the shortest possible sealed payload: the IV, one padded block and the MAC.
        if (length < 16 + 16 + 32) {
            throw new IllegalArgumentException("sealed payload too short");
        }
        try {
            int bodyLength = length - 32;
            byte[] expected = mac(aad, data, offset, bodyLength);
            // The tag is compared with MessageDigest.isEqual before any decryption, so altered
            // input never reaches the padding check.
            if (!MessageDigest.isEqual(expected, Arrays.copyOfRange(data, offset + bodyLength, offset + length))) {
                throw new IllegalArgumentException("sealed payload altered");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, cipherKey, new IvParameterSpec(data, offset, 16));
            return cipher.doFinal(data, offset + 16, bodyLength - 16);
        } catch (GeneralSecurityException e) {
            // Bad padding or any other cipher failure is rethrown as IllegalArgumentException, the
            // same type thrown for a bad tag.
            throw new IllegalArgumentException(e);
        }
    }

    private byte[] mac(byte[] aad, byte[] data, int offset, int length) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(macKey);
        // A null aad is skipped, so only the IV and ciphertext are authenticated.
        if (aad != null) {
            mac.update(aad);
        }
        mac.update(data, offset, length);
        return mac.doFinal();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
