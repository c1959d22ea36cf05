/*
 * Serializes and parses the Wa20 protobuf messages used at login. These are a handshake wrapper
 * holding a client or server hello, the client payload with its nested user agent and web info,
 * and a Noise certificate whose details are themselves encoded bytes. Each test builds a message,
 * writes it with toByteArray, reads it back with parseFrom, and checks both the values set and
 * which optional fields report present.
 */
package com.dalmelin.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.ByteString;

import org.junit.Test;

/** The login messages as the connection and the Noise handshake write and read them. */
public class HandshakeMessageTest {

    @Test
    public void clientHelloIsReadBackAsSent() {
        Wa20$HandshakeMessage$ClientHello hello = Wa20$HandshakeMessage$ClientHello.newBuilder()
                .setEphemeral(ByteString.copyFrom(new byte[] {1, 1})).setStatic(ByteString.copyFrom(new byte[] {2, 2})).setPayload(ByteString.copyFrom(new byte[] {3}))
                .build();
        // Only the client hello is set in the wrapper, which is why hasServerHello must read false
        // below.
        byte[] wire = Wa20$HandshakeMessage.newBuilder().setClientHello(hello).build().toByteArray();

        Wa20$HandshakeMessage received = Wa20$HandshakeMessage.parseFrom(wire);

        assertTrue(received.hasClientHello());
        assertFalse(received.hasServerHello());
        assertArrayEquals(new byte[] {1, 1}, received.getClientHello().getEphemeral().toByteArray());
        assertArrayEquals(new byte[] {2, 2}, received.getClientHello().getStatic().toByteArray());
        assertArrayEquals(new byte[] {3}, received.getClientHello().getPayload().toByteArray());
    }

    @Test
    public void serverHelloIsReadAsTheHandshakeReadsIt() {
        Wa20$HandshakeMessage$ServerHello hello = Wa20$HandshakeMessage$ServerHello.newBuilder()
                .setEphemeral(ByteString.copyFrom(new byte[] {4})).setPayload(ByteString.copyFrom(new byte[] {5, 5})).build();
        // Merging into an empty wrapper leaves the same fields that setting would, so the parsed
        // wrapper must report a server hello.
        byte[] wire = Wa20$HandshakeMessage.newBuilder().mergeServerHello(hello).build().toByteArray();

        Wa20$HandshakeMessage received = Wa20$HandshakeMessage.parseFrom(wire);

        assertTrue(received.hasServerHello());
        // Static was never set, so the parsed hello must report it absent, which is distinct from
        // an empty value.
        assertFalse(received.getServerHello().hasStatic());
        assertArrayEquals(new byte[] {4}, received.getServerHello().getEphemeral().toByteArray());
        assertArrayEquals(new byte[] {5, 5}, received.getServerHello().getPayload().toByteArray());
    }

    @Test
    public void clientPayloadIsReadBackAsBuiltForLogin() {
        Wa20$ClientPayload$Builder builder = Wa20$ClientPayload.newBuilder();
        // The value is beyond int range, so this checks that all 64 bits of the username survive
        // the round trip.
        builder.setUsername(4915112345678L);
        builder.setLegacyPassword(ByteString.copyFrom(new byte[] {9, 9}));
        builder.setPassive(true);
        builder.setPushName("Ann");
        // Fields set on the nested user agent and web info builders become part of the payload
        // when builder.build() runs.
        Wa20$ClientPayload$UserAgent$Builder userAgent = builder.getUserAgentBuilder();
        userAgent.setPlatform(Wa20$ClientPayload$UserAgent$Platform.ANDROID);
        // Version 2, 16, 7 is set on the nested app version builder; only the secondary part, 16,
        // is checked below.
        userAgent.getAppVersionBuilder().setPrimary(2).setSecondary(16).setTertiary(7);
        // Mcc and mnc are strings, so a leading zero, as in "01", is kept.
        userAgent.setMcc("262").setMnc("01").setOsVersion("15").setReleaseChannel(Wa20$ClientPayload$UserAgent$ReleaseChannel.BETA);
        Wa20$ClientPayload$WebInfo$Builder webInfo = builder.getWebInfoBuilder();
        webInfo.setRefToken("ref-1");
        webInfo.getWebdPayloadBuilder().setSupportsE2EImage(true);

        Wa20$ClientPayload received = Wa20$ClientPayload.parseFrom(builder.build().toByteArray());

        assertEquals(4915112345678L, received.getUsername());
        assertArrayEquals(new byte[] {9, 9}, received.getLegacyPassword().toByteArray());
        assertTrue(received.getPassive());
        assertEquals("Ann", received.getPushName());
        assertEquals("262", received.getUserAgent().getMcc());
        assertEquals("01", received.getUserAgent().getMnc());
        assertEquals(16, received.getUserAgent().getAppVersion().getSecondary());
        // The release channel enum comes back as the same constant.
        assertEquals(Wa20$ClientPayload$UserAgent$ReleaseChannel.BETA, received.getUserAgent().getReleaseChannel());
        assertTrue(received.getWebInfo().hasRefToken());
        assertEquals("ref-1", received.getWebInfo().getRefToken());
        assertTrue(received.getWebInfo().getWebdPayload().getSupportsE2EImage());
        // Only the image flag was set on the webd payload, so the video flag reads as absent
        // rather than false.
        assertFalse(received.getWebInfo().getWebdPayload().hasSupportsE2EVideo());
    }

    @Test
    public void serverCertificateDetailsAreReadAsTheValidatorReadsThem() {
        // The details are encoded first and stored in the certificate as a bytes field, so reading
        // them back takes a second parseFrom.
        byte[] details = Wa20$NoiseCertificate$Details.newBuilder().setIssuer("root").setKey(ByteString.copyFrom(new byte[] {4, 5}))
                .setExpires(1700000000L).build().toByteArray();
        byte[] certificate = Wa20$NoiseCertificate.newBuilder().setDetails(ByteString.copyFrom(details))
                .setSignature(ByteString.copyFrom(new byte[] {6})).build().toByteArray();

        Wa20$NoiseCertificate parsed = Wa20$NoiseCertificate.parseFrom(certificate);
        // The second parse, on the details bytes taken from the already parsed certificate.
        Wa20$NoiseCertificate$Details parsedDetails = Wa20$NoiseCertificate$Details.parseFrom(parsed.getDetails().toByteArray());

        assertArrayEquals(new byte[] {6}, parsed.getSignature().toByteArray());
        assertEquals("root", parsedDetails.getIssuer());
        assertArrayEquals(new byte[] {4, 5}, parsedDetails.getKey().toByteArray());
        // hasExpires confirms the field is present, and the exact 64-bit value must come back.
        assertTrue(parsedDetails.hasExpires());
        assertEquals(1700000000L, parsedDetails.getExpires());
    }
}
