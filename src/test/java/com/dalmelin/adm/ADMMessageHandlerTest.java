package com.dalmelin.adm;

import static org.junit.Assert.assertEquals;

import com.dalmelin.gcm.GcmRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A registration with Amazon's push service becomes the app's push token; an empty one changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class ADMMessageHandlerTest {

    @Test
    public void aRegistrationIsKeptAsThePushToken() {
        new ADMMessageHandler().onRegistered("adm-1");
        assertEquals("adm-1", new GcmRegistrar(RuntimeEnvironment.getApplication()).getStoredToken());

        new ADMMessageHandler().onRegistered("");
        assertEquals("adm-1", new GcmRegistrar(RuntimeEnvironment.getApplication()).getStoredToken());
    }
}
