/*
 * Builds the phone screen with storage and contact permissions, types a country code and a number
 * of only three digits, and taps submit. It then checks that the refusal stays on the screen: a
 * dialog shows, the shared registration server received no new request, no other screen was
 * started and the screen is not finishing.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmelin.stub.registration.RegistrationServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * Entering the number: the country code names its country, and a number that is not one of that country is
 * refused on the screen, with the reason, before anything goes to the registration server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneTest {

    @Test
    public void numberIsCheckedBeforeItIsSent() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // The first get also publishes the server's address in the system property the app reads.
        RegistrationServer server = RegistrationTestServer.get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        App.saveRetryCount(app, 1);
        // Counted before the screen exists, since earlier tests may have used the same server.
        int sent = server.getRequests().size();

        RegisterPhone screen = Robolectric.buildActivity(RegisterPhone.class).setup().get();
        ((EditText) screen.findViewById(R.id.registration_cc)).setText("44");
        String country = ((TextView) screen.findViewById(R.id.registration_country)).getText().toString();
        // The country field is filled from the code by the same lookup the test uses.
        assertEquals(NumberListParser.getCountryForDialCode("44"), country);

        ((EditText) screen.findViewById(R.id.registration_phone)).setText("740");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.registration_submit).performClick();
        // Runs the posted work, so the dialog is up before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(sent, server.getRequests().size());
        // Null means no activity start was recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }
}
