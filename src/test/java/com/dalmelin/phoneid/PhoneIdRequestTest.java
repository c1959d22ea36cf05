package com.dalmelin.phoneid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.phoneid.f;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * Another app asks for the phone id with the library's broadcast; the manifest's receiver answers with the id the
 * store keeps and when it was made. (Only a first request is answered: the store keeps the id and its time under
 * hidden names that read the same, see the README.)
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneIdRequestTest {
    private int code;
    private String id;
    private long time;

    /** The store is made for this test's app, and none is left behind. */
    @Before
    @After
    public void forgetTheStore() {
        PhoneIdStore.instance = null;
    }

    @Test
    public void anotherAppGetsTheKeptIdAndItsTime() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendOrderedBroadcast(new Intent(f.ACTION_GET_PHONE_ID), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                code = getResultCode();
                id = getResultData();
                time = getResultExtras(true).getLong("timestamp");
            }
        }, null, Activity.RESULT_CANCELED, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, code);
        assertEquals(id, UUID.fromString(id).toString());  // the id the store made for this phone
        assertTrue(time > 0L);
    }
}
