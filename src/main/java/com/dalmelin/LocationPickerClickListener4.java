/*
 * Click handler for a LocationPicker2 that shows the map-center info view and hides the info
 * window of the selected place's marker, if one is selected and has a tag.
 */
package com.dalmelin;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

/*package*/ class LocationPickerClickListener4 implements View.OnClickListener
{
    /*package*/ final LocationPicker2 picker;
    
    /*package*/ LocationPickerClickListener4(final LocationPicker2 picker) {
        this.picker = picker;
    }
    
    @Override
    public void onClick(final View view) {
        LocationPicker2.getMapCenterInfo(this.picker).setVisibility(View.VISIBLE);
        // The place and its tag are both checked for null before the tag is cast to a Marker.
        if (LocationPicker2.getSelectedPlace(this.picker) != null && LocationPicker2.getSelectedPlace(this.picker).tag != null) {
            ((Marker)LocationPicker2.getSelectedPlace(this.picker).tag).hideInfoWindow();
        }
    }
}
