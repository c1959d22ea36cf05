/*
 * Runs the name screen against a MessageService whose deliverMessage records each App.Request
 * instead of sending it, so the test reads what the app asked for through awaitRequest. Settings
 * are seeded as the code screen leaves them. The screen is built and the name submitted; the
 * contact sync is then answered through ContactSyncer.onSyncResponse and the second photo request
 * fails with 404. After that the test polls until App.isSetupDone and clicks the done view, which
 * starts Main. Order matters, because awaitRequest counts requests of one kind, so the second
 * getPhoto only appears after the sync.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalmelin.contact.ContactSyncer;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.messaging.ServiceBinder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** After the number is verified, the name screen sends the profile name and finishes the registration. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNameTest {
    @After
    public void forgetTheAccount() {
        // App.me is static, so an account left from this test would carry into later tests in the
        // same process.
        App.me = null;
    }
    /**
     * Written from whichever thread delivers the message and read from the test thread, so both
     * sides lock the list.
     */
    private final List<App.Request> requests = new ArrayList<>();

    @Test
    public void nameIsSentAndRegistrationEndsOnceTheContactsAreSynced() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        MessageService service = new MessageService() {
            @Override
            public void deliverMessage(android.os.Message msg) {
                // Messages that are not App.Request objects are dropped.
                if (msg.obj instanceof App.Request) {
                    synchronized (requests) {
                        requests.add((App.Request) msg.obj);
                    }
                }
            }
        };
        // Any bind to MessageService now returns the recording service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class), new ServiceBinder(service));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // what the code screen keeps once the number is verified
        String jid = "447400123456@s.example";
        App.savePair(app, "44", "7400123456");
        App.saveStringSetting(app, jid);
        App.saveRetryCount(app, 2);

        RegisterName screen = Robolectric.buildActivity(RegisterName.class).setup().get();
        assertEquals(jid, awaitRequest("getPhoto", 1).args[0]);
        ((EditText) screen.findViewById(R.id.registration_name)).setText("Ada");
        RegisterName.callSubmitName(screen);
        assertEquals("Ada", App.getRegistrationId2(app));
        assertEquals("Ada", awaitRequest("setPushName", 1).args[0]);

        // the server answers the contact sync and has no photo of the new account
        ContactSyncer.onSyncResponse(app, (String) awaitRequest("syncContacts", 1).args[1], null, 0L);
        awaitRequest("getPhoto", 2);
        new MessageEventHandler(app, app).onFailure(jid, 404);
        // Up to 200 sleeps of 50 ms, about ten seconds; the assert below fails if setup never
        // ends.
        for (int i = 0; i < 200 && !App.isSetupDone(app); i++) {
            Thread.sleep(50L);
        }
        assertTrue(App.isSetupDone(app));
        // the dialog is told from the background thread once the setup is stored
        View done = ShadowDialog.getLatestDialog().findViewById(R.id.initial_sync_done);
        // Each round idles the main looper so the visibility change posted from the background
        // runs; at most 100 rounds of 20 ms.
        for (int i = 0; i < 100 && done.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20L);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertEquals(Main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The n-th request of this kind that the app sent. */
    private App.Request awaitRequest(String op, int n) throws InterruptedException {
        // Up to 200 rounds, about ten seconds. Each round idles the main looper so posted sends go
        // out, then counts matching requests in arrival order; with n of 2 it returns the second
        // request of that kind. On timeout it fails with every recorded request listed.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (requests) {
                int seen = 0;
                for (App.Request r : requests) {
                    if (op.equals(r.op) && ++seen == n) {
                        return r;
                    }
                }
            }
            Thread.sleep(50L);
        }
        throw new AssertionError("no " + op + " in " + requests);
    }
}
