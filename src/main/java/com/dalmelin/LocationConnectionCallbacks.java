package com.dalmelin;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

class LocationConnectionCallbacks
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{

    LocationConnectionCallbacks(LocationHelper paramLocationHelper)
        {
            this.owner = paramLocationHelper;
        }

        final LocationHelper owner;

        @Override
        public void onConnected(Bundle paramBundle)
        {
            boolean debug = DialogToastActivity.debug;
            if (App.checkPermissions(App.getApplication()))
            {
                for (LocationListenerWrapper localLocationListenerWrapper : (java.util.Collection<LocationListenerWrapper>) LocationHelper.getListeners(this.owner).values())
                {
                    LocationRequest localLocationRequest = LocationRequest.create();
                    localLocationRequest.setPriority(LocationListenerWrapper.getOneShot(localLocationListenerWrapper) ? 100 : 102);
                    localLocationRequest.setInterval(LocationListenerWrapper.getMinTime(localLocationListenerWrapper));
                    localLocationRequest.setFastestInterval(1000L);
                    localLocationRequest.setSmallestDisplacement(LocationListenerWrapper.getMinDistance(localLocationListenerWrapper));
                    LocationServices.FusedLocationApi.requestLocationUpdates(LocationHelper.getApiClient(this.owner), localLocationRequest, localLocationListenerWrapper);
                    if (debug) break;
                }
                if (LocationHelper.getListeners(this.owner).isEmpty()) {
                    LocationHelper.getApiClient(this.owner).disconnect();
                }
            }
        }

        @Override
        public void onConnectionFailed(ConnectionResult paramConnectionResult)
        {
        }

        @Override
        public void onConnectionSuspended(int paramInt)
        {
        }

}
