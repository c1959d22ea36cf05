/*
 * Checks two paths that requests bound for the linked web session take. The first test records
 * every request whose last argument is a RequestErrorHandler and fails each with 503, so each
 * lands in SessionManager.pendingJobs. It then shows that one dispatchError naming the same
 * session replays them all in order and empties the queue, while a job queued for a session that
 * another one has replaced is dropped. The second test binds a MessageService that collects
 * callback messages and checks that sendMessages turns a stored message into a single forward
 * node. App and SessionManager keep static state across tests, so tearDown resets it.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.messaging.MessageService;
import com.dalmelin.messaging.ServiceBinder;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.ProtocolNode;
import com.dalmelin.protocol.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web session's requests: a server error queues one for the session, whose next request replays it; forwards go out as a job. */
@RunWith(RobolectricTestRunner.class)
public class WebSessionQueueTest {
    /**
     * Holds every request the web session issued, the originals first and then the replays, in
     * delivery order; the replays are compared with the originals by index.
     */
    final List<App.Request> requests = new ArrayList<>();

    /**
     * Clears the static service, the connection flag and the saved sessions, so a later test
     * starts without session s1 or any queued jobs.
     */
    @After
    public void tearDown() {
        App.setMessageService(null);
        App.setConnected(false);
        SessionManager.reset();
    }

    @Test
    public void aRequestTheServerFailedIsMadeAgainAtTheSessionsNextRequestOnly() {
        App.setMessageService(new MessageService() {
            @Override
            public void deliverMessage(Message msg) {
                Object[] args = ((App.Request) msg.obj).args;
                // Other traffic from App is skipped, so the indices compared below count only
                // requests that carry an error handler.
                if (args.length > 0 && args[args.length - 1] instanceof RequestErrorHandler) {  // the web session's
                    requests.add((App.Request) msg.obj);
                }
            }
        });
        ServerMessageHandler session = new ServerMessageHandler((App) RuntimeEnvironment.getApplication());
        // Saving s1 makes it the session that dispatchError must name later for the queued
        // requests to be replayed.
        SessionManager.saveSession("s1", "peer", "Firefox", "Ubuntu", "active", null, false);
        List<MediaAttachment> items = Collections.singletonList(new MediaAttachment(new Token("15550001111@s.example.net", true, "M1")));
        // Eight calls, each of which issues one request with an error handler, so asked must come
        // to 8.
        App.forwardMessages("c1", items, 1);
        App.forwardMessagesWithFlag("c2", false, items, 2);
        App.forwardContactToWeb(new ContactRecord("15550001111@s.example.net"), true);
        App.forwardToWeb(new Token("15550001111@s.example.net", true, "M1"), 3);
        App.forwardJidToWeb("15550001111@s.example.net", false);
        App.sendMessagesWithFlag("q1", items, 2, false, "7");
        App.runListTask(items, "q2");
        App.sendTypedMessage(1, "n", 5L, 0);
        int asked = requests.size();
        assertEquals(8, asked);
        for (int i = 0; i < asked; i++) {
            Object[] args = requests.get(i).args;
            ((RequestErrorHandler) args[args.length - 1]).handle(503);
        }
        assertEquals(asked, SessionManager.pendingJobs.size());
        session.dispatchError("r1", "s1", "config");  // the session's next request
        assertTrue(SessionManager.pendingJobs.isEmpty());
        // The replays arrive after the eight originals, so the tail of the list starting at index
        // asked holds them, in the same order, with the same op and first argument.
        List<App.Request> replayed = requests.subList(asked, requests.size());
        assertEquals(asked, replayed.size());
        for (int i = 0; i < asked; i++) {
            assertEquals(requests.get(i).op, replayed.get(i).op);
            assertEquals(requests.get(i).args[0], replayed.get(i).args[0]);
        }

        // queued for a session that another one has replaced: dropped
        ((RequestErrorHandler) requests.get(0).args[3]).handle(503);
        // Saving s2 replaces s1, so the job that the first request's handler, at argument index 3,
        // queued again no longer belongs to the current session.
        SessionManager.saveSession("s2", "peer", "Chrome", "Windows", "active", null, false);
        int before = requests.size();
        session.dispatchError("r2", "s2", "config");
        // The request for s2 sends nothing: the request count stays the same, yet the queue is
        // emptied all the same.
        assertEquals(before, requests.size());
        assertTrue(SessionManager.pendingJobs.isEmpty());
    }

    @Test
    public void storedMessagesGoToTheWebSessionAsAForwardJob() throws Exception {
        final List<ProtocolNode> sent = new ArrayList<>();
        App app = (App) RuntimeEnvironment.getApplication();
        // Binding the MessageService component yields this binder, so the app's connection reaches
        // sendCallbackMessage; the lock on sent guards the list between that call and the test's
        // polling.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
                new ServiceBinder(new MessageService() {
                    @Override
                    public Future sendCallbackMessage(String key, Message message) {
                        synchronized (sent) {
                            sent.add((ProtocolNode) message.obj);
                        }
                        return CompletableFuture.completedFuture(null);
                    }
                }));
        App.setConnected(true);
        MediaAttachment message = new MediaAttachment(new Token("15550002222@s.example.net", false, "A1"));
        message.setText("hello");
        message.address = "Ada";  // the sender's name, known already
        App.sendMessages(2, new ArrayList<>(Arrays.asList(message)), false, false, null, null);
        // Polls up to 300 times, idling the main looper and then sleeping 10 ms each round (about
        // three seconds plus the idling), until the forward has been sent.
        for (int i = 0; i < 300 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, sent.size());
        ProtocolNode forward = sent.get(0);
        assertEquals("forward", forward.name);
        // The type attribute carries the 2 passed as sendMessages' first argument, and the first
        // child carries the message id A1.
        assertEquals("2", forward.getAttribute("type"));
        assertEquals("A1", forward.getChild(0).getAttribute("id"));
    }
}
