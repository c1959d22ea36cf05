package com.dalmelin;

import com.dalmelin.proto.E2E$Message;
import com.dalmelin.protocol.ByteArrayTriple;
import com.dalmelin.protocol.Jid;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.RequestBuilder;
import com.dalmelin.protocol.Token;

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

import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A received end-to-end encrypted message, as the connection's message parser would hand it to the app (built with
 * the protocol's {@link RequestBuilder}), goes through the app's message event handler, is decrypted and is kept in
 * the message store; one received in the chat that is open is read at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceivedMessageTest {

    private static byte[] key(org.whispersystems.libsignal.ecc.ECPublicKey key) {
        return ((DjbECPublicKey) key).getPublicKey();
    }

    /**
     * A contact known by name and status (for an unknown one the chat lookup stops at a hidden jid suffix), in the phone
     * book (else the handler stores it so in the background, which may outlast the test).
     */
    static void known(String jid) {
        ContactRecord known = App.contactStore.getContact(jid);
        known.displayName = "Ada";
        known.status = "around";
        known.inPhonebook = true;
        App.contactStore.updateContact(known);
    }

    static void receive(App app, MediaAttachment received) {
        try {
            new MessageEventHandler(app, app).onMessageReady(received);
        } catch (RuntimeException e) {
            // After the message is stored or handed to decryption, the group's digest is named by a hidden string (JidSet).
            if (!(e.getCause() instanceof NoSuchAlgorithmException)) {
                throw e;
            }
        }
    }

    @Test
    public void anEncryptedMessageIsDecryptedIntoTheMessageStore() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        String jid = "4915550002@s.example.net";
        known(jid);

        // A session with the contact, from its keys as the server hands them, and the contact's side of it.
        IdentityKeyPair identity = KeyHelper.generateIdentityKeyPair();
        int registrationId = KeyHelper.generateRegistrationId(false);
        InMemorySignalProtocolStore contact = new InMemorySignalProtocolStore(identity, registrationId);
        PreKeyRecord preKey = KeyHelper.generatePreKeys(3, 1).get(0);
        SignedPreKeyRecord signedPreKey = KeyHelper.generateSignedPreKey(identity, 4);
        contact.storePreKey(preKey.getId(), preKey);
        contact.storeSignedPreKey(signedPreKey.getId(), signedPreKey);
        AddressResolver store = AddressResolver.getInstance(app);
        new EncryptedSendTask(new ServerCallbacks(app, app), jid, key(identity.getPublicKey().getPublicKey()), (byte) 5,
                new ByteArrayTriple(ByteUtil.mediumToByteArray(3), key(preKey.getKeyPair().getPublicKey()), null),
                new ByteArrayTriple(ByteUtil.mediumToByteArray(4), key(signedPreKey.getKeyPair().getPublicKey()), signedPreKey.getSignature()),
                ByteUtil.intToByteArray(registrationId)).run();
        SignalProtocolAddress address = AddressResolver.toAddress(jid);
        Jid first = new ProtocolKeyCallable(store, address, new SessionCipher(store, address), new byte[]{1}).call();
        SignalProtocolAddress me = new SignalProtocolAddress("me", 0);
        new SessionCipher(contact, me).decrypt(new PreKeySignalMessage(first.payload));

        // The contact's message: a conversation text, padded, encrypted for this app.
        byte[] plain = E2E$Message.newBuilder().setConversation("see you at eight").build().toByteArray();
        byte[] padded = new byte[plain.length + 3];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        padded[padded.length - 1] = 3;
        CiphertextMessage sealed = new SessionCipher(contact, me).encrypt(padded);
        assertEquals(CiphertextMessage.WHISPER_TYPE, sealed.getType());

        // The group check reads a hidden suffix that every jid holds, so the message goes the group way, from its
        // participant: the contact.
        MediaAttachment received = new RequestBuilder().setHost(jid).setActive(false).setDomain("3EB0C0FFEE").prepare()
                .setTitle(jid).setSender(new Jid(2, 0, sealed.serialize())).setTimestamp(System.currentTimeMillis()).build();
        receive(app, received);

        // The decryption runs on the key store's executor.
        final CountDownLatch done = new CountDownLatch(1);
        AddressResolver.executor.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));

        MediaAttachment kept = App.messageStore.getMessage(new Token(jid, false, "3EB0C0FFEE"));
        assertNotNull(kept);
        assertEquals("see you at eight", kept.getText());
    }

    @Test
    public void aMessageReceivedInTheOpenChatIsRead() {
        App app = (App) RuntimeEnvironment.getApplication();
        known(ConversationAttachTest.CHAT);
        Conversation chat = ConversationAttachTest.openChat(ConversationAttachTest.CHAT);
        chat.chatJid = chat.jid;
        chat.onResume();  // the chat is on the screen
        MediaAttachment received = new MediaAttachment(new Token(ConversationAttachTest.CHAT, false, "3EB0BEEF"));
        received.setText("on my way");
        receive(app, received);
        assertEquals(13, App.messageStore.getMessage(received.holder).length);
        assertEquals(0, App.messageStore.getUnreadCount(ConversationAttachTest.CHAT));
    }

    @Test
    public void aRepeatedGroupRetryRequestWithoutParentKeepsItsPlaceholder() {
        App app = (App) RuntimeEnvironment.getApplication();
        String group = "15550100-1400000000@g.example";
        known(group);
        MessageEventHandler handler = new MessageEventHandler(app, app);
        handler.onRetryRequest("3EB0RETRY", group, null, 2, 1400000000);
        handler.onRetryRequest("3EB0RETRY", group, null, 2, 1400000000);  // again, its placeholder last
        MediaAttachment kept = App.messageStore.getLastMessage(group);
        assertEquals("3EB0RETRY", kept.holder.id);
        assertEquals(6, kept.length);
    }
}
