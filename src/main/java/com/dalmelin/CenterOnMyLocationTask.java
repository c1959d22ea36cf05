/*
 * Centres the LocationPicker's map view on the location its my-location overlay reports. The
 * location is read when run executes, not when the task is built.
 */
package com.dalmelin;

class CenterOnMyLocationTask implements Runnable {
    final LocationPicker picker;

    CenterOnMyLocationTask(LocationPicker locationPicker) {
        this.picker = locationPicker;
    }

    @Override
    public void run() {
        LocationPicker.getMapView(this.picker).centerOn(LocationPicker.getMyLocationOverlay(this.picker).getMyLocation());
    }
}
