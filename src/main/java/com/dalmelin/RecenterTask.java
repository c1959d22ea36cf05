/*
 * Sets the view's stored location mode to LOCATION_MODE_COMPASS through the static accessor; the
 * task does nothing else.
 */
package com.dalmelin;

/** Once the map has turned to the compass bearing, it follows the compass from then on. */
class RecenterTask implements Runnable {
    final GoogleMapView2 view;

    RecenterTask(GoogleMapView2 view) {
        this.view = view;
    }

    @Override
    public void run() {
        GoogleMapView2.storeLocationMode(this.view, GoogleMapView2.LOCATION_MODE_COMPASS);
    }
}
