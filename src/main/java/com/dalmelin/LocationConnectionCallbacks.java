/*
 * Connection callbacks that LocationHelper's GoogleApiClient uses. Once connected, and if App's
 * permission check passes, it requests fused location updates for the stored listener wrappers in
 * turn. Each request takes its settings from its wrapper. If the listener map is empty, the client
 * is disconnected instead. Connection failure and suspension are ignored.
 */
package com.dalmelin;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

class LocationConnectionCallbacks
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

    LocationConnectionCallbacks(LocationHelper helper)
        {
            this.owner = helper;
        }

        final LocationHelper owner;

        @Override
        public void onConnected(Bundle connectionHint)
        {
            boolean debug = DialogToastActivity.debug;
            if (App.checkPermissions(App.getApplication()))
            {
                // With the debug flag set, the loop stops after registering the first listener.
                for (LocationListenerWrapper listener : (java.util.Collection<LocationListenerWrapper>) LocationHelper.getListeners(this.owner).values())
                {
                    LocationRequest request = LocationRequest.create();
                    // One-shot listeners get high accuracy and others get balanced power. The
                    // interval is the wrapper's minimum time and the smallest displacement is its
                    // minimum distance. Because the fastest interval is fixed at 1000 ms, updates
                    // can still arrive once per second even when the interval is longer.
                    request.setPriority(LocationListenerWrapper.getOneShot(listener) ? LocationRequest.PRIORITY_HIGH_ACCURACY : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                    request.setInterval(LocationListenerWrapper.getMinTime(listener));
                    request.setFastestInterval(1000L);
                    request.setSmallestDisplacement(LocationListenerWrapper.getMinDistance(listener));
                    LocationServices.FusedLocationApi.requestLocationUpdates(LocationHelper.getApiClient(this.owner), request, listener);
                    if (debug) break;
                }
                // With no listeners, nothing was requested, so the client is disconnected rather
                // than left connected.
                if (LocationHelper.getListeners(this.owner).isEmpty()) {
                    LocationHelper.getApiClient(this.owner).disconnect();
                }
            }
        }

        @Override
        public void onConnectionFailed(ConnectionResult result)
        {
        }

        @Override
        public void onConnectionSuspended(int cause)
        {
        }

}
