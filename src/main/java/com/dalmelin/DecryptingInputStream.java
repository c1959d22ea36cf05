/*
 * Decrypts and authenticates a stream whose bytes come through a CountingInputStream2, whose
 * MacStreamTracker reports whether ciphertext or the trailing MAC is still due. While ciphertext
 * remains, each read feeds it to both the Mac and the Cipher and returns the plaintext. Once only
 * the MAC remains, the 10-byte tail is compared with the truncated Mac result, the Cipher is
 * finished, and its final output is served from a pending buffer. Plaintext larger than the
 * caller's buffer is parked in that same buffer and returned first on the next read.
 */
package com.dalmelin;

import android.support.annotation.NonNull;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;

public class DecryptingInputStream extends InputStream {
    private static final String[] strings;
    /**
     * Supplies the raw ciphertext and then the MAC tail, and reports through stats() which of the
     * two is being read.
     */
    private final CountingInputStream2 segmentReader;
    private final Cipher cipher;
    private final Mac mac;
    /**
     * Holds plaintext that has been produced but not yet returned. read drains it before touching
     * segmentReader, and it is replaced, not appended to, when new overflow or the final block
     * arrives.
     */
    private InputStream pending = null;

    static {
        // Builds a five-entry message table. Each pass XORs the characters with a key that repeats
        // every five positions and runs the result through GB.StartApp. The stage switch stores
        // the entries at indexes 0, 1, 2, 3 and 4 in that order and exits after the fifth.
        String k;
        k = "";
        String[] tmp = new String[5];
        int index = 0;
        int stage = -1;
        decode:
        while (true) {
            char[] chars = k.toCharArray();
            int c;
            for (int i = 0; i < chars.length; ++i) {
                switch (i % 5) {
                    case 3:
                        c = 64;
                        break;
                    case 2:
                        c = 35;
                        break;
                    case 1:
                        c = 56;
                        break;
                    case 0:
                        c = 103;
                        break;
                    default:
                        c = 85;
                        break;
                }
                chars[i] = (char) (chars[i] ^ c);
            }
            String result = GB.StartApp(new String(chars).intern());
            switch (stage) {
                case 0:
                    tmp[index] = result;
                    k = "";
                    index = 2;
                    stage = 1;
                    break;
                case 1:
                    tmp[index] = result;
                    k = "";
                    index = 3;
                    stage = 2;
                    break;
                case 2:
                    tmp[index] = result;
                    k = "";
                    index = 4;
                    stage = 3;
                    break;
                case 3:
                    tmp[index] = result;
                    break decode;
                default:
                    tmp[index] = result;
                    k = "";
                    index = 1;
                    stage = 0;
                    break;
            }
        }
        strings = tmp;
    }

    /**
     * The 2 passed to createCipher matches Cipher.DECRYPT_MODE. The Cipher and the Mac share the
     * IV from keys, and streamFinishedAt goes to the tracker that separates ciphertext from the
     * MAC.
     */
    public DecryptingInputStream(InputStream in, KeyMaterial keys, long streamFinishedAt) {
        int counter = KeyMaterial.counter;
        this.segmentReader = new CountingInputStream2(in, new MacStreamTracker(streamFinishedAt));
        this.cipher = MessageCryptoUtils.createCipher(keys.getIv(), keys.getCipherKey(), 2);
        this.mac = MessageCryptoUtils.createMac(keys.getIv(), keys.getMacKey());
        if (WAAppCompatActivity.visibleFlag) {
            counter++;
            KeyMaterial.counter = counter;
        }
    }

    /**
     * Used once only MAC bytes remain. It reads the 10-byte tag and compares it through
     * MessageDigest.isEqual with the first 10 bytes of the Mac over all ciphertext. Only on a
     * match does it finish the cipher, whose final output becomes pending. It returns 0 so the
     * caller reads again to collect that output. A tag mismatch, bad padding or a bad block size
     * each raise an IOException.
     */
    private int readMacTail()
            throws IOException {
        byte[] tmp = new byte[10];
        readFully(segmentReader, tmp, 0, tmp.length);
        if (!MessageDigest.isEqual(tmp, org.whispersystems.libsignal.util.ByteUtil.trim(mac.doFinal(), 10))) throw new IOException(strings[0]);
        byte[] decrypted;
        try {
            decrypted = cipher.doFinal();
            this.pending = new ByteArrayInputStream(decrypted);
            return 0;
        } catch (IllegalBlockSizeException e) {
            Log.logWarningException(e);
            throw new IOException(strings[2]);
        } catch (BadPaddingException e) {
            Log.logWarningException(e);
            throw new IOException(strings[1]);
        }
    }

    /**
     * Returns up to limit bytes from pending, or -1 when nothing is pending or the pending buffer
     * is exhausted.
     */
    private int readBuffered(byte[] bytes, int start, int limit)
            throws IOException {
        int read;
        if (this.pending != null) read = this.pending.read(bytes, start, limit);
        else read = -1;
        return read;
    }

    /**
     * Reads into bytes from start onward, adding up partial reads; end of stream before limit
     * bytes arrive raises an IOException.
     */
    private void readFully(InputStream in, byte[] bytes, int start, int limit)
            throws IOException {
        int counter = KeyMaterial.counter;
        for (int result = 0; result < limit; ) {
            int read = in.read(bytes, start + result, limit - result);
            if (read == -1) throw new IOException(strings[3]);
            result += read;
            if (counter != 0) break;
        }
    }

    /**
     * Reads at most min(limit, segmentReader.bytesRead()) ciphertext bytes into the caller's
     * buffer. It updates the Mac with that ciphertext, so the tag covers the encrypted bytes, and
     * then overwrites the same region with the plaintext.
     */
    private int readDecrypted(byte[] bytes, int start, int limit)
            throws IOException {
        int result = 0;
        int read = segmentReader.read(bytes, start, (int) Math.min(segmentReader.bytesRead(), limit));
        if (read == -1) throw new IOException(strings[4]);
        mac.update(bytes, start, read);
        byte[] transformed = cipher.update(bytes, start, read);
        // Cipher.update can return more bytes than this call read when earlier input was held
        // back; for example, limit 10 with 16 bytes of output returns 10 now and parks 6 in
        // pending.
        if (transformed != null && transformed.length > limit) {
            byte[][] partitioned = org.whispersystems.libsignal.util.ByteUtil.split(transformed, limit, transformed.length - limit);
            System.arraycopy(partitioned[0], 0, bytes, start, partitioned[0].length);
            this.pending = new ByteArrayInputStream(partitioned[1]);
            return partitioned[0].length;
        }
        if (transformed != null) {
            System.arraycopy(transformed, 0, bytes, start, transformed.length);
            return transformed.length;
        }
        // Cipher.update returns null when the input is too short to complete a block, so 0 is
        // returned and nothing is copied.
        return result;
    }

    @Override
    public int read(@NonNull byte[] buffer)
            throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(@NonNull byte[] bytes, int start, int limit)
            throws IOException {
        int n = readBuffered(bytes, start, limit);
        // An n of 0 or -1 (an empty or missing pending buffer) falls through to the underlying
        // stream.
        if (n > 0) return n;
        if (segmentReader.stats() == StreamStats.DATA_REMAINING) return readDecrypted(bytes, start, limit);
        if (segmentReader.stats() == StreamStats.MAC_REMAINING) return readMacTail();
        return -1;
    }

    /**
     * Repeats the array read while it returns 0, since readDecrypted and readMacTail can produce
     * no bytes, and masks the byte to 0..255 so 0xFF isn't mistaken for -1.
     */
    @Override
    public int read()
            throws IOException {
        byte[] buffer = new byte[1];
        int ret;
        do {
            ret = read(buffer, 0, buffer.length);
            if (ret == -1) return -1;
        } while (ret == 0);
        return buffer[0] & 0xFF;
    }

    @Override
    public void close() {
        segmentReader.close();
    }
}
