/*
 * Sends frames through EncryptingOutputStream into a FrameOutputStream over a byte array and reads
 * them back with EncryptedBytesSupplier over FrameInput. The reader gets the same two keys in
 * swapped order, matching the writer's pair. One test checks that three frames, one of them empty,
 * come back in order with their bytes. The other flips one bit of the written bytes and expects
 * HandshakeIOException.
 */
package org;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class NoiseTransportTest {
    /**
     * Two distinct 32-byte keys, filled with 1 and 2, so the two directions use different keys.
     */
    private static final byte[] K1 = new byte[32];
    private static final byte[] K2 = new byte[32];

    static {
        Arrays.fill(K1, (byte) 1);
        Arrays.fill(K2, (byte) 2);
    }

    @Test
    public void framesWrittenEncryptedAreReadBackInOrder() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        EncryptingOutputStream writer = new EncryptingOutputStream(new CipherKeys(K1, K2, null), new FrameOutputStream(wire));
        // Writes only bytes 1 and 2 of the array, 8 and 7, as one frame.
        writer.write(new byte[]{9, 8, 7, 6}, 1, 2);
        // A zero-length write still yields a frame, read back as an empty array.
        writer.write(new byte[0], 0, 0);
        writer.write("second".getBytes(), 0, 6);
        // Flushes so every frame reaches the wire before its bytes are taken.
        writer.flush();

        EncryptedBytesSupplier reader = new EncryptedBytesSupplier(new CipherKeys(K2, K1, null),
                new FrameInput(new ByteArrayInputStream(wire.toByteArray())));
        assertArrayEquals(new byte[]{8, 7}, reader.readBytes());
        assertArrayEquals(new byte[0], reader.readBytes());
        assertArrayEquals("second".getBytes(), reader.readBytes());
    }

    @Test
    public void alteredFrameIsRefused() throws Exception {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        new EncryptingOutputStream(new CipherKeys(K1, K2, null), new FrameOutputStream(wire)).write(new byte[]{1, 2, 3}, 0, 3);
        byte[] bytes = wire.toByteArray();
        // Flips the lowest bit of byte 4 of the written bytes; the reader must notice the change
        // instead of returning altered data.
        bytes[4] ^= 1;
        EncryptedBytesSupplier reader = new EncryptedBytesSupplier(new CipherKeys(K2, K1, null),
                new FrameInput(new ByteArrayInputStream(bytes)));
        try {
            reader.readBytes();
            fail();
        } catch (Exception expected) {
            // Any other exception is rethrown, so the test fails on it.
            if (!(expected instanceof HandshakeIOException)) {
                throw expected;
            }
        }
    }
}
