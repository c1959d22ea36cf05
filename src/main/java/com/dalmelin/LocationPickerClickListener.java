/*
 * On each click, asks the map view of a LocationPicker2 to toggle its location mode, switching it
 * back and forth.
 */
package com.dalmelin;

import android.view.View;

class LocationPickerClickListener implements View.OnClickListener {
    final LocationPicker2 picker;

    LocationPickerClickListener(LocationPicker2 picker1) {
        picker = picker1;
    }

    @Override
    public void onClick(View view) {
        LocationPicker2.getMapView(this.picker).toggleLocationMode();
    }
}
