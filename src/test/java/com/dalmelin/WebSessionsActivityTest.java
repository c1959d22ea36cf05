/*
 * Drives the web sessions screen, and the home screen's way into it, under Robolectric. Sessions
 * go straight into SessionManager through saveSession, and open() runs the activity through setup
 * and drains the main looper so that its list is filled. The tests check several things: that the
 * home menu item starts the QR scanner with no session and the sessions screen with one, and that
 * a row shows the fourth saveSession argument. They also check that confirming logout-all clears
 * the sessions, finishes the screen and sends a logout node with all set to 1, and that a session
 * is removed once the clock passes its end time. SessionManager is static, so forgetSessions
 * resets it after each test.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmelin.gdrive.GoogleDriveService;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.qrcode.QrCodeActivity;
import com.dalmelin.protocol.ProtocolNode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** The web sessions screen: the linked sessions, and logging out of them. */
@RunWith(RobolectricTestRunner.class)
public class WebSessionsActivityTest {

    @After
    public void forgetSessions() {
        App.setMessageService(null);
        SessionManager.reset();
    }

    private static WebSessionsActivity open() {
        WebSessionsActivity screen = Robolectric.buildActivity(WebSessionsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void theHomeScreensWebItemOpensTheScannerOrTheSessions() {
        // App.me is set back to null in the finally block, since this class's @After does not
        // clear it.
        App.me = new App.Me("1", "5550000000", "15550000000@c.example");
        Application app = RuntimeEnvironment.getApplication();
        App.saveRetryCount(app, 3);  // registered: the home screen stays
        // Binding GoogleDriveService while the home screen is set up is answered with the binder
        // the service itself returns.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));  // what binding the manifest's service hands
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The same menu item leads to the scanner while no session is saved, and to the
            // session list once one exists.
            shadowOf(home).clickMenuItem(R.id.menuitem_scan_qr);
            assertEquals(QrCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            SessionManager.saveSession("s1", "peer", "Firefox", "Ubuntu", "active", null, false);
            shadowOf(home).clickMenuItem(R.id.menuitem_scan_qr);
            assertEquals(WebSessionsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            App.me = null;
        }
    }

    @Test
    public void listsALinkedSession() {
        SessionManager.saveSession("s1", "peer", "Firefox", "Ubuntu", "active", null, false);
        ListView list = (ListView) open().findViewById(android.R.id.list);
        // The adapter's count includes header and footer views, so they are subtracted to count
        // only the session rows.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Rows begin after the headers, so the first session sits at position
        // getHeaderViewsCount(); its status view shows the saved "Ubuntu".
        TextView status = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.status);
        assertEquals("Ubuntu", status.getText().toString());
    }

    @Test
    public void logsOutOfAllSessionsAfterConfirming() {
        final List<Object> sent = new ArrayList<>();
        App.setMessageService(new MessageService() {
            @Override
            public void deliverMessage(Message msg) {
                // Records everything delivered; the logout node is read from the last entry.
                sent.add(msg.obj);
            }
        });
        SessionManager.saveSession("s1", "peer", "Chrome", "Windows", "active", null, false);
        WebSessionsActivity screen = open();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2)); // a click this soon after the clock's start reads as a repeat
        screen.findViewById(R.id.logout_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout-all button asks for confirmation first; clicking the positive button of the
        // newest dialog confirms it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionManager.hasEntries());
        assertTrue(screen.isFinishing());
        // The request sent last holds a logout child whose all attribute is 1, meaning every
        // session is logged out.
        ProtocolNode logout = ((ProtocolNode) sent.get(sent.size() - 1)).getChildByName("logout");
        assertEquals("1", logout.getAttribute("all"));
    }

    @Test
    public void aSessionIsDroppedWhenItsEndTimeComes() {
        SessionManager.saveSession("s1", "peer", "Chrome", "Windows", "active", null, false);
        ((LocationItem) SessionManager.getAllEntries().get(0)).lastActiveTime = System.currentTimeMillis() + 5000L;
        ListView list = (ListView) open().findViewById(android.R.id.list);
        // Builds the row for the session whose lastActiveTime lies 5 seconds ahead. The clock then
        // moves 6 seconds, and idling the looper runs the work that is now due, after which no
        // session is left.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SessionManager.hasEntries());
    }
}
