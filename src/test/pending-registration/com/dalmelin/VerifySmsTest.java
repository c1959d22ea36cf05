package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Verifying the number with the code the server sent, on the screen Main opens while a code is awaited: the
 * server checks the code typed; the right one goes on to the profile name, a wrong one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifySmsTest {
    private static final String CC = "31";
    private static final String NUMBER = "612345678";

    private App app;
    private RegistrationServer server;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        server = RegistrationTestServer.get();
        // the earlier step: the app asked the server for a code for this number
        VerifyNumber.createRequest(app, CC, NUMBER, VerifySmsTask2.smsMethod(), "");
        EnterPhoneNumber.countryCode = CC;
        EnterPhoneNumber.phoneNumber = NUMBER;
        App.saveRetryCount(app, 4);
    }

    @Test
    public void rightCodeVerifiesTheNumber() throws Exception {
        VerifySms screen = Robolectric.buildActivity(VerifySms.class).setup().get();
        submit(screen, server.codeFor(CC, NUMBER));
        Intent next = waitForNextActivity();

        assertNotNull(next);
        assertEquals(RegisterName.class.getName(), next.getComponent().getClassName());
        assertTrue(server.getVerified().contains(CC + "/" + NUMBER));
        assertEquals(2, App.getStoredFlag(app));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String sent = server.codeFor(CC, NUMBER);
        VerifySms screen = Robolectric.buildActivity(VerifySms.class).setup().get();
        submit(screen, sent.equals("000000") ? "111111" : "000000");
        long until = System.currentTimeMillis() + 10000;
        while (screen.findViewById(R.id.verify_sms_retry).getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(View.VISIBLE, screen.findViewById(R.id.verify_sms_retry).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(sent, server.codeFor(CC, NUMBER));
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    /** A code of the wrong length is not sent. */
    @Test
    public void codeOfWrongLengthIsNotSent() {
        int before = server.getRequests().size();
        VerifySms screen = Robolectric.buildActivity(VerifySms.class).setup().get();
        submit(screen, "123");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, server.getRequests().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void submit(VerifySms screen, String code) {
        ((EditText) screen.findViewById(R.id.verify_sms_code_input)).setText(code);
        screen.findViewById(R.id.verify_sms_submit).performClick();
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
