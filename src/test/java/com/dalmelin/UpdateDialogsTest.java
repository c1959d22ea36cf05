/*
 * Robolectric tests of what a registered user's screens demand first: new terms to accept, an
 * opt-out the server has received, and the home screen's expiry and clock warnings. @Before sets
 * the static App.me and a retry count, and makes a bind to GoogleDriveService answer with the
 * binder of a service built here. Work the app does off the test thread is waited for by polling
 * with await. Every static App field a test sets is cleared in @After, so no user or install date
 * carries into the next test.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.dalmelin.gdrive.GoogleDriveService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** What the registered user's screens ask before anything else: new terms to accept, an update the client needs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest {
    /**
     * One day in milliseconds, 86,400,000, kept as a long so that offsets such as -121 * DAY
     * (-10,454,400,000) do not overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;

    @Before
    public void registered() {
        app = RuntimeEnvironment.getApplication();
        App.me = new App.Me("44", "7400123456", "447400123456@s.example");
        App.saveRetryCount(app, 3);
        // Registers the binder of a GoogleDriveService set up here, so a screen that binds that
        // component is connected to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GoogleDriveService.class),
                Robolectric.setupService(GoogleDriveService.class).onBind(null));
    }

    @After
    public void forget() {
        // These statics outlive the test instance and would otherwise reach later tests in the
        // same process.
        App.me = null;
        App.installDate = null;
    }

    @Test
    public void announcedTermsWaitUntilTheyAreAccepted() {
        // DeferredStartRunnable(1) is what makes the following DeleteAccount launch redirect to
        // TosUpdateActivity.
        new DeferredStartRunnable(1).run();  // the server announces new terms
        Robolectric.buildActivity(DeleteAccount.class).setup();
        // getNextStartedActivity consumes the intent, so the null check after agreeing sees only
        // what the second DeleteAccount starts.
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(TosUpdateActivity.class.getName(), terms.getComponent().getClassName());

        // The terms screen is built from the very intent that was started, so it sees whatever
        // extras DeleteAccount put in.
        TosUpdateActivity screen = Robolectric.buildActivity(TosUpdateActivity.class, terms).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));  // a reader's pause: quicker taps count as one
        screen.findViewById(R.id.agree).performClick();
        assertTrue(screen.isFinishing());
        // Agreeing only finishes the screen at once; the cleared update mode appears later, so it
        // is polled for.
        await(() -> DisplayHelper.getUpdateMode(app) == 0);  // the answer is kept in the background (StateUpdateRunnable)
        Robolectric.buildActivity(DeleteAccount.class).setup();
        // Null means the second DeleteAccount no longer sends the user to the terms.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theServersReceiptOfAnOptOutKeepsTheAccountOut() {
        // The App instance is passed in both roles the handler's constructor takes.
        new MessageEventHandler((App) app, (App) app).onReceipt(7L, 1);
        await(() -> !AccountInfoSharing.isOptedIn(app));  // kept in the background (FlagDispatchRunnable)
    }

    /** Waits up to five seconds for what the app keeps in the background. */
    private static void await(java.util.function.BooleanSupplier kept) {
        // At most 500 checks, 10 ms apart, so about five seconds in all.
        for (int i = 0; i < 500 && !kept.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted wait becomes a test failure carrying the interruption.
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition never met fails here instead of passing
        // silently.
        assertTrue(kept.getAsBoolean());
    }

    @Test
    public void theHomeScreenTellsOfExpiryAndOfAWrongClock() {
        // A start 121 days back gives the expired dialog, 118 days back the about-to-expire one,
        // and 3 days ahead the wrong-clock one.
        assertEquals(SoftwareExpiredDialogFragment.class, dialogOfHomeWhenStarted(-121L * DAY));
        assertEquals(SoftwareAboutToExpireDialogFragment.class, dialogOfHomeWhenStarted(-118L * DAY));
        assertEquals(ClockWrongDialogFragment.class, dialogOfHomeWhenStarted(3L * DAY));
    }

    /** The dialog the home screen puts up when this version first started at now + {@code offset}. */
    private Class<?> dialogOfHomeWhenStarted(long offset) {
        // commit writes synchronously, so the value is stored before readInstallDate reads it on
        // the next line.
        App.prefs(app).edit().putLong("version_since", System.currentTimeMillis() + offset).commit();
        App.installDate = App.readInstallDate(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first DialogFragment wins; its dialog must exist, so a fragment added but never
        // shown fails here.
        for (Object f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                assertNotNull(((DialogFragment) f).getDialog());
                return f.getClass();
            }
        }
        // Null when no dialog was put up, which then fails the caller's assertEquals.
        return null;
    }
}
