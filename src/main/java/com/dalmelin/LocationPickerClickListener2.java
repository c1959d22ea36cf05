/*
 * Sends the user to the app's settings screen by calling App.openAppSettings with the
 * LocationPicker it was given.
 */
package com.dalmelin;

import android.view.View;

import com.lanvedor.util.DebouncedClickListener;

class LocationPickerClickListener2 extends DebouncedClickListener {

    final LocationPicker picker;

    LocationPickerClickListener2(LocationPicker picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onDebouncedClick(View view) {
        App.openAppSettings(picker);
    }

}
