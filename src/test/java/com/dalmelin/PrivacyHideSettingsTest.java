/*
 * Tests the home menu's three privacy items, each holding back one kind of outgoing request. The
 * send helper clears the recorded request list, raises two composing notifications (states 0 and
 * 1) and one receipt, and returns the operations that were made. Clicks on HomeActivity's menu
 * then flip the items, and the expected list shrinks or grows to match.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mod's privacy items of the home menu hold back what they name: typing, recording and the second tick. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyHideSettingsTest {
    private static final String CHAT = "15550003333@s.example";

    @After
    public void forgetMe() {
        App.me = null;
    }

    /** What the popup's reply box, the voice-note recorder and a received message's handler send. */
    private static List<String> send(List<App.Request> requests) {
        // Clearing first leaves only this round's requests in the list the support class records
        // into.
        requests.clear();
        App.showMessageNotification(CHAT, 0);
        App.showMessageNotification(CHAT, 1);
        App.sendReceipts(new MediaAttachment(new Token(CHAT, false, "R1")), new int[]{31});
        List<String> sent = new ArrayList<>();
        for (App.Request r : requests) {
            // Appending args[1] tells the two composing requests apart as sendComposing0 and
            // sendComposing1.
            sent.add(r.op + (r.op.equals("sendComposing") ? r.args[1] : ""));
        }
        return sent;
    }

    @Test
    public void eachItemHoldsBackItsOwnRequest() {
        App.me = new App.Me("1", "5550000000", "15550000000@s.example");
        Application app = RuntimeEnvironment.getApplication();
        App.saveRetryCount(app, 3);
        // Binding GoogleDriveService to a real instance means a bind that HomeActivity makes gets
        // answered.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<App.Request> requests = LocationTestSupport.requests();
        // With every item off, all three requests go out.
        assertEquals(List.of("sendComposing0", "sendComposing1", "sendReceipt"), send(requests));

        shadowOf(home).clickMenuItem(R.id.menuitem_hidetwriting);
        // hidetwriting holds back only the state-0 composing request.
        assertEquals(List.of("sendComposing1", "sendReceipt"), send(requests));
        shadowOf(home).clickMenuItem(R.id.menuitem_hideRecord);
        shadowOf(home).clickMenuItem(R.id.menuitem_hide2ticks);
        // After hideRecord and hide2ticks, the state-1 composing request and the receipt are held
        // back too.
        assertEquals(List.of(), send(requests));
        shadowOf(home).clickMenuItem(R.id.menuitem_hidetwriting);
        // A second hidetwriting click turns typing back on, and only its own request returns, so
        // each item toggles on its own.
        assertEquals(List.of("sendComposing0"), send(requests));
    }
}
