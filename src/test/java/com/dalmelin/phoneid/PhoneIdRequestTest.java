/*
 * Checks both halves of a phone-id request. First, that the manifest registers
 * PhoneIdRequestReceiver as the only receiver for the request action. Second, that calling the
 * receiver directly yields an answer whose b field is a canonical UUID string and whose c field
 * lies within a minute after an ElapsedClock reading. PhoneIdStore.instance is a shared static, so
 * it is cleared around each test.
 */
package com.dalmelin.phoneid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dalmelin.ElapsedClock;
import com.facebook.phoneid.e;
import com.facebook.phoneid.f;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

/**
 * Another app asks for the phone id with the library's broadcast; the manifest hands it to the app's receiver, which
 * answers with the id its store makes for this phone and when it was made. (Only a first request is answered: the
 * store keeps the id and its time under hidden names that read the same, see the README.)
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneIdRequestTest {

    /** The store is made for this test's app, and none is left behind. */
    @Before
    @After
    public void forgetTheStore() {
        // Clearing it both before and after makes each test build its store for the current test
        // application and leaves nothing for the next test.
        PhoneIdStore.instance = null;
    }

    @Test
    public void anotherAppGetsTheIdTheStoreMadeAndItsTime() {
        Context app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(f.ACTION_GET_PHONE_ID), 0);
        // Exactly one match, so no other receiver in the manifest also answers the request.
        assertEquals(1, receivers.size());
        assertEquals(PhoneIdRequestReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // Reads the sticky ElapsedClock from the default EventBus; if none was posted,
        // getStickyEvent gives null and now() throws.
        long before = ((ElapsedClock) de.greenrobot.event.EventBus.getDefault().getStickyEvent(ElapsedClock.class)).now();
        e answer = new PhoneIdRequestReceiver().a(app);
        // UUID.fromString then toString gives back the same text only for a UUID already in
        // canonical lowercase form, so this checks the format and not just that it parses.
        assertEquals(answer.b, UUID.fromString(answer.b).toString());  // made for this phone
        // The time must fall between the reading taken before the call and 60000 ms after it; with
        // before = 1000, values from 1000 to 61000 pass.
        assertTrue(answer.c >= before && answer.c <= before + 60000L);
    }
}
