/*
 * Helpers shared by the location tests. fix grants fine location permission, enables the GPS
 * provider and builds a Location. report feeds a location to the LocationManager shadow and runs
 * the main looper. requests swaps App's message service for one that records App.Request objects
 * in a list. waitUntil polls a condition while running the main looper, and settle runs the main
 * looper's pending work.
 */
package com.dalmelin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.messaging.MessageService;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The device's location and what the app hands the chat connection, for the location tests. */
final class LocationTestSupport {
    static final String CHAT = "15550001111@s.example";

    private LocationTestSupport() {
    }

    /** Grants location access and has the device's providers report this fix. */
    static Location fix(double latitude, double longitude, float accuracy) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // The fix is stamped with the wall-clock time; tests that need a later fix add to this
        // value.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    static void report(Location location) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow hands the fix to the listeners registered with the manager; settle then lets
        // any callbacks they posted run.
        shadowOf(manager).simulateLocation(location);
        settle();
    }

    /** What the app hands the chat connection, kept instead of sent. */
    static List<App.Request> requests() {
        final List<App.Request> requests = new ArrayList<>();
        App.contactManager = null;  // a contact sync an earlier test left waiting for the service stays out
        App.setMessageService(new MessageService() {  // and so do the requests earlier tests left in App's outbox
            @Override
            public void deliverMessage(Message msg) {
            }
        });
        // This second service is the one left in place. Each call returns a new list, so a test
        // sees only the requests delivered after it called this method.
        App.setMessageService(new MessageService() {
            @Override
            public void deliverMessage(Message msg) {
                // Messages whose obj is not an App.Request are dropped without a record.
                if (msg.obj instanceof App.Request) {
                    requests.add((App.Request) msg.obj);
                }
            }
        });
        return requests;
    }

    static void waitUntil(Callable<Boolean> condition) {
        // The wait is capped at ten seconds of wall clock, checked after each call where the
        // condition is false.
        long until = System.currentTimeMillis() + 10000L;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > until) {
                    throw new AssertionError("waited in vain");
                }
                // The sleep gives background threads time to progress, and settle then runs what
                // they posted to the main looper.
                Thread.sleep(10L);
                settle();
            }
        } catch (Exception e) {
            // Exceptions from the condition or from an interrupted sleep are wrapped in an
            // AssertionError. The timeout's own AssertionError is an Error, not an Exception, so
            // it passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    static void settle() {
        // Three rounds of idling let work posted by the previous round's work run too.
        for (int i = 0; i < 3; i++) {
            // only the main looper: the loopers of earlier tests stay listed after their threads end, and the app's
            // background looper may be held by a contact sync waiting on a clock that Robolectric does not move
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
