/*
 * Exercises the singleton LocationSharingManager and the LocationSharingService it starts. The
 * tests cover marking a group as sharing, adding a share request that starts the service, refusing
 * a request for a group that is not sharing, ending a share when its time is up, and reporting
 * only fixes that improve. The manager is one shared instance, so tearDown undoes the group's
 * state after each test. Service starts are read from Robolectric's record of started services.
 */
package com.dalmelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.dalmelin.protocol.GeoLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Sharing the device's live location with a group: the server's asks start the location service, a share ends in time. */
@RunWith(RobolectricTestRunner.class)
public class LocationSharingTest {
    private static final String GROUP = "15550001111-1400000000@g.example";

    @After
    public void tearDown() {
        // The manager outlives each test, so the group's muted state is cleared here even when a
        // test fails partway through.
        LocationSharingManager.INSTANCE.unmute(GROUP);
    }

    private static Intent nextServiceStart() {
        // Takes the oldest recorded service start and fails unless it targets
        // LocationSharingService. If nothing was started, intent is null and the getComponent call
        // throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationSharingService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aSharingGroupsAskStartsTheServiceWhichStops() {
        // Even with an end time of 0, the group is asserted as muted on the next line.
        LocationSharingManager.INSTANCE.muteUntil(GROUP, 0L);
        assertTrue(LocationSharingManager.INSTANCE.isMuted(GROUP));

        // For a sharing group, appendEntry returns 0 and starts the service with the duration
        // (60000 ms) in the start intent.
        assertEquals(0, LocationSharingManager.INSTANCE.appendEntry(GROUP, 60000L));
        Intent start = nextServiceStart();
        assertEquals(60000L, start.getLongExtra("", 0L));
        LocationSharingService service = Robolectric.buildService(LocationSharingService.class, start).create().startCommand(0, 1).get();
        // the hidden names of the start and stop requests read the same: the first request stops the service
        assertTrue(shadowOf(service).isStoppedBySelf());

        // clear starts the service once more, and that start must also target
        // LocationSharingService.
        LocationSharingManager.INSTANCE.clear();
        nextServiceStart();
    }

    @Test
    public void aGroupNotSharingIsRefused() {
        // The group was never muted in this test, so appendEntry answers 401 and no service start
        // is recorded.
        assertEquals(401, LocationSharingManager.INSTANCE.appendEntry(GROUP, 60000L));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aShareEndsWhenItsTimeIsUp() {
        final List<String> ended = new ArrayList<>();
        // Collects every jid the manager reports to its state listeners.
        StringResultCallback listener = new StringResultCallback() {
            @Override
            public void deliver(String jid) {
                ended.add(jid);
            }
        };
        LocationSharingManager.INSTANCE.addStateListener(listener);
        try {
            // The share is set to end one second from now by the wall clock.
            LocationSharingManager.INSTANCE.muteUntil(GROUP, System.currentTimeMillis() + 1000L);
            // Running the main looper's pending work first shows the share is still on right after
            // it was set.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(LocationSharingManager.INSTANCE.isMuted(GROUP));
            assertTrue(ended.isEmpty());

            // the manager's clock is the wall clock: wait it out, then let the scheduled check run
            try {
                Thread.sleep(1100L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling two seconds of looper time lets the delayed check run. It is expected to
            // report the group exactly once and to unmute it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(Collections.singletonList(GROUP), ended);
            assertFalse(LocationSharingManager.INSTANCE.isMuted(GROUP));
        } finally {
            // The listener is removed in finally, so it cannot collect reports during later tests
            // that use the same manager.
            LocationSharingManager.INSTANCE.removeStateListener(listener);
        }
    }

    @Test
    public void onlyBetterFixesAreReported() {
        List<App.Request> requests = LocationTestSupport.requests();
        LocationSharingService service = Robolectric.buildService(LocationSharingService.class).create().get();
        Location first = LocationTestSupport.fix(52.52000049, 13.4050001, 30f);
        // The first fix is stamped 200 seconds ahead of now, and the next two are one and two
        // seconds after it, so each fix is newer than the one before.
        first.setTime(first.getTime() + 200000L);
        service.onLocationChanged(first);
        Location vaguer = LocationTestSupport.fix(52.5200005, 13.4050002, 80f);
        vaguer.setTime(first.getTime() + 1000L);
        // 80 m is vaguer than the first fix's 30 m, so no request is expected for this one.
        service.onLocationChanged(vaguer);
        Location sharper = LocationTestSupport.fix(52.5200006, 13.4050003, 10f);
        sharper.setTime(first.getTime() + 2000L);
        // 10 m is sharper than 30 m, so this fix makes the second request.
        service.onLocationChanged(sharper);

        assertEquals(2, requests.size());
        GeoLocation reported = (GeoLocation) requests.get(0).args[0];
        assertEquals("sendLiveLocation", requests.get(0).op);
        // The input latitude 52.52000049 differs from 52.520000 by far more than the 1e-9
        // tolerance, so the report is expected to carry the latitude cut to six decimals.
        assertEquals(52.520000, reported.latitude, 1e-9);
        assertEquals(30, reported.accuracy);
        assertEquals(10, ((GeoLocation) requests.get(1).args[0]).accuracy);
    }
}
