package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalmelin.stub.registration.RegistrationServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The code screen Main opens while a code is awaited: asking for support, a wrong number, a code cut short, retry. */
@RunWith(RobolectricTestRunner.class)
public class VerifySmsTest {
    private App app;
    private RegistrationServer server;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        server = RegistrationTestServer.get();
        EnterPhoneNumber.countryCode = "31";
        EnterPhoneNumber.phoneNumber = "612345678";
        App.saveRetryCount(app, 4);
    }

    /** Support is asked for: the service status comes from the registration server, then the form opens. */
    @Test
    public void supportOpensAfterTheServiceStatusCheck() throws Exception {
        VerifySms screen = Robolectric.buildActivity(VerifySms.class).setup().get();
        int before = server.getRequests().size();
        screen.onOptionsItemSelected(new RoboMenuItem(0));
        Intent next = waitForNextActivity();

        assertNotNull(next);
        assertEquals(DescribeProblemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("flags null", server.getRequests().get(before));
    }

    @Test
    public void wrongNumberGoesBackToTheNumberScreen() {
        VerifySms screen = Robolectric.buildActivity(VerifySms.class).setup().get();
        screen.findViewById(R.id.verify_sms_edit_number).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterPhone.class.getName(), next.getComponent().getClassName());
        assertEquals(1, App.getStoredFlag(app));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void codeCutShortIsNotSent() {
        VerifySms screen = Robolectric.buildActivity(VerifySms.class).setup().get();
        int before = server.getRequests().size();
        ((EditText) screen.findViewById(R.id.verify_sms_code_input)).setText("123");
        screen.findViewById(R.id.verify_sms_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, server.getRequests().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The check of a typed code fails (the key cannot be made here): retry sends the code in the field again. */
    @Test
    public void retrySendsTheCodeAgain() throws Exception {
        VerifySms screen = Robolectric.buildActivity(VerifySms.class).setup().get();
        View retry = screen.findViewById(R.id.verify_sms_retry);
        ((EditText) screen.findViewById(R.id.verify_sms_code_input)).setText("123456");
        screen.findViewById(R.id.verify_sms_submit).performClick();
        long until = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (retry.getVisibility() != View.VISIBLE && System.currentTimeMillis() < until);

        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    /** A resend asked for a while ago: the resend button waits, and its timer shows the time left. */
    @Test
    public void resendWaitShowsTheTimeLeft() {
        app.getSharedPreferences(VerifySms.PREFS, 0).edit().putLong("sms_retry_time", System.currentTimeMillis() + 120000).commit();
        VerifySms screen = Robolectric.buildActivity(VerifySms.class).setup().get();

        assertFalse(screen.findViewById(R.id.verify_sms_resend_button).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.verify_sms_resend_timer).getVisibility());
    }

    private Intent waitForNextActivity() throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        Intent next;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        } while (next == null && System.currentTimeMillis() < until);
        return next;
    }
}
