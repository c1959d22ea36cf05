/*
 * Tests App's static helpers: where registration stands, the server clock offset, and expiry
 * counted from the first start of a version. Each test writes state through App's static methods
 * or its shared preferences, then reads it back through other static members. Those members
 * outlive a single test, so a test puts back anything later tests read, as the last line of the
 * clock test does.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private App app;

    @Before
    public void setUp() {
        // The cast needs the test's application to be an App; if it is not, setUp throws
        // ClassCastException.
        app = (App) RuntimeEnvironment.getApplication();
    }

    /** The registration screens store where registration stands through App; Main and the connection read it back. */
    @Test
    public void registrationStateIsStoredAndReadBack() {
        // A stored value of 4 reads back as the flag but does not count as registered; the value 3
        // stored below does.
        App.saveRetryCount(app, 4);
        assertEquals(4, App.getStoredFlag(app));
        assertFalse(App.registrationState.isRegistered());
        App.saveRetryCount(app, 3);
        // getRegistrationState reads back the same stored value that getStoredFlag returned for 4.
        assertEquals(3, App.getRegistrationState(app));
        assertTrue(App.registrationState.isRegistered());
    }

    /** Times from the server are moved by the offset measured at login. */
    @Test
    public void serverTimesFollowTheMeasuredOffset() {
        long now = System.currentTimeMillis();
        // With the server one minute ahead of local time, getCurrentTime must run 60000 ms ahead
        // of the system clock; one second of slack covers the time between the calls.
        App.recordTimestamps(now + 60000L, now);
        assertTrue(Math.abs(App.getCurrentTime() - (System.currentTimeMillis() + 60000L)) < 1000L);
        // With the 60000 ms offset, server time 61000 maps back to local time 1000, that is 61000
        // - 60000.
        assertEquals(1000L, App.toLocalTime(61000L));
        // Equal server and local times set the offset back to zero, so later tests see times that
        // are not shifted.
        App.recordTimestamps(now, now);
    }

    /** A client runs 120 days from the first start of its version; an update starts the count again. */
    @Test
    public void clientExpiresAndAnUpdateRenewsIt() {
        // 121 days is one day past the 120-day limit, here 121 * 86,400,000 ms before now.
        App.prefs(app).edit().putLong("version_since", System.currentTimeMillis() - 121L * 24 * 60 * 60 * 1000).commit();
        // installDate is a static copy, so it must be read again after each preference change, or
        // isExpired keeps using the old date.
        App.installDate = App.readInstallDate(app);
        assertTrue(App.isExpired());
        assertFalse(app.isTrialExpired());  // the clock is right: the client is old
        // A stored version code of -7 cannot match the running build, so readInstallDate counts
        // the build as updated and starts the 120 days again.
        App.prefs(app).edit().putInt("version_code", -7).commit();
        App.installDate = App.readInstallDate(app);
        assertFalse(App.isExpired());
    }
}
