package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
    }

    /** The registration screens store where registration stands through App; Main and the connection read it back. */
    @Test
    public void registrationStateIsStoredAndReadBack() {
        App.saveRetryCount(app, 4);
        assertEquals(4, App.getStoredFlag(app));
        assertFalse(App.registrationState.isRegistered());
        App.saveRetryCount(app, 3);
        assertEquals(3, App.getRegistrationState(app));
        assertTrue(App.registrationState.isRegistered());
    }

    /** A toast asked for off the main thread shows on it. */
    @Test
    public void toastShowsOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> App.showToastResId(app, R.string.share_failed, 0));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }

    /** The account is kept only once it has its jid, and is read back as saved. */
    @Test
    public void accountIsSavedWithItsJid() {
        App.Me account = new App.Me("31", "612345678", null);
        assertFalse(App.isMe(account));
        account.jabber_id = App.stripQueryPart("+31 6-1234 5678");
        assertEquals("31612345678", account.jabber_id);
        assertTrue(App.isMe(account));
        App.Me read = App.readMe(app);
        assertEquals("31", read.cc);
        assertEquals("31612345678", read.jabber_id);
    }

    /** Each kind of contact change reaches the listener method the screens handle it in. */
    @Test
    public void contactChangesReachTheirListenerMethod() {
        final List<String> heard = new ArrayList<String>();
        BroadcastListener listener = new BroadcastListener() {
            public void onDelete(String s) { heard.add("photo " + s); }
            public void onDone() { heard.add("all"); }
            public void onRename(String s) { heard.add("details " + s); }
            public void onSelect(String s) { heard.add("status " + s); }
            public void onSelectAll(Collection c) { heard.add("blocked " + c); }
            public void onShare(String s) { heard.add("presence " + s); }
        };
        App.addListener(listener);
        App.notifyUpdate("a");
        App.notifyListeners("b");
        App.notifyAteListeners("c");
        App.notifyStatus("d");
        App.notifyListeners(Arrays.asList("e"));
        App.notifyListeners();
        App.removeListener(listener);
        App.notifyStatus("f");
        assertEquals(Arrays.asList("photo a", "status b", "details c", "presence d", "blocked [e]", "all"), heard);
    }

    /** Times from the server are moved by the offset measured at login. */
    @Test
    public void serverTimesFollowTheMeasuredOffset() {
        long now = System.currentTimeMillis();
        App.recordTimestamps(now + 60000L, now);
        assertTrue(Math.abs(App.getCurrentTime() - (System.currentTimeMillis() + 60000L)) < 1000L);
        assertEquals(1000L, App.toLocalTime(61000L));
        App.recordTimestamps(now, now);
    }

    /** A client runs 120 days from the first start of its version; an update starts the count again. */
    @Test
    public void clientExpiresAndAnUpdateRenewsIt() {
        App.prefs(app).edit().putLong("version_since", System.currentTimeMillis() - 121L * 24 * 60 * 60 * 1000).commit();
        App.installDate = App.readInstallDate(app);
        assertTrue(App.isExpired());
        assertTrue(app.isTrialExpired());
        App.prefs(app).edit().putInt("version_code", -7).commit();
        App.installDate = App.readInstallDate(app);
        assertFalse(App.isExpired());
    }

    /** A request answered once is not sent again. */
    @Test
    public void repeatedRequestIdsAreNoticed() {
        assertFalse(App.loadIfPresent("id-1"));
        assertTrue(App.loadIfPresent("id-1"));
        assertFalse(App.loadIfPresent(null));
    }
}
