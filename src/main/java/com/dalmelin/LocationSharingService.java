/*
 * Runs a short-lived Android service that collects location fixes and passes the chosen ones to
 * App.sendLocation as rounded GeoLocation records. onCreate holds a partial wake lock, schedules
 * timeoutTask on the main-thread handler and subscribes to one-second updates. onStartCommand
 * reschedules that timeout and, when the shared last fix is missing or stale, reports a cached fix
 * first. onLocationChanged filters live fixes through isBetterLocation. onDestroy undoes the
 * subscription, timer and wake lock.
 */
package com.dalmelin;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.GeoLocation;
import com.lanvedor.util.Log;

public class LocationSharingService extends Service implements LocationListener {
    /**
     * Filled once by the static initializer with 12 entries, used as log messages, service names,
     * the wake lock tag and intent keys.
     */
    private static final String[] strings;
    /**
     * Static, so it outlives one service instance and the next start still compares against the
     * last fix sent; written only by reportLocation.
     */
    private static Location lastLocation;
    private LocationHelper locationManager;
    /**
     * Bound to the main looper, so timeoutTask runs on the main thread however the service was
     * started.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private PowerManager.WakeLock wakeLock;
    /**
     * The same instance is posted and removed everywhere, so removeCallbacks can cancel a pending
     * timeout before it is posted again.
     */
    private Runnable timeoutTask = new StopServiceRunnable(this);
    private Location currentLocation;

    /**
     * Records the fix as the shared last location before converting it, so later staleness checks
     * use it even if sending throws.
     */
    private void reportLocation(Location location) {
        lastLocation = location;
        GeoLocation geolocation = new GeoLocation();
        try {
            // Rounds to six decimals, e.g. 52.1234567 becomes 52123456.7, rounds to 52123457 and
            // gives back 52.123457.
            geolocation.latitude = Math.round(location.getLatitude() * 1e6) / 1e6;
            geolocation.longitude = Math.round(location.getLongitude() * 1e6) / 1e6;
            if (location.hasAccuracy()) {
                // Accuracy, speed and bearing are set only when the fix carries them; otherwise
                // GeoLocation keeps its defaults.
                geolocation.accuracy = (int) location.getAccuracy();
            }
            if (location.hasSpeed()) {
                // Truncates rather than rounds to two decimals: 3.14159 m/s times 100 is 314.159,
                // cast to 314, giving 3.14.
                geolocation.speed = (int) (location.getSpeed() * 100) / 100.f;
            }
            if (location.hasBearing()) {
                geolocation.bearing = (int) location.getBearing();
            }
            geolocation.timestamp = location.getTime();
            // A fix stamped in the future is clamped to the current clock so the receiver never
            // sees a time ahead of now.
            if (geolocation.timestamp > System.currentTimeMillis()) {
                geolocation.timestamp = System.currentTimeMillis();
            }
            App.sendLocation(geolocation);
        } catch (RuntimeException e) {
            throw e;
        }
    }

    // A new fix wins if there is no previous one, the previous one is more than two minutes older,
    // it is more accurate, or it moved noticeably on the same provider.
    private static boolean isBetterLocation(Location location, Location location2) {
        if (location2 != null) {
            try {
                // Example: previous fix at 0 ms and new fix at 130000 ms is past the 120000 ms
                // window, so this branch is skipped and the new fix wins. A larger getAccuracy
                // value is a wider error radius, so the next test means the new fix is tighter.
                if (location2.getTime() + 120000 >= location.getTime()) {
                    if (location2.getAccuracy() > location.getAccuracy()) {
                        return true;
                    }
                    // The distance threshold is at least 10 m; with a new accuracy of 25 m the
                    // fixes must be over 25 m apart to count.
                    if (TextUtils.equals(location2.getProvider(), location.getProvider()) && location2.distanceTo(location) > Math.max(10f, location.getAccuracy())) {
                        return true;
                    }
                    return false;
                }
            } catch (RuntimeException e) {
                throw e;
            }
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        Log.i(strings[8]);
        try {
            // A failure while getting or acquiring the wake lock is only logged, so location
            // collection still starts without it.
            PowerManager powerManager = (PowerManager) getSystemService(strings[11]);
            if (powerManager != null) {
                if (wakeLock == null) {
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, strings[10]);
                }
                if (wakeLock != null && !wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            }
        } catch (RuntimeException e) {
            Log.errorWithException(strings[9], e);
        }
        // Schedules the default 40-second timeout; onStartCommand cancels and reposts it with the
        // caller's value.
        handler.postDelayed(this.timeoutTask, 40000L);
        locationManager = new LocationHelper(this);
        try {
            // Asks for updates every 1000 ms with no minimum distance; if the helper rejects the
            // request, the service stays alive with no live fixes until the timeout.
            locationManager.requestLocationUpdates(1000L, 0f, this);
        } catch (IllegalArgumentException e2) {
            Log.w(strings[7] + e2.toString());
        }
    }

    @Override
    public void onDestroy() {
        try {
            Log.i(strings[6]);
            // Cancels the timeout so it cannot fire after the service has been destroyed.
            handler.removeCallbacks(timeoutTask);
            locationManager.removeLocationUpdates(this);
            // The wake lock is released only if still held, and cleared so a fresh one is made
            // next time.
            if (wakeLock != null && this.wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            Log.i(strings[5] + location);
            // A better fix is reported and kept; outside debug mode processing ends here, and in
            // debug mode it also goes through the re-report check below.
            if (isBetterLocation(location, lastLocation)) {
                reportLocation(location);
                currentLocation = location;
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            try {
                // Fixes under 80 m of error become the candidate even when they were not better
                // than the last report.
                if (location.getAccuracy() < 80f) {
                    currentLocation = location;
                }
                if (currentLocation != null) {
                    try {
                        // lastLocation is never null here: a null value makes isBetterLocation
                        // true, and that path sets it through reportLocation. Example: last report
                        // at 0 ms and candidate at 45000 ms is over the 40000 ms gap, so the
                        // candidate is sent again.
                        if (lastLocation.getTime() + 40000
                                < currentLocation.getTime()) {
                            reportLocation(currentLocation);
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    }
                }
            } catch (RuntimeException e2) {
                throw e2;
            }
        } catch (RuntimeException e3) {
            throw e3;
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Any pending timeout is removed first, so each start command restarts the countdown.
            handler.removeCallbacks(timeoutTask);
            try {
                // A matching stop action ends the service; outside debug mode it returns at once,
                // in debug mode it still falls through to schedule the timeout and check cached
                // fixes.
                if (intent != null && intent.getAction() != null && intent.getAction().equals(strings[3])) {
                    Log.i(strings[1]);
                    stopSelf();
                    if (!DialogToastActivity.debugMode) {
                        return Service.START_STICKY;
                    }
                }
            } catch (RuntimeException e) {
                throw e;
            }
            long i = 40000L;
            try {
                if (intent != null) {
                    // The caller can pass a timeout in milliseconds under this extra; without an
                    // intent or the extra it stays 40000 ms.
                    i = intent.getLongExtra(strings[0], 40000L);
                }
                try {
                    handler.postDelayed(timeoutTask, i);
                    Log.i(strings[4] + i);
                    // A cached fix is looked up only when nothing was reported yet or the last
                    // report is more than two minutes old.
                    if (lastLocation == null || lastLocation.getTime() + 120000 < System.currentTimeMillis()) {
                        Location loc0 = locationManager.getLastLocation(1);
                        Location loc1 = locationManager.getLastLocation(2);
                        // Prefer the first source unless the second one is more than 20 seconds newer
                        Location best = loc1;
                        if (loc0 != null) {
                            if (loc1 == null) {
                                best = loc0;
                            } else if (loc0.getTime() > loc1.getTime() - 20000) {
                                best = loc0;
                            }
                        }
                        Location loc = best;
                        if (best != null) {
                            loc = best;
                            // A cached fix older than two hours (7200000 ms) is dropped, and then
                            // nothing is reported here.
                            if (best.getTime() + 7200000 < System.currentTimeMillis()) {
                                loc = null;
                            }
                        }
                        Log.i(strings[2] + loc);
                        if (loc != null) {
                            reportLocation(loc);
                        }
                    }
                } catch (RuntimeException e) {
                    throw e;
                }
            } catch (RuntimeException e) {
                throw e;
            }
        } catch (RuntimeException e) {
            throw e;
        }

        // 1 is the value of Service.START_STICKY, so the system may recreate the service after it
        // is killed.
        return 1;
    }

    // Decodes the obfuscated string table
    static {
        // Builds one entry per pass: each character of str is XORed with a key picked by its index
        // mod 5, the result is interned and passed through GB.StartApp, and the what counter picks
        // the slot.
        String str = "";
        String[] values = new String[12];
        int which = 0;
        // Starting at -1 sends the first pass to the default branch, which fills slot 0; cases 0
        // to 9 then fill slots 1 to 10.
        int what = -1;
        decode:
        while (true) {
            char[] charArray = str.toCharArray();
            for (int i = 0; charArray.length > i; i++) {
                switch (i % 5) {
                    case 0: {
                        charArray[i] = (char) (charArray[i] ^ 113);
                        break;
                    }
                    case 1: {
                        charArray[i] = (char) (charArray[i] ^ 105);
                        break;
                    }
                    case 2: {
                        charArray[i] = (char) (charArray[i] ^ 40);
                        break;
                    }
                    case 3: {
                        charArray[i] = (char) (charArray[i] ^ 100);
                        break;
                    }
                    default: {
                        charArray[i] = (char) (charArray[i] ^ 16);
                        break;
                    }
                }
            }
            String str2 = new String(charArray).intern();
            String start = GB.StartApp(str2);
            switch (what) {
                case 0: {
                    values[which] = start;
                    what = 1;
                    which = 2;
                    str = "";
                    break;
                }
                case 1: {
                    values[which] = start;
                    what = 2;
                    which = 3;
                    str = "";
                    break;
                }
                case 2: {
                    values[which] = start;
                    what = 3;
                    which = 4;
                    str = "";
                    break;
                }
                case 3: {
                    values[which] = start;
                    what = 4;
                    which = 5;
                    str = "";
                    break;
                }
                case 4: {
                    values[which] = start;
                    what = 5;
                    which = 6;
                    str = "";
                    break;
                }
                case 5: {
                    values[which] = start;
                    what = 6;
                    which = 7;
                    str = "";
                    break;
                }
                case 6: {
                    values[which] = start;
                    what = 7;
                    which = 8;
                    str = "";
                    break;
                }
                case 7: {
                    values[which] = start;
                    what = 8;
                    which = 9;
                    str = "";
                    break;
                }
                case 8: {
                    values[which] = start;
                    what = 9;
                    which = 10;
                    str = "";
                    break;
                }
                case 9: {
                    values[which] = start;
                    what = 10;
                    which = 11;
                    str = "";
                    break;
                }
                // The twelfth pass fills slot 11, publishes the whole array to strings and leaves
                // the loop, so strings is set only once every slot is written.
                case 10: {
                    values[which] = start;
                    strings = values;
                    break decode;
                }
                default: {
                    values[which] = start;
                    what = 0;
                    which = 1;
                    str = "";
                    break;
                }
            }
        }
    }
}
