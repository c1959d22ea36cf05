/*
 * Keeps the picker's current place in step with the map camera. Each camera change copies the
 * target latitude and longitude into it and clears name and address, because those described the
 * earlier position. In full-screen mode it also replaces the pending ReverseGeocodeTask on the
 * background handler with one for the new coordinates.
 */
package com.dalmelin;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class LocationPickerCameraListener implements GoogleMap.OnCameraChangeListener {
    final LocationPicker2 picker;

    LocationPickerCameraListener(LocationPicker2 locationPicker2) {
        this.picker = locationPicker2;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnCameraChangeListener
    public void onCameraChange(CameraPosition cameraPosition) {
        LocationPicker2.getCurrentPlace(this.picker).lat = cameraPosition.target.latitude;
        LocationPicker2.getCurrentPlace(this.picker).lon = cameraPosition.target.longitude;
        LocationPicker2.getCurrentPlace(this.picker).name = null;
        LocationPicker2.getCurrentPlace(this.picker).address = null;
        if (LocationPicker2.isFullScreen(this.picker)) {
            // removeCallbacks drops only a queued run of the previous task, so a burst of camera
            // moves leaves just the latest one waiting; a run already executing is not stopped.
            LocationPicker2.getBackgroundHandler(this.picker).removeCallbacks(LocationPicker2.getPhotoLoader(this.picker));
            LocationPicker2.setPhotoLoader(this.picker, new ReverseGeocodeTask(this.picker, cameraPosition.target.latitude, cameraPosition.target.longitude));
            LocationPicker2.getBackgroundHandler(this.picker).post(LocationPicker2.getPhotoLoader(this.picker));
        }
    }
}
