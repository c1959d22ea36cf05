/*
 * Round-trips a ProtocolNode tree through MessageEncoder and BinaryNodeReader, both built on the
 * same ByteCodec token tables, with an in-memory Pipe between them. The encoder writes bytes and
 * flushes, each flush becomes one frame, and the reader pulls whole frames back in order. The
 * tests cover a plain round trip, a frame written with flags and a DeflateCompressor, a frame cut
 * short, and a hand-made frame the tables cannot read.
 */
package com.dalmelin.messaging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dalmelin.protocol.BinaryNodeReader;
import com.dalmelin.protocol.ByteCodec;
import com.dalmelin.protocol.ByteProvider;
import com.dalmelin.protocol.DataSink;
import com.dalmelin.protocol.MessageEncoder;
import com.dalmelin.protocol.NameValuePair;
import com.dalmelin.protocol.ProtocolException3;
import com.dalmelin.protocol.ProtocolNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;

public class NodeCodecTest {
    /** Frames written by the encoder, handed to the reader one by one (each flush ends a frame). */
    private static final class Pipe implements DataSink, ByteProvider {
        /**
         * Whole frames, oldest first; readBytes takes from the head, so frames are read in the
         * order they were flushed.
         */
        final Deque<byte[]> frames = new ArrayDeque<>();
        /**
         * Bytes written since the last flush, reset after each flush so no two frames share bytes.
         */
        final ByteArrayOutputStream pending = new ByteArrayOutputStream();

        public void write(byte[] buffer, int offset, int length) {
            pending.write(buffer, offset, length);
        }

        public void flush() {
            frames.add(pending.toByteArray());
            pending.reset();
        }

        public byte[] readBytes() {
            // Deque.remove throws NoSuchElementException when no frame is left, so a reader asking
            // for more frames than were flushed fails here.
            return frames.remove();
        }
    }

    private static ProtocolNode message() {
        // The byte 200 has its high bit set, so the round trip must keep content bytes above 127
        // and not only small ones.
        ProtocolNode body = new ProtocolNode("body", null, new byte[]{1, 2, 3, (byte) 200});
        ProtocolNode text = new ProtocolNode("text", new NameValuePair[]{new NameValuePair("lang", "en")}, "hello");
        // Two attributes and two children, one holding raw bytes and one holding text with its own
        // attribute, so both content kinds and nested attributes are exercised.
        return new ProtocolNode("message", new NameValuePair[]{new NameValuePair("id", "1234567890"),
                new NameValuePair("type", "chat")}, new ProtocolNode[]{body, text});
    }

    private static void assertSameMessage(ProtocolNode read) {
        assertEquals("message", read.name);
        assertEquals("1234567890", read.getAttribute("id"));
        assertEquals("chat", read.getAttribute("type"));
        assertEquals(2, read.children.length);
        // Children are found by name, so these checks do not depend on the order in which the
        // reader returns them.
        assertArrayEquals(new byte[]{1, 2, 3, (byte) 200}, read.getChildByName("body").content);
        assertEquals("hello", read.getChildByName("text").getText());
        assertEquals("en", read.getChildByName("text").getAttribute("lang"));
    }

    @Test
    public void nodeWrittenIsNodeRead() {
        Pipe pipe = new Pipe();
        DeflateCompressor compressor = new DeflateCompressor();
        new MessageEncoder(pipe, compressor, ByteCodec.tokens, ByteCodec.doubleByteTokens).writeNode(message());
        assertSameMessage(new BinaryNodeReader(pipe, compressor, ByteCodec.tokens, ByteCodec.doubleByteTokens).getNode());
    }

    @Test
    public void compressedFrameIsInflated() {
        Pipe pipe = new Pipe();
        DeflateCompressor compressor = new DeflateCompressor();
        // peek leaves the frame in the deque so the reader below still receives it; only its first
        // byte is compared with the flag constant.
        new MessageEncoder(pipe, compressor, ByteCodec.tokens, ByteCodec.doubleByteTokens).writeNodeWithFlags(message(), 3);
        assertEquals(ByteCodec.FLAG_ENCRYPTED, pipe.frames.peek()[0]);
        assertSameMessage(new BinaryNodeReader(pipe, compressor, ByteCodec.tokens, ByteCodec.doubleByteTokens).getNode());
    }

    @Test(expected = IOException.class)
    public void truncatedFrameIsRefused() {
        Pipe pipe = new Pipe();
        // No compressor on either side, so the cut below applies to the plain encoded bytes.
        new MessageEncoder(pipe, null, ByteCodec.tokens, ByteCodec.doubleByteTokens).writeNode(message());
        byte[] frame = pipe.frames.remove();
        // A frame of n bytes is put back as its first n - 3, so the reader runs out of input
        // before the node ends and must throw IOException.
        pipe.frames.add(Arrays.copyOf(frame, frame.length - 3));
        new BinaryNodeReader(pipe, null, ByteCodec.tokens, ByteCodec.doubleByteTokens).getNode();
    }

    @Test(expected = ProtocolException3.class)
    public void unknownTokenIsRefused() {
        Pipe pipe = new Pipe();
        // Put straight into the deque without the encoder; per the test name these bytes name a
        // token absent from ByteCodec's tables, and the reader must throw ProtocolException3
        // rather than return a node.
        pipe.frames.add(new byte[]{0, (byte) 248, 1, 7});
        new BinaryNodeReader(pipe, null, ByteCodec.tokens, ByteCodec.doubleByteTokens).getNode();
    }
}
