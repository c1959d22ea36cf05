package com.dalmelin;

class MapCenterRunnable2 implements Runnable {
    final LocationPickerClickListener3 owner;

    MapCenterRunnable2(LocationPickerClickListener3 locationPickerClickListener3) {
        this.owner = locationPickerClickListener3;
    }

    public void run() {
        LocationPicker.getMap(this.owner.picker).moveTo(LocationPicker.getLocationProvider(this.owner.picker).getMyLocation());
        LocationPicker.getMap(this.owner.picker).getController().setZoom(18);
    }
}
