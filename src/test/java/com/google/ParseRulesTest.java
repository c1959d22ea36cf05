/*
 * Exercises the protobuf rules the generated message classes depend on. Truncated input fails with
 * a parse error that carries what was read. Unknown fields and unknown enum numbers survive
 * parsing and serialization. Builders keep each built message apart from later changes, merging
 * combines fields, and merging a message of another type is refused.
 */
package com.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalmelin.proto.E2E$Message;
import com.dalmelin.proto.E2E$Message$Builder;
import com.dalmelin.proto.E2E$Message$ImageMessage;
import com.dalmelin.proto.Wa20$ClientPayload$UserAgent;
import com.dalmelin.proto.Wa20$ClientPayload$UserAgent$ReleaseChannel;
import com.dalmelin.proto.Wa20$HandshakeMessage$ClientHello;

import java.util.Arrays;

import org.junit.Test;

/** The rules of the wire format that the message classes rest on. */
public class ParseRulesTest {

    @Test
    public void truncatedInputIsAParseErrorThatCallersCatch() {
        // The text is long enough that dropping three bytes cuts into it, leaving the length
        // prefix promising more bytes than follow.
        byte[] wire = E2E$Message.newBuilder().setConversation("a longer text").build().toByteArray();
        try {
            E2E$Message.parseFrom(Arrays.copyOf(wire, wire.length - 3));
            fail();
        } catch (InvalidProtocolBufferException e) {
            // The exception carries the partially parsed message, so callers that catch it can
            // still inspect what was read.
            assertNotNull(e.getUnfinishedMessage());
        }
    }

    @Test
    public void unknownFieldsAreKeptAndWrittenBackUnchanged() {
        byte[] known = E2E$Message.newBuilder().setConversation("x").build().toByteArray();
        byte[] withUnknown = Arrays.copyOf(known, known.length + 3);
        byte[] extra = new byte[3];
        // Field 99 with wire type 0 has the tag 99 << 3 = 792, a two-byte varint, and the value 5
        // takes one byte, so exactly three bytes fill the extra array.
        CodedOutputStream.newInstance(extra).writeUInt32(99, 5); // field 99, varint 5
        System.arraycopy(extra, 0, withUnknown, known.length, 3);

        E2E$Message parsed = E2E$Message.parseFrom(withUnknown);

        assertEquals("x", parsed.getConversation());
        assertTrue(parsed.getUnknownFields().asMap().containsKey(99));
        // The unknown field is written back after the known one, so the output equals the input
        // byte for byte.
        assertArrayEquals(withUnknown, parsed.toByteArray());
    }

    @Test
    public void unknownEnumNumberIsKeptAsUnknownField() {
        // 10 << 3 is 80, the tag of field 10 as a varint; it is below 128, so the tag fits in one
        // byte, followed by the value 9.
        byte[] wire = {(byte) (10 << 3), 9};

        Wa20$ClientPayload$UserAgent agent = Wa20$ClientPayload$UserAgent.parseFrom(wire);

        assertFalse(agent.hasReleaseChannel());
        // With the field unset, the getter falls back to the enum's default, RELEASE, while the
        // raw 9 stays in the unknown fields.
        assertEquals(Wa20$ClientPayload$UserAgent$ReleaseChannel.RELEASE, agent.getReleaseChannel());
        assertTrue(agent.getUnknownFields().asMap().containsKey(10));
    }

    @Test
    public void changesThroughANestedBuilderReachEachBuild() {
        E2E$Message$Builder builder = E2E$Message.newBuilder();
        builder.getImageMessageBuilder().setUrl("first");
        // The first build must not share the nested builder's later state: it keeps "first" after
        // the builder is changed.
        E2E$Message first = builder.build();
        builder.getImageMessageBuilder().setUrl("second");
        E2E$Message second = builder.build();

        assertEquals("first", first.getImageMessage().getUrl());
        assertEquals("second", second.getImageMessage().getUrl());
    }

    @Test
    public void mergingANestedMessageCombinesItsFields() {
        E2E$Message$Builder builder = E2E$Message.newBuilder();
        // Each merge adds the set fields of its argument to the nested message instead of
        // replacing it, so the url from the first and the caption from the second both remain.
        builder.mergeImageMessage(E2E$Message$ImageMessage.newBuilder().setUrl("u").build());
        builder.mergeImageMessage(E2E$Message$ImageMessage.newBuilder().setCaption("c").build());

        E2E$Message$ImageMessage image = builder.build().getImageMessage();

        assertEquals("u", image.getUrl());
        assertEquals("c", image.getCaption());
    }

    @Test(expected = IllegalArgumentException.class)
    public void mergingAMessageOfAnotherTypeIsRefused() {
        // The cast picks the overload that takes any Message, which checks the type at run time
        // and refuses a ClientHello with IllegalArgumentException.
        E2E$Message.newBuilder().mergeFrom((Message) Wa20$HandshakeMessage$ClientHello.getDefaultInstance());
    }
}
