/*
 * Builds E2E$Message protobuf messages, serializes them with toByteArray and parses them back with
 * parseFrom. It then checks that set fields come back, unset fields report absent, and nothing
 * lands among unknown fields. One test carries only conversation text. The other fills a group
 * sender-key distribution plus image, location, audio and document parts through the builder's
 * nested sub-builders, all in one message.
 */
package com.dalmelin.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.ByteString;

import org.junit.Test;

/** The end-to-end messages as the send tasks build them and the receive handler reads them. */
public class E2EMessageTest {

    @Test
    public void textMessageIsReadBackAsSent() {
        // The accented letter makes sure non-ASCII text survives the string encoding on the wire.
        byte[] wire = E2E$Message.newBuilder().setConversation("hello \u00e9").build().toByteArray();

        E2E$Message received = E2E$Message.parseFrom(wire);

        assertTrue(received.hasConversation());
        assertEquals("hello \u00e9", received.getConversation());
        assertFalse(received.hasImageMessage());
        // An empty unknown-field map means every field on the wire matched a field the message
        // type knows.
        assertTrue(received.getUnknownFields().asMap().isEmpty());
    }

    @Test
    public void mediaMessagesWithGroupSenderKeyAreReadBackAsSent() {
        E2E$Message$Builder builder = E2E$Message.newBuilder();
        // The group id and the key set through these two calls are read back from one sender-key
        // sub-message, so both calls edit the same nested builder.
        builder.getSenderKeyDistributionMessageBuilder().setGroupId("123-456@g.example");
        builder.getSenderKeyDistributionMessageBuilder().setAxolotlSenderKeyDistributionMessage(ByteString.copyFrom(new byte[] {7, 8, 9}));
        builder.getImageMessageBuilder().setUrl("https://media/1").setMimetype("image/jpeg").setCaption("cat")
                .setFileSha256(ByteString.copyFrom(new byte[] {1, 2})).setFileLength(4096L).setMediaKey(ByteString.copyFrom(new byte[] {3, 4}))
                .setJpegThumbnail(ByteString.copyFrom(new byte[] {5}));
        builder.getLocationMessageBuilder().setDegreesLatitude(52.52).setDegreesLongitude(-13.4).setName("Home")
                .setAddress("Street 1");
        builder.getAudioMessageBuilder().setUrl("https://media/2").setSeconds(17).setPtt(true).setFileLength(300L);
        builder.getDocumentMessageBuilder().setFileName("a.pdf").setPageCount(3).setTitle("Report");

        E2E$Message received = E2E$Message.parseFrom(builder.buildMessage().toByteArray());

        assertEquals("123-456@g.example", received.getSenderKeyDistributionMessage().getGroupId());
        assertArrayEquals(new byte[] {7, 8, 9},
                received.getSenderKeyDistributionMessage().getAxolotlSenderKeyDistributionMessage().toByteArray());
        E2E$Message$ImageMessage image = received.getImageMessage();
        assertEquals("https://media/1", image.getUrl());
        assertEquals("image/jpeg", image.getMimetype());
        assertEquals("cat", image.getCaption());
        assertEquals(4096L, image.getFileLength());
        assertArrayEquals(new byte[] {1, 2}, image.getFileSha256().toByteArray());
        assertArrayEquals(new byte[] {3, 4}, image.getMediaKey().toByteArray());
        assertTrue(image.hasJpegThumbnail());
        // Width was never set, so it reports absent even though other image fields are present;
        // presence is tracked per field.
        assertFalse(image.hasWidth());
        // A delta of 0 demands the exact doubles back, which holds because they travel as binary
        // doubles and not as text.
        assertEquals(52.52, received.getLocationMessage().getDegreesLatitude(), 0);
        assertEquals(-13.4, received.getLocationMessage().getDegreesLongitude(), 0);
        // Name and address are joined with a newline only for this comparison.
        assertEquals("Home\nStreet 1",
                received.getLocationMessage().getName() + "\n" + received.getLocationMessage().getAddress());
        assertTrue(received.getAudioMessage().getPtt());
        assertEquals(17, received.getAudioMessage().getSeconds());
        assertEquals("a.pdf", received.getDocumentMessage().getFileName());
        assertEquals(3, received.getDocumentMessage().getPageCount());
        assertFalse(received.hasConversation());
        // Video was never set, so it stays absent although five other parts of the same message
        // are filled.
        assertFalse(received.hasVideoMessage());
    }
}
