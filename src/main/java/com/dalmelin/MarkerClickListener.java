/*
 * Marker click handler for the location picker. It turns the previously selected marker green and
 * the clicked one red, selects the place whose tag is the clicked marker, and then refreshes the
 * places list and scrolls it to that place. The return value tells the map whether the click was
 * consumed.
 */
package com.dalmelin;

import android.os.Build;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.Iterator;
import java.util.List;

class MarkerClickListener implements GoogleMap.OnMarkerClickListener {

    final LocationPicker2 picker;

    MarkerClickListener(LocationPicker2 picker) {
        this.picker = picker;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // debugMode changes both the search loop and the scrolling below, so it is read once at
        // the start.
        boolean flag = DialogToastActivity.debugMode;
        // A marker with a null id is ignored, and the click is not consumed.
        if (marker.getId() != null) {
            if (LocationPicker2.getSelectedPlace(picker) != null && LocationPicker2.getSelectedPlace(picker).tag != null)
                ((Marker) LocationPicker2.getSelectedPlace(picker).tag).setIcon(LocationPicker2.getGreenMarkerIcon(picker));
            marker.setIcon(LocationPicker2.getRedMarkerIcon(picker));
            PlaceInfo placeinfo;
            // Without debugMode the search stops at the first matching place; with it, the loop
            // ends after the first place, whether or not it matches.
            for (Iterator<PlaceInfo> iterator = ((List<PlaceInfo>) LocationPicker2.getPlacesResult(picker).getPlaces()).iterator(); iterator.hasNext(); ) {
                placeinfo = iterator.next();
                if (marker.equals(placeinfo.tag)) {
                    LocationPicker2.setSelectedPlace(picker, placeinfo);
                    if (!flag) break;
                }
                if (flag) break;
            }

            // If no place matched, the earlier selection is kept, and this index refers to it; a
            // negative index skips the list update.
            int i = LocationPicker2.getPlacesResult(picker).indexOfPlace(LocationPicker2.getSelectedPlace(picker));
            if (i >= 0) {
                LocationPicker2.getPlacesAdapter(picker).notifyDataSetChanged();
                // smoothScrollToPosition needs API level 8; older versions jump straight there
                // with setSelection.
                if (Build.VERSION.SDK_INT >= 8) {
                    LocationPicker2.getPlacesList(picker).smoothScrollToPosition(i);
                    if (flag)
                        LocationPicker2.getPlacesList(picker).setSelection(i);
                } else {
                    LocationPicker2.getPlacesList(picker).setSelection(i);
                }
            }
            LocationPicker2.getMapCenterInfo(picker).setVisibility(View.GONE);
            LocationPicker2.getMapCenterView(picker).setVisibility(View.GONE);
            // Returning true consumes the click and suppresses the map's default marker behavior;
            // this happens only while the places holder is visible.
            return LocationPicker2.getPlacesHolder(picker).getVisibility() == View.VISIBLE;

        }
        return false;
    }
}
