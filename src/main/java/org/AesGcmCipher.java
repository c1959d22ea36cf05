/*
 * Encrypts and decrypts single messages with AES in GCM mode under one fixed key, using a
 * caller-supplied 64-bit counter as the nonce and binding extra authenticated data to each
 * message. Every call builds a fresh cipher from the key and counter, feeds the authenticated data
 * first and then the payload, and returns the payload with the 16-byte tag appended or checked and
 * removed. A failed tag check during decryption is wrapped in a ChainedException.
 */
package org;

import com.dalmelin.WAAppCompatActivity;

import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.crypto.engines.AESFastEngine;
import org.spongycastle.crypto.modes.GCMBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.whispersystems.libsignal.util.ByteUtil;

public class AesGcmCipher {

    private final byte[] key;

    public AesGcmCipher(byte[] key) {
        this.key = key;
    }

    /**
     * The same key and counter must never encrypt two different messages, so callers advance the
     * counter after each use; for example, counter 5 gives a nonce of eleven zero bytes followed
     * by 5.
     */
    private GCMBlockCipher newCipher(long counter, boolean encrypting) {
        GCMBlockCipher cipher = new GCMBlockCipher(new AESFastEngine());
        // 12-byte nonce with the counter written at offset 4
        byte[] counterBytes = new byte[12];
        ByteUtil.longToByteArray(counterBytes, 4, counter);
        cipher.init(encrypting, new ParametersWithIV(new KeyParameter(key), counterBytes));
        return cipher;
    }

    private byte[] runCipher(GCMBlockCipher cipher, byte[] input, int inputOffset, int inputLength) throws InvalidCipherTextException {
        // getOutputSize adds the tag when encrypting and subtracts it when decrypting, so 10 bytes
        // in gives 26 out when encrypting, and 26 in gives 10 out when decrypting.
        byte[] output = new byte[cipher.getOutputSize(inputLength)];
        int processedBytes = cipher.processBytes(input, inputOffset, inputLength, output, 0);
        // doFinal writes the tag or checks it; when decrypting, a mismatched tag throws
        // InvalidCipherTextException here and no plaintext is returned.
        int finalBytes = cipher.doFinal(output, processedBytes);
        if (processedBytes + finalBytes < output.length) {
            byte[] truncated = new byte[processedBytes + finalBytes];
            System.arraycopy(output, 0, truncated, 0, truncated.length);
            output = truncated;
        }
        return output;
    }

    public byte[] encrypt(long counter, byte[] aad, byte[] data) {
        return encryptRange(counter, aad, data, 0, data.length);
    }

    public byte[] encryptRange(long counter, byte[] aad, byte[] data, int offset, int length) {
        int flagCount = Curve25519PublicKey.flagCount;
        byte[] result;
        try {
            GCMBlockCipher cipher = this.newCipher(counter, true);
            // GCM needs all authenticated data before any payload, so this call must come before
            // runCipher.
            cipher.processAADBytes(aad, 0, aad.length);
            result = this.runCipher(cipher, data, offset, length);
        } catch (InvalidCipherTextException e) {
            // Encryption performs no tag check, so this exception is not expected here.
            throw new AssertionError(e);
        }
        if (WAAppCompatActivity.visibleFlag) {
            flagCount++;
            Curve25519PublicKey.flagCount = flagCount;
        }
        return result;
    }

    public byte[] decrypt(long counter, byte[] aad, byte[] data) throws ChainedException {
        try {
            int flagCount = Curve25519PublicKey.flagCount;
            byte[] result;
            try {
                GCMBlockCipher cipher = this.newCipher(counter, false);
                cipher.processAADBytes(aad, 0, aad.length);
                // The whole array is treated as ciphertext followed by its tag.
                result = this.runCipher(cipher, data, 0, data.length);
            } catch (InvalidCipherTextException e) {
                throw new ChainedException(this, e);
            }
            if (flagCount != 0) {
                WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Throws its argument unchanged; the unchecked cast lets checked exceptions leave undeclared,
     * and the return type lets callers write throw rethrow(x).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
