/*
 * Toolbar menu handler for LocationPicker: item id 0 opens search, and item id 1 clears the
 * picked-place flag and moves the map to the picker's current location.
 */
package com.dalmelin;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class LocationPickerMenuListener implements Toolbar.OnMenuItemClickListener {
    final LocationPicker picker;

    LocationPickerMenuListener(LocationPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                picker.onSearchRequested();
                return true;
            case 1:
                LocationPicker.setPlacePicked(picker, false);
                // The picker's current location must be known here, since both coordinates are
                // read from getMyLocation.
                LocationPicker.moveToLocation(picker, LocationPicker.getMyLocation(picker).getLatitude(), LocationPicker.getMyLocation(picker).getLongitude(), null, false);
                return true;
            default:
                // Returning false reports the item as not consumed, so the toolbar can pass it on.
                return false;
        }
    }
}
