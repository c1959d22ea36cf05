/*
 * Tests how read receipts leave the app. setUp binds MessageService to a stub whose sendMessage
 * collects each outgoing ProtocolNode in receipts and answers at once, then marks the app
 * connected. Receipts are sent from another thread, so the sent helper idles the main looper and
 * polls the shared list under its lock until the expected count arrives or the time runs out.
 * Tests add received messages, mark chats read or run StorageRunnable, then check the receipt
 * nodes' to, type and acknowledged ids.
 */
package com.dalmelin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.messaging.MessageService;
import com.dalmelin.messaging.ServiceBinder;
import com.dalmelin.protocol.ConnectionParams;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.ProtocolNode;
import com.dalmelin.protocol.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A chat read: its read receipts go out through the chat list's listener (ReceiptSender) as a job of the app's job
 * queue (SendReadReceiptJob), which hands the message service the receipt node; and the chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadReceiptsTest {
    static final String CHAT = "15550002222@s.example.net";
    /**
     * Filled on the sending thread and read on the test thread, so every access holds its lock.
     */
    final List<ProtocolNode> receipts = new ArrayList<>();
    MessageStore store;

    @Before
    public void setUp() {
        store = App.messageStore;
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
                new ServiceBinder(new MessageService() {
                    @Override
                    public Future sendMessage(ConnectionParams key, Message message) {
                        synchronized (receipts) {
                            receipts.add((ProtocolNode) message.obj);
                        }
                        // A future that is already complete stands for an immediate server answer,
                        // so the job does not wait.
                        return CompletableFuture.completedFuture(null);  // the server's answer
                    }
                }));
        App.setConnected(true);
    }

    @After
    public void tearDown() {
        // Resetting the connection flag keeps it from carrying into later tests.
        App.setConnected(false);
    }

    /** The receipts sent once the job queue has had the time to send the given number. */
    List<ProtocolNode> sent(int expected) throws InterruptedException {
        // Waits at most 300 rounds of 10 ms, about three seconds. It returns a copy of whatever
        // arrived even if that is fewer than expected, so the asserts report the real count.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();  // the job's service binding is answered here
            synchronized (receipts) {
                if (receipts.size() >= expected) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        synchronized (receipts) {
            return new ArrayList<>(receipts);
        }
    }

    /** The ids a receipt node acknowledges: its own and those of its list. */
    static List<String> ids(ProtocolNode receipt) {
        List<String> ids = new ArrayList<>();
        ids.add(receipt.getAttribute("id"));
        // A receipt for one message has no children. For several, its first child holds items
        // whose ids are added after the node's own.
        if (receipt.children != null) {
            for (ProtocolNode item : receipt.getChild(0).children) {
                ids.add(item.getAttribute("id"));
            }
        }
        return ids;
    }

    void receive(String id, long time) {
        MediaAttachment m = new MediaAttachment(new Token(CHAT, false, id));
        m.setText(id);
        m.timestamp = time;
        store.addMessage(m);
    }

    @Test
    public void aChatReadSendsTheReceiptsOfItsUnreadMessages() throws Exception {
        receive("A1", 1000);
        receive("A2", 2000);
        assertEquals(2, store.getUnreadCount(CHAT));
        // Marking the chat read clears its unread count and sends one read receipt covering both
        // A1 and A2.
        store.markChatRead(CHAT);
        List<ProtocolNode> sent = sent(1);
        assertEquals(1, sent.size());
        assertEquals("receipt", sent.get(0).name);
        assertEquals(CHAT, sent.get(0).getAttribute("to"));
        assertEquals("read", sent.get(0).getAttribute("type"));
        assertTrue(ids(sent.get(0)).containsAll(java.util.Arrays.asList("A1", "A2")));
        assertEquals(0, store.getUnreadCount(CHAT));
        // A message id must not show up as a chat of its own.
        assertFalse(store.chatExists("A1"));
        store.markChatRead(CHAT);
        new StorageRunnable(null).run();  // read receipts turned on again: only those not yet sent go out
        // sent(2) waits for a second receipt that should not come. The total staying at 1 shows
        // that a receipt already sent is not sent again.
        assertEquals(1, sent(2).size());
    }

    @Test
    public void aMessageReceivedInTheOpenChatSendsItsReceiptOnce() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        ReceivedMessageTest.known(ConversationAttachTest.CHAT);
        Conversation chat = ConversationAttachTest.openChat(ConversationAttachTest.CHAT);
        chat.chatJid = chat.jid;
        // Setting chatJid to the chat's own jid and resuming make this the chat on screen, so a
        // message received in it is read at once.
        chat.onResume();  // the chat is on the screen
        MediaAttachment m = new MediaAttachment(new Token(ConversationAttachTest.CHAT, false, "B1"));
        m.setText("B1");
        m.timestamp = 3000;
        ReceivedMessageTest.receive(app, m);
        List<ProtocolNode> sent = sent(1);
        assertEquals(1, sent.size());
        assertEquals(ConversationAttachTest.CHAT, sent.get(0).getAttribute("to"));
        assertEquals(java.util.Collections.singletonList("B1"), ids(sent.get(0)));
        chat.onPause();
        chat.onResume();  // left and opened again
        new StorageRunnable(null).run();
        // Leaving, reopening and running StorageRunnable must not resend B1's receipt, so the
        // total stays 1.
        assertEquals(1, sent(2).size());
    }

    @Test
    public void receiptsHeldBackGoOutForReadMessagesOnly() throws Exception {
        receive("A1", 1000);
        // The read timestamp of 1000 covers A1 only. A2 at 2000 stays unread, so StorageRunnable
        // sends a receipt for A1 alone and one unread message remains.
        store.updateReadTimestamp(CHAT, 1000);
        receive("A2", 2000);
        new StorageRunnable(null).run();
        List<ProtocolNode> sent = sent(1);
        assertEquals(1, sent.size());
        assertEquals(java.util.Collections.singletonList("A1"), ids(sent.get(0)));
        assertEquals(1, store.getUnreadCount(CHAT));
    }

    @Test
    public void theChatListIsRefilledWhenTheStoreIsReloaded() {
        receive("A1", 1000);
        shadowOf(Looper.getMainLooper()).idle();
        ChatListManager.clear();
        // The chat list was just cleared; reloading the store, then idling the looper, must add
        // the chat back.
        store.reload();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ChatListManager.containsEntry(CHAT));
    }
}
