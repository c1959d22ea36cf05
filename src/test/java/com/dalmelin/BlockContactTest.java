/*
 * Drives blocking and unblocking through DelayedActivityRunnable while a message service answers
 * every request at once and records each sent ProtocolNode. After each step the test reads
 * BlockListManager's pending set and the block list screen's adapter. It also checks the node sent
 * to the server. tearDown clears the static service and the pending set, so other tests start with
 * no service and an empty list.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.dalmelin.messaging.MessageService;
import com.dalmelin.protocol.ProtocolNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Blocking and unblocking a contact: the request goes to the server, and its answer sets the block list and refreshes its screen. */
@RunWith(RobolectricTestRunner.class)
public class BlockContactTest {

    @After
    public void tearDown() {
        // The message service and BlockListManager's pending set are static; without this reset, a
        // later test would send through this service or see this jid as blocked.
        App.setMessageService(null);
        BlockListManager.clearPending();
    }

    /** A chat server that answers each request at once; the list gets what the app sends. */
    static List<ProtocolNode> answeringServer() {
        // The list is returned to the caller, which reads the nodes in send order: index 0 for the
        // block, index 1 for the unblock.
        final List<ProtocolNode> sent = new ArrayList<>();
        App.setMessageService(new MessageService() {
            @Override
            public Future sendCallbackMessage(String key, Message message) {
                sent.add((ProtocolNode) message.obj);
                // An already completed future ends the caller's wait at once, so the answer's
                // handling is posted during the run itself.
                return CompletableFuture.completedFuture(null);  // the server's answer
            }
        });
        return sent;
    }

    @Test
    public void theServersAnswerPutsAContactOnTheBlockListAndTakesItOff() {
        List<ProtocolNode> sent = answeringServer();
        BlockList screen = Robolectric.buildActivity(BlockList.class).create().start().postCreate(null).resume().get();
        String jid = "15550004444@c.example";
        // The flag true asks to block the jid; false, below, asks to unblock it.
        new DelayedActivityRunnable(screen, true, jid).run();  // as BlockListManager.startBlock runs it
        // Idling runs the answer's work posted to the main thread, which updates the pending set
        // and refreshes the screen's list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BlockListManager.isPending(jid));
        assertEquals(1, screen.getListAdapter().getCount());  // the answer refreshed the screen's list
        assertEquals("block", sent.get(0).getChild(0).name);
        assertEquals(jid, sent.get(0).getChild(0).getAttribute("jid"));
        new DelayedActivityRunnable(screen, false, jid).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BlockListManager.isPending(jid));
        assertEquals(0, screen.getListAdapter().getCount());
        assertEquals("unblock", sent.get(1).getChild(0).name);
    }
}
