package com.dalmelin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.dalmelin.messaging.MessageService;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A chat read: its read receipts go out through the chat list's listener (ReceiptSender), and the chat list. */
@RunWith(RobolectricTestRunner.class)
public class ReadReceiptsTest {
    static final String CHAT = "15550002222@s.example.net";
    final List<App.Request> receipts = new ArrayList<>();
    MessageStore store;

    @Before
    public void setUp() {
        store = App.messageStore;
        App.setMessageService(new MessageService() {
            @Override
            public void deliverMessage(Message msg) {
                if (msg.obj instanceof App.Request && "sendReadReceipt".equals(((App.Request) msg.obj).op)) {
                    receipts.add((App.Request) msg.obj);
                }
            }
        });
    }

    @After
    public void tearDown() {
        App.setMessageService(null);
    }

    void receive(String id, long time) {
        MediaAttachment m = new MediaAttachment(new Token(CHAT, false, id));
        m.setText(id);
        m.timestamp = time;
        store.addMessage(m);
    }

    @Test
    public void aChatReadSendsTheReceiptsOfItsUnreadMessages() {
        receive("A1", 1000);
        receive("A2", 2000);
        assertEquals(2, store.getUnreadCount(CHAT));
        store.markChatRead(CHAT);
        assertEquals(1, receipts.size());
        assertEquals(CHAT, receipts.get(0).args[0]);
        List<String> ids = Arrays.asList((String[]) receipts.get(0).args[2]);
        assertTrue(ids.containsAll(Arrays.asList("A1", "A2")));
        assertEquals(0, store.getUnreadCount(CHAT));
        assertFalse(store.chatExists("A1"));
        store.markChatRead(CHAT);
        assertEquals(1, receipts.size());
    }

    @Test
    public void receiptsHeldBackGoOutForReadMessagesOnly() {
        receive("A1", 1000);
        store.updateReadTimestamp(CHAT, 1000);
        receive("A2", 2000);
        new StorageRunnable(null).run();
        assertEquals(1, receipts.size());
        assertEquals(Arrays.asList("A1"), Arrays.asList((String[]) receipts.get(0).args[2]));
        assertEquals(1, store.getUnreadCount(CHAT));
    }

    @Test
    public void theChatListIsRefilledWhenTheStoreIsReloaded() {
        receive("A1", 1000);
        shadowOf(Looper.getMainLooper()).idle();
        ChatListManager.clear();
        store.reload();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ChatListManager.containsEntry(CHAT));
    }
}
