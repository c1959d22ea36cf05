/*
 * Uses libsignal's in-memory store as the contact's phone and AddressResolver as this phone's
 * store. recordRequests replaces App's message service with one that only collects each posted
 * App.Request, so ops() shows which server operations were asked for; tearDown removes it again.
 * The first test builds a session with EncryptedSendTask, encrypts through AddressResolver,
 * decrypts on the contact's side, and opens the contact's reply through MessageEventHandler. The
 * second test calls ServerCallbacks.onError(406) and inspects the sendKeys request that follows.
 */
package com.dalmelin;

import android.os.Looper;
import android.os.Message;

import com.dalmelin.messaging.MessageService;
import com.dalmelin.protocol.ByteArrayTriple;
import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;
import com.lanvedor.fieldstats.E2eMessageRecvStats;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * An end-to-end session: set up from a contact's keys as the server hands them, which releases the messages that
 * waited for them, one message each way (the sent one's base key kept until its receipt); and new keys for the
 * server when it refuses this phone's.
 */
@RunWith(RobolectricTestRunner.class)
public class E2eSessionTest {
    /**
     * Filled from whichever thread delivers messages, so every read and write locks on the list
     * itself.
     */
    final List<App.Request> requests = new ArrayList<>();

    /**
     * Requests are only collected, never sent on; each message's obj is cast to App.Request.
     */
    void recordRequests() {
        App.setMessageService(new MessageService() {
            @Override
            public void deliverMessage(Message msg) {
                synchronized (requests) {
                    requests.add((App.Request) msg.obj);
                }
            }
        });
    }

    /**
     * Copies the op names under the lock, so the tests can poll it while requests are still
     * arriving.
     */
    List<String> ops() {
        List<String> ops = new ArrayList<>();
        synchronized (requests) {
            for (App.Request r : requests) {
                ops.add(r.op);
            }
        }
        return ops;
    }

    @After
    public void tearDown() {
        App.setMessageService(null);
    }

    /**
     * The raw public key bytes, which are what the send task and the triples below take.
     */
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
        // One pre-key with id 7 and a signed pre-key with id 9. The same ids are passed below as
        // three-byte medium integers, so the contact's store can find both keys when it opens the
        // pre-key message.
        PreKeyRecord preKey = KeyHelper.generatePreKeys(7, 1).get(0);
        SignedPreKeyRecord signedPreKey = KeyHelper.generateSignedPreKey(identity, 9);
        contact.storePreKey(preKey.getId(), preKey);
        contact.storeSignedPreKey(signedPreKey.getId(), signedPreKey);

        // A message to the contact waits for its keys (as SendMessageTask marks it).
        recordRequests();
        Token waiting = new Token(jid, true, "W1");
        MediaAttachment message = new MediaAttachment(waiting);
        message.setText("waits");
        App.messageStore.addMessage(message);
        App.messageStore.markPending(waiting);
        // 14 entries while marked pending and 0 once the session is built: that is how this test
        // tells the message waited and was then released.
        assertEquals(14, App.messageStore.getMessage(waiting).length);
        assertTrue(App.messageStore.getPendingMessages().isEmpty());  // it does not go out with the others

        // The server's answer with the contact's keys builds the session, and the message goes out.
        AddressResolver store = AddressResolver.getInstance(app);
        // Each ByteArrayTriple holds an id, a public key and a signature, which is null for the
        // unsigned pre-key. run() is called directly, so the session exists as soon as it returns.
        new EncryptedSendTask(new ServerCallbacks(app, app), jid, key(identity.getPublicKey().getPublicKey()), (byte) 5,
                new ByteArrayTriple(ByteUtil.mediumToByteArray(7), key(preKey.getKeyPair().getPublicKey()), null),
                new ByteArrayTriple(ByteUtil.mediumToByteArray(9), key(signedPreKey.getKeyPair().getPublicKey()), signedPreKey.getSignature()),
                ByteUtil.intToByteArray(registrationId)).run();
        SignalProtocolAddress address = AddressResolver.toAddress(jid);
        assertTrue(store.hasSession(address));
        // Idling lets the release of waiting messages run on the main looper. Only after that is
        // the message pending and sendPending asked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, App.messageStore.getMessage(waiting).length);
        assertEquals(1, App.messageStore.getPendingMessages().size());
        assertTrue(ops().contains("sendPending"));

        // A message to the contact: a pre-key message that the contact's phone opens.
        byte[] text = "hello".getBytes("UTF-8");
        Jid sent = AddressResolver.encrypt(store, address, text);  // as SendE2EMessageJob encrypts
        // Kind 1 is asserted, and the payload then parses as a PreKeySignalMessage that the
        // contact's cipher decrypts.
        assertEquals(1, sent.kind);
        // The contact's side names this phone "me" with device 0; the same address is used again
        // for its reply, so both calls work on one session.
        SignalProtocolAddress me = new SignalProtocolAddress("me", 0);
        assertArrayEquals(text, new SessionCipher(contact, me).decrypt(new PreKeySignalMessage(sent.payload)));
        // the job keeps the session's base key until the message's receipt comes
        Token key = new Token(jid, true, "S1");
        // The base key is saved against token S1, as the send job would save it; a delivery status
        // for that token must then remove it.
        store.saveSession(key, store.loadSession(address).getSessionState().getAliceBaseKey());
        assertTrue(store.hasSessionFor(address, key));
        new MessageEventHandler(app, app).onDeliveryStatus(key, jid, 5, 0);
        // The removal may finish later, so the loop polls up to 300 times at 10 ms, about three
        // seconds, before asserting.
        for (int i = 0; i < 300 && store.hasSessionFor(address, key); i++) {
            Thread.sleep(10);
        }
        assertFalse(store.hasSessionFor(address, key));

        // The contact's answer, opened on this phone as a received message is.
        byte[] answer = "hi back".getBytes("UTF-8");
        CiphertextMessage reply = new SessionCipher(contact, me).encrypt(answer);
        // The contact has now received a message on this session, so its reply is a plain whisper
        // message, not a pre-key one.
        assertEquals(CiphertextMessage.WHISPER_TYPE, reply.getType());
        // A one-slot array lets the lambda hand out the plaintext. The assertion reads it right
        // after the call, so the decrypt must deliver before it returns.
        final byte[][] opened = new byte[1][];
        MessageEventHandler.runWhisperDecrypt(new MessageEventHandler(app, app), new E2eMessageRecvStats(), address,
                plaintext -> opened[0] = plaintext, null, new Jid(2, 0, reply.serialize()));
        assertArrayEquals(answer, opened[0]);
    }

    @Test
    public void theServerRefusingThePhonesKeysSendsItNewOnes() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        AddressResolver keys = AddressResolver.getInstance(app);
        // The signed pre-key's public bytes before the refusal; the request sent afterwards must
        // carry different ones.
        byte[] signedBefore = keys.getSignedPreKey().second;
        recordRequests();
        new ServerCallbacks(app, app).onError(406);
        // The key upload arrives later, so the loop idles the main looper and sleeps up to 300
        // times until a sendKeys request shows up.
        for (int i = 0; i < 300 && !ops().contains("sendKeys"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        App.Request sent = requests.get(ops().indexOf("sendKeys"));
        // Arguments are read by position: 0 is the identity key, 3 the pre-key list, and 4 the
        // signed pre-key, whose second element is compared.
        assertArrayEquals(keys.getIdentityKey(), (byte[]) sent.args[0]);
        assertFalse(java.util.Arrays.equals(signedBefore, ((ByteArrayTriple) sent.args[4]).second));
        assertEquals(keys.getPreKeys().length, ((ByteArrayTriple[]) sent.args[3]).length);
    }
}
