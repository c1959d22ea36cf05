/*
 * Parses a fixed DNS reply with DnsMessage.parse. It checks the header's id, flags and code, the
 * single answer's type, class, TTL and raw data, and the name reached through readName.
 */
package com.lanvedor.util.dns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DnsMessageTest {
    /** An answer to a query for chat.example: id 0x1234, one question, one A record that points back at its name. */
    private static final byte[] REPLY = {0x12, 0x34, (byte) 0x81, (byte) 0x80, 0, 1, 0, 1, 0, 0, 0, 0,
            4, 'c', 'h', 'a', 't', 7, 'e', 'x', 'a', 'm', 'p', 'l', 'e', 0, 0, 1, 0, 1,
            (byte) 0xc0, 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 127, 0, 0, 5};

    @Test
    public void replyIsParsed() {
        DnsMessage reply = DnsMessage.parse(REPLY);
        assertEquals(0x1234, reply.getHeader().getId());
        assertTrue(reply.getHeader().isResponse());
        assertFalse(reply.getHeader().isTruncated());
        assertEquals(0, reply.getHeader().getRcode());
        // The answer section holds one record, read at index 0.
        DnsRecord answer = reply.getAnswers()[0];
        assertEquals(1, answer.getType());
        assertEquals(1, answer.getRecordClass());
        assertEquals(60, answer.getTtl());
        // getRdata gives the record data as raw bytes, four here for an A record.
        assertArrayEquals(new byte[]{127, 0, 0, 5}, answer.getRdata());
        // The answer's name points back into the message, so readName must resolve it against the
        // parsed reply to give the dotted name.
        assertEquals("chat.example", reply.readName(answer.getName()));
    }
}
