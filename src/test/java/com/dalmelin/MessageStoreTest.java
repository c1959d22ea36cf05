/*
 * Tests MessageStore through the shared App.messageStore: adding and reading back messages,
 * replacing by key, receipts, search, chat removal, recovery from a damaged database file, and
 * sending through a replaceable connection. The text helper builds each message with the same
 * timestamp, so tests differ only in chat, direction, id and text. Listener, observer and send
 * callbacks are posted to the main looper, so tests idle it before checking them.
 */
package com.dalmelin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.MessageKey;
import com.dalmelin.protocol.Token;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message store as the app makes it: messages kept and read back, their rules, and sending. */
@RunWith(RobolectricTestRunner.class)
public class MessageStoreTest {
    MessageStore store;

    @Before
    public void setUp() {
        store = App.messageStore;
    }

    /**
     * Every message gets timestamp 1000. A received message (fromMe false) counts as unread, as
     * the first test shows with an unread count of 1; a sent one does not.
     */
    static MediaAttachment text(String jid, boolean fromMe, String id, String text) {
        MediaAttachment m = new MediaAttachment(new Token(jid, fromMe, id));
        m.setText(text);
        m.timestamp = 1000;
        return m;
    }

    @Test
    public void storedMessageIsReadBackInItsChat() {
        final List<MediaAttachment> added = new ArrayList<>();
        final List<String> changedChats = new ArrayList<>();
        store.addListener(new ChatActionListener() {
            @Override
            public void onDeleted(String jid) {
                changedChats.add(jid);
            }
        });
        store.addObserver(new MessageObserver() {
            @Override
            public void onMessageAdded(MediaAttachment message) {
                added.add(message);
            }
        });
        MediaAttachment m = text("1@s", false, "A1", "hello");
        m.length = 5;
        store.addMessage(m);

        // The observer and listener run through the main looper, so the lists are filled only
        // after it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList chat = store.fetchMessages("1@s", true);
        assertEquals(1, chat.size());
        MediaAttachment read = (MediaAttachment) chat.get(0);
        assertEquals(new MessageKey("1@s", false, "A1"), read.key);
        assertEquals("hello", read.getText());
        assertEquals(5, read.length);
        assertEquals(1, store.getUnreadCount("1@s"));
        assertEquals(1, added.size());
        // The chat the new message lands in is reported through the listener's onDeleted, even
        // though nothing was deleted.
        assertEquals("[1@s]", changedChats.toString());
        assertTrue(store.chatExists("1@s"));
    }

    @Test
    public void sameKeyUpdatesTheMessage() {
        store.addMessage(text("1@s", true, "A1", "one"));
        MediaAttachment again = text("1@s", true, "A1", "two");
        again.length = 4;
        // The chat, direction and id match the first message, so the store replaces that row
        // instead of adding one: the count stays 1 and the text becomes "two".
        store.addMessage(again);
        assertEquals(1, store.getMessageCount());
        assertEquals("two", store.getMessage(new Token("1@s", true, "A1")).getText());
        assertEquals(0, store.getUnreadCount("1@s"));
    }

    @Test
    public void receiptsOnlyMoveTheStatusOn() {
        store.addMessage(text("1@s", true, "A1", "x"));
        Token key = new Token("1@s", true, "A1");
        // Status 13 at time 50 comes first, then the lower status 5 at time 40. The length stays
        // 13, so the later, lower status does not move the status back.
        store.updateReceipt(key, "1@s", 13, 50);
        store.updateReceipt(key, "1@s", 5, 40);
        assertEquals(13, store.getMessage(key).length);
        // The entries are keyed by recipient jid, here the chat itself. This recipient's
        // timestamps keep 40 as connectedAt and 50 as endedAt, and the stage stays 13.
        CallTimestamps t = (CallTimestamps) store.lookup(key).entries.get("1@s");
        assertEquals(40, t.connectedAt);
        assertEquals(50, t.endedAt);
        assertEquals(13, t.getStage());
    }

    @Test
    public void searchFindsWordsHoweverWritten() {
        store.addMessage(text("1@s", false, "A1", "Un Café noir"));
        store.addMessage(text("1@s", false, "A2", "thé vert"));
        // Search ignores case and accents, so "cafe NOIR" matches "Un Café noir". All the words
        // must be in one message: "cafe vert" finds nothing, because "cafe" is only in A1 and
        // "vert" only in A2.
        assertEquals(1, store.search("cafe NOIR", 10, 10).size());
        assertEquals(0, store.search("cafe vert", 10, 10).size());
        // With no start message the result has position 0 and a cursor over both of the chat's
        // messages.
        SearchResult found = store.searchMessages("1@s", null, true, "cafe", 100, null);
        assertEquals(0, found.position);
        assertEquals(2, found.cursor.getCount());
        found.cursor.close();
        // Starting from A1, the only match, the search returns null.
        assertNull(store.searchMessages("1@s", store.getMessage(new Token("1@s", false, "A1")), true, "cafe", 100, null));
    }

    @Test
    public void deletingAChatRemovesItsMessages() {
        store.addMessage(text("1@s", false, "A1", "a"));
        store.addMessage(text("2@s", false, "B1", "b"));
        // handleChatRemoval returns true for a chat that existed. The other chat's message is
        // kept, so the count drops from 2 to 1.
        assertTrue(MessageStore.handleChatRemoval(store, "1@s"));
        assertFalse(store.chatExists("1@s"));
        assertEquals(1, store.getMessageCount());
        assertNull(store.getLatestMessage("1@s"));
    }

    @Test
    public void damagedDatabaseIsSetAsideAndANewOneMade() throws Exception {
        store.addMessage(text("1@s", false, "A1", "a"));
        // The helper is closed before the file is overwritten. The 4096 zero bytes have no SQLite
        // header, so the integrity check fails.
        store.helper().close();
        java.io.FileOutputStream out = new java.io.FileOutputStream(MessageStore.databaseFile);
        out.write(new byte[4096]);
        out.close();
        assertFalse(MessageStore.checkIntegrity(MessageStore.databaseFile));
        // handleCorruption keeps the damaged file under a .corrupt suffix and opens an empty
        // store, which then takes new messages.
        store.handleCorruption();
        assertTrue(new java.io.File(MessageStore.databaseFile.getPath() + ".corrupt").exists());
        assertEquals(0, store.getMessageCount());
        store.addMessage(text("1@s", false, "A2", "b"));
        assertEquals(1, store.getMessageCount());
    }

    @Test
    public void messageIsSentThroughTheConnection() {
        final List<MediaAttachment> sent = new ArrayList<>();
        // Swapping the store's connection captures the sends here instead of passing them to a
        // server.
        store.connection = new MessageSender.Connection() {
            @Override
            public void sendMessage(MediaAttachment message, String jid, Object extra, boolean retry) {
                sent.add(message);
            }
        };
        MediaAttachment m = text("1@s", true, "A1", "hi");
        store.addMessage(m);
        store.send(store.getMessage(m.holder), false);  // as the chat sends what it wrote
        shadowOf(Looper.getMainLooper()).idle();  // on the store's handler
        assertEquals(1, sent.size());
        assertEquals(m.holder, sent.get(0).holder);
        sent.clear();
        // flushPending sends the message again while its status leaves it pending. After its
        // status is set to 4, the same flush sends nothing.
        store.flushPending();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        store.updateMessageStatus(m.holder, 4);
        sent.clear();
        store.flushPending();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sent.size());
    }
}
