package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmelin.stub.registration.RegistrationServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Registering a number: the number typed goes to the registration server, and the screen goes on as it answers. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneTest {
    private App app;
    private RegistrationServer server;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        server = RegistrationTestServer.get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_SMS);
        App.saveRetryCount(app, 1);
    }

    /** The country code names its country; the number is sent, verified at once, and the name screen follows. */
    @Test
    public void numberIsSentAndTheNameScreenFollows() throws Exception {
        RegisterPhone screen = Robolectric.buildActivity(RegisterPhone.class).setup().get();
        ((EditText) screen.findViewById(R.id.registration_cc)).setText("44");
        assertEquals(NumberListParser.getCountryForDialCode("44"),
                ((TextView) screen.findViewById(R.id.registration_country)).getText().toString());
        ((EditText) screen.findViewById(R.id.registration_phone)).setText("07400 123456");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.registration_submit).performClick();
        Intent next = waitForNextActivity();

        assertTrue(server.getRequests().contains("register 44/7400123456"));
        assertEquals(RegisterName.class.getName(), next.getComponent().getClassName());
        assertEquals(2, App.getStoredFlag(app));
        assertTrue(screen.isFinishing());
    }

    /** A number too short for its country stays on the screen with the reason, and nothing is sent. */
    @Test
    public void numberTooShortIsNotSent() {
        int before = server.getRequests().size();
        RegisterPhone screen = Robolectric.buildActivity(RegisterPhone.class).setup().get();
        ((EditText) screen.findViewById(R.id.registration_cc)).setText("44");
        ((EditText) screen.findViewById(R.id.registration_phone)).setText("740");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.registration_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, server.getRequests().size());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(!screen.isFinishing());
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
