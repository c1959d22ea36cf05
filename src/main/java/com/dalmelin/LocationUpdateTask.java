package com.dalmelin;

import android.location.Location;

class LocationUpdateTask implements Runnable {
    final LocationPickerHolder holder;
    final boolean force;
    final Location location;

    LocationUpdateTask(LocationPickerHolder locationPickerHolder, boolean z, Location location) {
        this.holder = locationPickerHolder;
        this.force = z;
        this.location = location;
    }

    @Override
    public void run() {
        if (LocationPicker.getCurrentLocation(this.holder.picker) == null || this.force) {
            LocationPicker.getLocationHelper(this.holder.picker).update(LocationPicker.getMap(this.holder.picker).getMyLocation());
            LocationPicker.showLocation(this.holder.picker, this.location, Math.max((int) this.location.getAccuracy(), 100), null, true);
        }
    }
}
