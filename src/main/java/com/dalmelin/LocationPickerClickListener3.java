/*
 * Click handler that asks the picker's my-location overlay to run a new MapCenterRunnable2 on the
 * first location fix, passing this listener to it.
 */
package com.dalmelin;

import android.view.View;

class LocationPickerClickListener3
        implements View.OnClickListener
{
     final LocationPicker picker;

     LocationPickerClickListener3(LocationPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        LocationPicker.getMyLocationOverlay(this.picker).runOnFirstFix(new MapCenterRunnable2(this));
    }
}
