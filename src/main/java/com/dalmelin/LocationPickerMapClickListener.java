/*
 * Map tap handler for the location picker: a tap anywhere on the map clears the current place
 * selection and hides the map-center info view.
 */
package com.dalmelin;

import android.view.View;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class LocationPickerMapClickListener implements GoogleMap.OnMapClickListener
{
	final LocationPicker2 picker;
	
	LocationPickerMapClickListener(LocationPicker2 picker) {
		this.picker = picker;
	}

    @Override
    public void onMapClick(final LatLng latLng) {
        // The selected place keeps its marker in tag. That marker goes back to the green icon, the
        // selection is cleared, and the places list is refreshed to drop its highlight.
        if (LocationPicker2.getSelectedPlace(this.picker) != null) {
            if (LocationPicker2.getSelectedPlace(this.picker).tag != null) {
                ((Marker)LocationPicker2.getSelectedPlace(this.picker).tag).setIcon(LocationPicker2.getGreenMarkerIcon(this.picker));
            }
            LocationPicker2.setSelectedPlace(this.picker, null);
            LocationPicker2.getPlacesAdapter(this.picker).notifyDataSetChanged();
        }
        // Runs whether or not a place was selected.
        LocationPicker2.getMapCenterInfo(this.picker).setVisibility(View.GONE);
    }
}
