/*
 * Moves frame bodies into and out of zlib streams with java.util.zip, using a new Inflater or
 * Deflater for each call and ending it before returning. decrypt ignores its aad and always puts a
 * zero byte first; encrypt takes its first byte from aad[0], so callers must pass an aad with at
 * least one byte.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.CipherTransform;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The frame compression of the chat connection: a compressed frame is its flag byte followed by the
 * deflated node; inflating gives the node behind a cleared flag byte, as an uncompressed frame has it.
 */
final class DeflateCompressor implements CipherTransform {

    /** Inflates a compressed frame's body. */
    @Override
    public byte[] decrypt(byte[] data, int offset, int length, byte[] aad) {
        Inflater inflater = new Inflater();
        inflater.setInput(data, offset, length);
        // The capacity is only a starting guess; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(length * 2 + 1);
        // Because of this lead byte, inflating the body of the 3-byte payload "abc" returns {0,
        // 'a', 'b', 'c'}.
        out.write(0);
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // No output while the inflater wants more input or a preset dictionary means the
                // frame ended early; stopping here keeps a short frame from looping forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IllegalArgumentException("truncated compressed frame");
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            // Corrupt data is rethrown unchecked, so callers see a single exception type for bad
            // frames.
            throw new IllegalArgumentException(e);
        } finally {
            // Frees the native zlib state even when a frame is rejected.
            inflater.end();
        }
        return out.toByteArray();
    }

    /** Deflates a node into a compressed frame flagged with the given byte. */
    @Override
    public byte[] encrypt(byte[] data, int offset, int length, byte[] aad) {
        Deflater deflater = new Deflater();
        deflater.setInput(data, offset, length);
        // finish() before the loop marks the input complete, so the deflater flushes everything
        // and finished() can become true.
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(length + 16);
        // A null or empty aad throws here, before anything is deflated.
        out.write(aad[0]);
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }
}
