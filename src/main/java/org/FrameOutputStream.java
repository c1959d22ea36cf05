/*
 * Writes every chunk to the wrapped stream behind its length as a 3-byte big-endian number, so a
 * reader can split the stream back into the original chunks. Every write method funnels into the
 * three-argument write, which rejects a length the prefix cannot hold before writing anything.
 */
package org;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;
import com.dalmelin.protocol.DecodeException;

import java.io.FilterOutputStream;
import java.io.OutputStream;

import org.whispersystems.libsignal.util.ByteUtil;

public class FrameOutputStream extends FilterOutputStream {

    public FrameOutputStream(OutputStream out) {
        super(out);
    }

    private static final String prefix;

    static {
        // Decodes the error prefix by XORing each character with a key that repeats every five
        // positions, then passing the result to GB.StartApp.
        char[] decodeChars = "".toCharArray();
        int decodeLength = decodeChars.length;
        for (int decodeIndex = 0; decodeLength > decodeIndex; decodeIndex++) {
            int decodeCipher;
            switch (decodeIndex % 5) {
                case 0:
                    decodeCipher = 62;
                    break;
                case 1:
                    decodeCipher = 2;
                    break;
                case 2:
                    decodeCipher = 82;
                    break;
                case 3:
                    decodeCipher = 88;
                    break;
                default:
                    decodeCipher = 112;
                    break;
            }
            char decodeChar1 = decodeChars[decodeIndex];
            decodeChars[decodeIndex] = (char)(decodeChar1 ^ decodeCipher);
        }
        prefix = GB.StartApp(new String(decodeChars).intern());
    }

    @Override
    public void write(int b) {
        int count = FrameCounter.count;
        // A single byte becomes a frame of its own, preceded by the prefix 00 00 01.
        write(new byte[]{(byte) b});
        if (WAAppCompatActivity.visibleFlag) {
            count++;
            FrameCounter.count = count;
        }
    }

    @Override
    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        // Without this override, FilterOutputStream would send one byte at a time through
        // write(int), wrapping each byte in its own frame.
        try {
            int count = FrameCounter.count;
            // the length prefix cannot hold 2^24 or more
            if (length >= 0x1000000) {
                throw new DecodeException(prefix + length);
            }
            // Example: a 300-byte chunk is preceded by 00 01 2C, and the largest accepted length
            // is 16777215, written as FF FF FF.
            out.write(ByteUtil.mediumToByteArray(length));
            out.write(buffer, offset, length);
            if (count != 0) {
                WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
            }
        } catch (Throwable thrown) {
            // The DecodeException or any stream error leaves unchanged.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
