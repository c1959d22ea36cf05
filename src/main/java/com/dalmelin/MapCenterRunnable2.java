/*
 * Centers the location picker's map on the my-location overlay's current position and sets zoom
 * level 18. Both are reached through the owning click listener's picker.
 */
package com.dalmelin;

class MapCenterRunnable2 implements Runnable {
    final LocationPickerClickListener3 owner;

    MapCenterRunnable2(LocationPickerClickListener3 locationPickerClickListener3) {
        this.owner = locationPickerClickListener3;
    }

    public void run() {
        LocationPicker.getMapView(this.owner.picker).centerOn(LocationPicker.getMyLocationOverlay(this.owner.picker).getMyLocation());
        LocationPicker.getMapView(this.owner.picker).getController().setZoom(18);
    }
}
