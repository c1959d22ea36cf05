/*
 * One-shot location listener. On the first non-null fix it logs the fix time and accuracy and
 * passes the Location to a GeocodeLocationRunnable on a background executor for the owning
 * LocationItem. It then unregisters itself from the LocationHelper. The provider and status
 * callbacks do nothing.
 */
package com.dalmelin;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.Log;

final class LocationUpdateListener
    implements LocationListener
{

    /**
     * Log prefix, built once in the static initializer below.
     */
    private static final String strings;
    final LocationItem owner;
    final LocationHelper locationManager;

    LocationUpdateListener(LocationItem locationdata, LocationHelper locationhelper)
    {
        owner = locationdata;
        locationManager = locationhelper;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if(location != null)
        {
            Log.i((new StringBuilder()).append(strings).append(location.getTime()).append(" ").append(location.getAccuracy()).toString());
            AsyncExecutors.execute(new GeocodeLocationRunnable(owner, location));
            // Unregistering after the first fix stops later updates from reaching this listener; a
            // null fix leaves it registered.
            locationManager.removeLocationUpdates(this);
        }
    }

    @Override
    public void onProviderDisabled(String s)
    {
    }

    @Override
    public void onProviderEnabled(String s)
    {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)
    {
    }

    static 
    {
        // Each character is XORed with a key that cycles through five values by position; the
        // result is interned and passed through GB.StartApp.
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; j < i; j++)
        {
            char c = ac[j];
            int k;
            switch(j % 5)
            {
            case 0:
                k = 65;
                break;
            case 1:
                k = 111;
                break;
            case 2:
                k = 122;
                break;
            case 3:
                k = 31;
                break;
            default:
                k = 116;
                break;
            }
            ac[j] = (char)(k ^ c);
        }
        strings = GB.StartApp((new String(ac)).intern());
    }
}
