/*
 * deriveKeys comes first: its IV and cipher key feed createCipher, and its IV and MAC key feed
 * createMac, so both ends of a transfer rebuild the same cipher and MAC from the one media key.
 * The methods keep no state and create new JCA objects on each call.
 */
package com.dalmelin;

import org.whispersystems.libsignal.kdf.HKDF;
import org.whispersystems.libsignal.util.ByteUtil;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The keys and primitives of an encrypted media file: the file's 32-byte media key is expanded (HKDF, with the media
 * type's info string) into an IV, a cipher key, a MAC key and a key for the file's reference; the file is AES-CBC
 * encrypted and its IV and cipher text are authenticated with HMAC-SHA256.
 */
public final class MessageCryptoUtils {
    private MessageCryptoUtils() {
    }

    public static KeyMaterial deriveKeys(byte[] mediaKey, String info) {
        // Expands the key into 112 bytes; a null info is treated as empty, and getBytes uses the
        // platform charset.
        byte[] expanded = HKDF.createFor(3).deriveSecrets(mediaKey, info == null ? new byte[0] : info.getBytes(), 112);
        // The 112 bytes split as 0–15 IV, 16–47 cipher key, 48–79 MAC key and 80–111 reference
        // key; KeyMaterial receives the cipher key, MAC key, IV and reference key in that order.
        byte[][] parts = ByteUtil.split(expanded, 16, 96);
        byte[][] keys = ByteUtil.split(parts[1], 32, 64);
        byte[][] rest = ByteUtil.split(keys[1], 32, 32);
        return new KeyMaterial(keys[0], rest[0], parts[0], rest[1]);
    }

    /** An AES-CBC cipher set up for {@code mode} ({@link Cipher#ENCRYPT_MODE} or {@link Cipher#DECRYPT_MODE}). */
    public static Cipher createCipher(byte[] iv, byte[] cipherKey, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(cipherKey, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            // Wrong key or IV sizes also end here, as an unchecked AssertionError rather than a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** An HMAC-SHA256 over the IV, to which the cipher text is added. */
    public static Mac createMac(byte[] iv, byte[] macKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
            // The IV is fed in first, so the caller adds only the cipher text before doFinal,
            // which yields 32 bytes.
            mac.update(iv);
            return mac;
        } catch (GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }
}
