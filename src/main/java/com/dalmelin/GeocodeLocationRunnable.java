/*
 * Resolves a location's locality name and saves it together with the coordinates. The constructor
 * copies latitude, longitude and accuracy into the LocationItem immediately. run then
 * reverse-geocodes the first address and stores everything through SessionManager. Finally it
 * posts RefreshTask2 to the main handler.
 */
package com.dalmelin;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

class GeocodeLocationRunnable implements Runnable {
    private Location location;
    private LocationItem state;

    public GeocodeLocationRunnable(LocationItem locationItem, Location location) {
        this.state = locationItem;
        this.location = location;
        locationItem.latitude = location.getLatitude();
        locationItem.longitude = location.getLongitude();
        locationItem.accuracy = location.getAccuracy();
    }

    @Override
    public void run() {
        // The Geocoder uses the app's current locale, so the locality comes back in that language.
        Geocoder geocoder = new Geocoder(App.getApplication(), LocaleManager.getCurrentLocale());
        try {
            // getFromLocation blocks on I/O and can throw. A failure or an empty list leaves
            // locality as it was, and the save below still happens.
            List fromLocation = geocoder.getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 1);
            if (fromLocation != null) {
                try {
                    if (!fromLocation.isEmpty()) {
                        Address address = (Address) fromLocation.get(0);
                        this.state.locality = address.getLocality();
                    }
                } catch (Exception e) {
                            throw e;
                }
            }
        } catch (Exception e2) {
            }
        SessionManager.getInstance().saveLocation(this.state.id, this.state.latitude, this.state.longitude, this.state.accuracy, this.state.locality);
        App.instance.getMainHandler().post(new RefreshTask2(this));
    }
}
