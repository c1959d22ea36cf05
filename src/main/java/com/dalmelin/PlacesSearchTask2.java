/*
 * Background place search for the location picker. doInBackground runs PlaceFinder.lookup with the
 * location, limit and query. Back on the UI thread, showResults stores the result on the picker
 * and hides both progress bars. It then shows or hides the empty view, refreshes attributions,
 * list and markers, and, when fitBounds is set, moves the camera over the places found. Last, it
 * resets the picker's scroll listener.
 */
package com.dalmelin;

import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

class PlacesSearchTask2
        extends AsyncTask<Void, Void, PlaceFinder> {

    /**
     * Search inputs captured at construction and read in doInBackground.
     */
    private Location location;
    private int limit;
    final LocationPicker2 picker;
    private String query;
    /**
     * When true and places were found, the camera is moved to show them.
     */
    private boolean fitBounds;

    protected PlacesSearchTask2(LocationPicker2 picker, Location location, int limit, String query, boolean fitBounds) {
        this.picker = picker;
        this.location = location;
        this.query = query;
        this.limit = limit;
        this.fitBounds = fitBounds;
    }

    @Override
    protected PlaceFinder doInBackground(Void[] params) {
        return PlaceFinder.lookup(location, limit, query);
    }

    @Override
    protected void onPostExecute(PlaceFinder result) {
        // Delegates to showResults, which holds all the UI work.
        showResults(result);
    }

    protected void showResults(PlaceFinder result) {
        boolean debugMode = DialogToastActivity.debugMode;
        // A cancelled task returns without touching the picker's stored result or views.
        if (!this.isCancelled()) {
            LocationPicker2.setPlacesResult(picker, result);
            LocationPicker2.getSmallProgressBar(picker).setVisibility(View.GONE);
            LocationPicker2.getMapProgressBar(picker).setVisibility(View.GONE);

            if (LocationPicker2.getPlacesResult(picker).hasNoPlaces()) {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast toast = Toast.makeText(picker.getApplicationContext(), picker.getString(R.string.no_places_found), 1);
                toast.show();
                picker.findViewById(R.id.places_empty).setVisibility(View.VISIBLE);
                if (debugMode) {
                    picker.findViewById(R.id.places_empty).setVisibility(View.GONE);
                }
            } else {
                picker.findViewById(R.id.places_empty).setVisibility(View.GONE);
            }

            // Attributions, list and markers are refreshed only after the new result is stored, so
            // each of them reads it.
            LocationPicker2.refreshAttributions(picker);
            LocationPicker2.getPlacesAdapter(picker).notifyDataSetChanged();

            LocationPicker2.refreshMarkers(picker);
            if (fitBounds && !LocationPicker2.getPlacesResult(picker).hasNoPlaces()) {
                // The bounds start inverted, with each minimum at its largest legal value and each
                // maximum at its smallest, so the first place sets all four.
                double minLatitude = 90.0;
                double maxLatitude = -90.0;
                double minLongitude = 180.0;
                double maxLongitude = -180.0;
                for (PlaceInfo place : (List<PlaceInfo>) LocationPicker2.getPlacesResult(picker).getPlaces()) {
                    minLatitude = Math.min(minLatitude, place.lat);
                    maxLatitude = Math.max(maxLatitude, place.lat);
                    minLongitude = Math.min(minLongitude, place.lon);
                    maxLongitude = Math.max(maxLongitude, place.lon);
                    if (debugMode) {
                        break;
                    }
                }
                // With one place the minimum equals the maximum. For example, a place at 52.0,
                // 13.0 centres the camera on that point and zooms to level 18 instead of fitting a
                // zero-size box.
                boolean singlePlace = LocationPicker2.getPlacesResult(picker).getPlaceCount() <= 1;
                if (singlePlace) {
                    double latitude = (minLatitude + maxLatitude) / 2.0;
                    double longitude = (minLongitude + maxLongitude) / 2.0;
                    LocationPicker2.getGoogleMap(picker).animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
                    LocationPicker2.getGoogleMap(picker).animateCamera(CameraUpdateFactory.zoomTo(18f));
                }

                if (!singlePlace || debugMode) {
                    // The corners are south-west and north-east. Padding is 16 scaled by screen
                    // density, so density 2 gives 32 pixels.
                    LatLngBounds bounds = new LatLngBounds(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude));
                    LocationPicker2.getGoogleMap(picker).animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (AppConfig2.getInstance().density * 16f)));
                }

            }
            // Runs for every uncancelled result, telling the scroll listener whether this result
            // is a fallback.
            LocationPicker2.getScrollListener(picker).resetState(LocationPicker2.getPlacesResult(picker).isFallback());
        }
    }
}
