/*
 * Reads one length-prefixed frame per call from the wrapped stream, blocking until the whole frame
 * has arrived.
 */
package org;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Reads the frames that {@link FrameOutputStream} writes: a three-byte big-endian length, then that many bytes. */
public class FrameInput {
    private final InputStream in;

    public FrameInput(InputStream in) {
        this.in = in;
    }

    public byte[] readFrame() throws IOException {
        byte[] header = new byte[3];
        readFully(header);
        // The three header bytes form a 24-bit unsigned length: 00 01 02 gives 258, so a frame
        // holds at most 16777215 bytes.
        byte[] frame = new byte[(header[0] & 0xff) << 16 | (header[1] & 0xff) << 8 | header[2] & 0xff];
        readFully(frame);
        return frame;
    }

    private void readFully(byte[] target) throws IOException {
        int offset = 0;
        while (offset < target.length) {
            int count = in.read(target, offset, target.length - offset);
            // End of stream before the frame is complete, even in the middle of the header, throws
            // EOFException.
            if (count < 0) {
                throw new EOFException();
            }
            offset += count;
        }
    }
}
