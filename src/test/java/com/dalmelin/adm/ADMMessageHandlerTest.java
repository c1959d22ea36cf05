/*
 * Checks ADMMessageHandler, the handler for Amazon's push service. onRegistered stores a non-empty
 * id through GcmRegistrar, whose getStoredToken reads it back, while an empty id leaves the
 * earlier token in place. onHandleIntent starts MessageService and records
 * PUSH_RECEIVE_WHILE_OFFLINE, which the test reads from the logger's private static numberValues
 * map.
 */
package com.dalmelin.adm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalmelin.messaging.MessageService;
import com.lanvedor.fieldstats.FieldStat;
import com.lanvedor.fieldstats.FieldStatsLogger;

import com.dalmelin.gcm.GcmRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A registration with Amazon's push service becomes the app's push token; an empty one changes nothing. A push is
 * counted in the usage statistics and wakes the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ADMMessageHandlerTest {

    @Test
    public void aRegistrationIsKeptAsThePushToken() {
        new ADMMessageHandler().onRegistered("adm-1");
        assertEquals("adm-1", new GcmRegistrar(RuntimeEnvironment.getApplication()).getStoredToken());

        // The empty id is ignored, so adm-1 from the registration above is still the stored token.
        new ADMMessageHandler().onRegistered("");
        assertEquals("adm-1", new GcmRegistrar(RuntimeEnvironment.getApplication()).getStoredToken());
    }

    @Test
    public void aPushWhileTheConnectionIsDownIsCountedAndWakesIt() throws Exception {
        // An empty intent is enough here: the handler starts MessageService, which shows up as the
        // next started service.
        org.robolectric.Robolectric.buildService(ADMMessageHandler.class).create().get().onHandleIntent(new Intent());
        assertEquals(MessageService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // the statistics file's names are hidden, so the event reaches only the logger's current values
        java.lang.reflect.Field values = FieldStatsLogger.class.getDeclaredField("numberValues");
        values.setAccessible(true);
        // The statistic is polled every 10 ms for up to 5 seconds until the map holds 1.0, and the
        // final assert reports whatever value was there when the wait ended.
        long until = System.currentTimeMillis() + 5000L;
        while (!Double.valueOf(1.0).equals(((java.util.Map) values.get(null)).get(FieldStat.PUSH_RECEIVE_WHILE_OFFLINE))
                && System.currentTimeMillis() < until) {
            Thread.sleep(10L);
        }
        assertEquals(1.0, ((java.util.Map) values.get(null)).get(FieldStat.PUSH_RECEIVE_WHILE_OFFLINE));
    }
}
