package com.dalmelin;

import com.dalmelin.protocol.ByteArrayTriple;
import com.dalmelin.protocol.Jid;
import com.lanvedor.fieldstats.E2eMessageRecvStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.whispersystems.libsignal.IdentityKeyPair;
import org.whispersystems.libsignal.SessionCipher;
import org.whispersystems.libsignal.SignalProtocolAddress;
import org.whispersystems.libsignal.ecc.DjbECPublicKey;
import org.whispersystems.libsignal.protocol.CiphertextMessage;
import org.whispersystems.libsignal.protocol.PreKeySignalMessage;
import org.whispersystems.libsignal.state.PreKeyRecord;
import org.whispersystems.libsignal.state.SignedPreKeyRecord;
import org.whispersystems.libsignal.state.impl.InMemorySignalProtocolStore;
import org.whispersystems.libsignal.util.ByteUtil;
import org.whispersystems.libsignal.util.KeyHelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An end-to-end session: set up from a contact's keys as the server hands them, one message each way. */
@RunWith(RobolectricTestRunner.class)
public class E2eSessionTest {

    private static byte[] key(org.whispersystems.libsignal.ecc.ECPublicKey key) {
        return ((DjbECPublicKey) key).getPublicKey();
    }

    @Test
    public void aSessionFromTheContactsKeysCarriesAMessageEachWay() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String jid = "4915550001@s.example.net";

        // The contact's phone, with its keys as it hands them to the server.
        IdentityKeyPair identity = KeyHelper.generateIdentityKeyPair();
        int registrationId = KeyHelper.generateRegistrationId(false);
        InMemorySignalProtocolStore contact = new InMemorySignalProtocolStore(identity, registrationId);
        PreKeyRecord preKey = KeyHelper.generatePreKeys(7, 1).get(0);
        SignedPreKeyRecord signedPreKey = KeyHelper.generateSignedPreKey(identity, 9);
        contact.storePreKey(preKey.getId(), preKey);
        contact.storeSignedPreKey(signedPreKey.getId(), signedPreKey);

        // The server's answer with the contact's keys builds the session.
        AddressResolver store = AddressResolver.getInstance(app);
        new EncryptedSendTask(new ServerCallbacks(app, app), jid, key(identity.getPublicKey().getPublicKey()), (byte) 5,
                new ByteArrayTriple(ByteUtil.mediumToByteArray(7), key(preKey.getKeyPair().getPublicKey()), null),
                new ByteArrayTriple(ByteUtil.mediumToByteArray(9), key(signedPreKey.getKeyPair().getPublicKey()), signedPreKey.getSignature()),
                ByteUtil.intToByteArray(registrationId)).run();
        SignalProtocolAddress address = AddressResolver.toAddress(jid);
        assertTrue(store.hasSession(address));

        // A message to the contact: a pre-key message that the contact's phone opens.
        byte[] text = "hello".getBytes("UTF-8");
        Jid sent = new ProtocolKeyCallable(store, address, new SessionCipher(store, address), text).call();
        assertEquals(1, sent.kind);
        SignalProtocolAddress me = new SignalProtocolAddress("me", 0);
        assertArrayEquals(text, new SessionCipher(contact, me).decrypt(new PreKeySignalMessage(sent.payload)));

        // The contact's answer, opened on this phone as a received message is.
        byte[] answer = "hi back".getBytes("UTF-8");
        CiphertextMessage reply = new SessionCipher(contact, me).encrypt(answer);
        assertEquals(CiphertextMessage.WHISPER_TYPE, reply.getType());
        final byte[][] opened = new byte[1][];
        MessageEventHandler.runWhisperDecrypt(new MessageEventHandler(app, app), new E2eMessageRecvStats(), address,
                plaintext -> opened[0] = plaintext, null, new Jid(2, 0, reply.serialize()));
        assertArrayEquals(answer, opened[0]);
    }
}
