/*
 * Supplies device locations from two sources: a Google Play services fused location client, built
 * only when the constructor finds Play services available, and the platform LocationManager, which
 * is always fetched. The listeners map ties each caller's LocationListener to the
 * LocationListenerWrapper registered with the fused client, and its emptiness drives the
 * connection: the first request connects the client and removing the last listener disconnects it.
 * Fused requests are sent only while the client is already connected, and when debugMode is set
 * the platform path runs in addition to the fused one. Log messages, provider names and the
 * service name all come from the strings table filled by the static initializer.
 */
package com.dalmelin;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.Nullable;

import com.gb.atnfas.GB;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.lanvedor.util.Log;

import java.util.HashMap;

public class LocationHelper {
    /**
     * Fourteen values built by the static initializer; the indexes serve as log messages, provider
     * names, keys passed to App.instance.getVersion, and the system service name used in the
     * constructor.
     */
    private static final String[] strings;
    /**
     * Serves as both connection callback and failure listener for apiClient, and is built with
     * this helper; null when Play services were not found.
     */
    private LocationConnectionCallbacks locationCallbacks;
    /**
     * Maps each caller LocationListener to its LocationListenerWrapper; created only alongside
     * apiClient, so it is null whenever apiClient is null.
     */
    private HashMap listeners;
    /**
     * Fused location client; null when the SDK is below 9 or the Play services check did not
     * return 0, which sends every method to locationManager.
     */
    private GoogleApiClient apiClient;
    private LocationManager locationManager;

    public LocationHelper(Context context) {
        // Play services are probed only on SDK 9 and above; a status of 0 builds the fused client
        // with the location API and one callbacks object for both connection and failure events.
        if (Build.VERSION.SDK_INT >= 9) {
            try {
                if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0) {
                    this.locationCallbacks = new LocationConnectionCallbacks(this);
                    this.listeners = new HashMap();
                    this.apiClient = new GoogleApiClient.Builder(context)
                            .addApi(LocationServices.API)
                            .addConnectionCallbacks(this.locationCallbacks)
                            .addOnConnectionFailedListener(this.locationCallbacks)
                            .build();
                }
            } catch (RuntimeException e) {
                throw e;
            }
        }
        // Runs on every path, so the platform manager is there as a fallback even when the fused
        // client exists.
        this.locationManager = (LocationManager) context.getSystemService(strings[13]);
    }

    static HashMap getListeners(LocationHelper locationHelper) {
        return locationHelper.listeners;
    }

    static GoogleApiClient getApiClient(LocationHelper locationHelper) {
        return locationHelper.apiClient;
    }

    /**
     * Returns null after a warning when App.checkPermissions fails; otherwise the fused client's
     * last location if it is connected, else the platform provider chosen by count, or null with a
     * warning when that provider's getVersion check is nonzero.
     */
    @Nullable
    public Location getLastLocation(int count) {
        if (!App.checkPermissions(App.getApplication())) {
            Log.w(strings[4]);
            return null;
        }
        // A client that exists but is still connecting falls through to the platform providers
        // rather than waiting.
        if (this.apiClient != null && this.apiClient.isConnected()) {
            return LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
        }
        // E.g. count 1 checks strings[2] and queries provider strings[3]; count 0 or 2 checks
        // strings[1] and queries provider strings[0].
        if (count == 1) {
            try {
                if (App.instance.getVersion(strings[2]) == 0) {
                    return this.locationManager.getLastKnownLocation(strings[3]);
                }
            } catch (RuntimeException e) {
                throw e;
            }
        } else {
            try {
                if (App.instance.getVersion(strings[1]) == 0) {
                    return this.locationManager.getLastKnownLocation(strings[0]);
                }
            } catch (RuntimeException e2) {
                throw e2;
            }
        }
        Log.w(strings[4]);
        return null;
    }

    /**
     * count is the minimum interval in ms and range2 the minimum distance in metres for both
     * paths; bit 0 of range is stored in the wrapper and selects the strings[10] provider, bit 1
     * selects strings[12]. With a fused client and debugMode off only the fused path runs.
     */
    public void requestLocationUpdates(int range, long count, float range2, LocationListener locationListener) {
        // Read once, so both paths see the same value for the whole call.
        boolean debugMode = DialogToastActivity.debugMode;
        if (this.apiClient != null) {
            // Checked before the new entry is put, so only the first listener triggers connect().
            if (this.listeners.isEmpty()) {
                this.apiClient.connect();
            }
            LocationListenerWrapper locationListenerWrapper = new LocationListenerWrapper(count, range2, (range & 1) != 0, locationListener);
            // A second request with the same listener replaces its earlier wrapper in the map.
            this.listeners.put(locationListener, locationListenerWrapper);
            // connect() is asynchronous, so on a first request this check usually fails and only
            // the map entry is made here.
            if (this.apiClient.isConnected()) {
                LocationRequest create = LocationRequest.create();
                // Priority 100 is high accuracy and 102 balanced power; e.g. range 3 has bit 0 set
                // and gets 100, range 2 gets 102.
                create.setPriority(LocationListenerWrapper.getOneShot(locationListenerWrapper) ? 100 : 102);
                create.setInterval(LocationListenerWrapper.getMinTime(locationListenerWrapper));
                // Updates are not delivered more often than once per second, whatever interval
                // count asks for.
                create.setFastestInterval(1000);
                create.setSmallestDisplacement(LocationListenerWrapper.getMinDistance(locationListenerWrapper));
                com.google.android.gms.location.LocationServices.FusedLocationApi.requestLocationUpdates(this.apiClient, create, locationListenerWrapper);
            }
            if (!debugMode) {
                return;
            }
        }
        // Platform path: reached when there is no fused client, or in debugMode as well as the
        // fused path; range 3 registers the same listener with both providers.
        if ((range & 1) != 0) {
            try {
                // The provider is registered only when getVersion returns 0 for strings[11];
                // otherwise strings[7] is logged instead.
                if (App.instance.getVersion(strings[11]) == 0) {
                    this.locationManager.requestLocationUpdates(strings[10], count, range2, locationListener);
                    if (debugMode) {
                        Log.w(strings[7]);
                    }
                } else {
                    Log.w(strings[7]);
                }
            } catch (RuntimeException e) {
                // A runtime failure here is logged and does not stop the second provider check
                // below.
                Log.errorWithException(strings[9], e);
            }
        }
        if ((range & 2) != 0) {
            try {
                // Same pattern for bit 1: getVersion on strings[8] gates the strings[12] provider,
                // with strings[5] and strings[6] as its messages.
                if (App.instance.getVersion(strings[8]) == 0) {
                    this.locationManager.requestLocationUpdates(strings[12], count, range2, locationListener);
                    if (debugMode) {
                        Log.w(strings[5]);
                    }
                } else {
                    Log.w(strings[5]);
                }
            } catch (RuntimeException e) {
                Log.errorWithException(strings[6], e);
            }
        }
    }

    /**
     * Uses range 3, setting both bits: fused priority 100 and both platform providers.
     */
    public void requestLocationUpdates(long count, float range, LocationListener locationListener) {
        requestLocationUpdates(3, count, range, locationListener);
    }

    /**
     * Undoes requestLocationUpdates: the wrapper leaves the map and, if connected, the fused
     * client, which disconnects once the map is empty; the platform listener is then removed when
     * there is no fused client or debugMode is set, and only if App.checkPermissions passes.
     */
    public void removeLocationUpdates(LocationListener locationListener) {
        try {
            if (this.apiClient != null) {
                LocationListenerWrapper locationListenerWrapper = (LocationListenerWrapper) this.listeners.remove(locationListener);
                // A listener never registered on the fused path has no wrapper, so neither the
                // client nor its connection is touched.
                if (locationListenerWrapper != null) {
                    try {
                        if (this.apiClient.isConnected()) {
                            LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, locationListenerWrapper);
                        }
                    } catch (RuntimeException e) {
                        throw e;
                    }
                    try {
                        // Checked after the removal, so the client disconnects when the last
                        // listener goes.
                        if (this.listeners.isEmpty()) {
                            this.apiClient.disconnect();
                        }
                    } catch (RuntimeException e2) {
                        throw e2;
                    }
                }
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            try {
                if (App.checkPermissions(App.getApplication())) {
                    this.locationManager.removeUpdates(locationListener);
                }
            } catch (RuntimeException e3) {
                throw e3;
            }
        } catch (RuntimeException e4) {
            throw e4;
        }
    }

    static {
        // Builds the fourteen-entry table: each pass XORs every character of the source text with
        // a key chosen by index modulo 5, interns the result, passes it through GB.StartApp and
        // stores it at slot. i starts at -1, so the default branch fills slot 0, and each case
        // then advances to the next slot until case 12 fills slot 13.
        String[] strs = new String[14];
        String str = "";
        int i = -1;
        int slot = 0;
        String[] strArr = strs;
        while (true) {
            char[] charArray = str.toCharArray();
            int length = charArray.length;
            for (int index = 0; length > index; index++) {
                char c = charArray[index];
                int key;
                // E.g. the character at index 7 uses the index-2 key, 80, since 7 % 5 is 2.
                switch (index % 5) {
                    case 0:
                        key = 33;
                        break;
                    case 1:
                        key = 36;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 44;
                        break;
                    default:
                        key = 41;
                        break;
                }
                charArray[index] = (char) (key ^ c);
            }
            String startApp = GB.StartApp(new String(charArray).intern());
            switch (i) {
                case 0: {
                    strs[slot] = startApp;
                    str = "";
                    slot = 2;
                    strArr = strs;
                    i = 1;
                    continue;
                }
                case 1: {
                    strs[slot] = startApp;
                    str = "";
                    slot = 3;
                    strArr = strs;
                    i = 2;
                    continue;
                }
                case 2: {
                    strs[slot] = startApp;
                    str = "";
                    slot = 4;
                    strArr = strs;
                    i = 3;
                    continue;
                }
                case 3: {
                    strs[slot] = startApp;
                    slot = 5;
                    strArr = strs;
                    str = "";
                    i = 4;
                    continue;
                }
                case 4: {
                    strs[slot] = startApp;
                    slot = 6;
                    str = "";
                    i = 5;
                    strArr = strs;
                    continue;
                }
                case 5: {
                    strs[slot] = startApp;
                    slot = 7;
                    str = "";
                    i = 6;
                    strArr = strs;
                    continue;
                }
                case 6: {
                    strs[slot] = startApp;
                    slot = 8;
                    str = "";
                    i = 7;
                    strArr = strs;
                    continue;
                }
                case 7: {
                    strs[slot] = startApp;
                    slot = 9;
                    str = "";
                    i = 8;
                    strArr = strs;
                    continue;
                }
                case 8: {
                    strs[slot] = startApp;
                    slot = 10;
                    str = "";
                    i = 9;
                    strArr = strs;
                    continue;
                }
                case 9: {
                    strs[slot] = startApp;
                    slot = 11;
                    str = "";
                    i = 10;
                    strArr = strs;
                    continue;
                }
                case 10: {
                    strs[slot] = startApp;
                    slot = 12;
                    str = "";
                    i = 11;
                    strArr = strs;
                    continue;
                }
                case 11: {
                    strs[slot] = startApp;
                    slot = 13;
                    str = "";
                    i = 12;
                    strArr = strs;
                    continue;
                }
                case 12: {
                    strs[slot] = startApp;
                    // strings is assigned only here, after every slot has been filled.
                    strings = strArr;
                    break;
                }
                default: {
                    strs[slot] = startApp;
                    slot = 1;
                    strArr = strs;
                    str = "";
                    i = 0;
                    continue;
                }
            }
            break;
        }
    }
}
