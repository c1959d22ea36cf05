/*
 * Searches for places near a location and shows them on LocationPicker's map and list.
 * doInBackground runs PlaceFinder.lookup on the worker thread, and onPostExecute hands the result
 * to showResults on the UI thread. If the task was cancelled, the picker is left unchanged.
 * Otherwise showResults stores the results, toggles the progress and empty views, refreshes
 * markers, list, overlay and map, and can fit the map to the results. It then resets the scroll
 * listener with the finder's fallback flag.
 */
package com.dalmelin;

import android.location.Location;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;

import java.util.List;

/**
 * The raw AsyncTask type leads to the casts in doInBackground and onPostExecute.
 */
class PlacesSearchTask extends AsyncTask {
    final LocationPicker picker;
    private Location location;
    private String query;
    private int radius;
    private boolean zoomToResults;

    protected PlacesSearchTask(LocationPicker locationPicker, Location location, int radius, String query, boolean zoomToResults) {
        this.picker = locationPicker;
        this.location = location;
        this.query = query;
        this.radius = radius;
        this.zoomToResults = zoomToResults;
    }

    protected PlaceFinder searchPlaces(Void... voidArr) {
        return PlaceFinder.lookup(this.location, this.radius, this.query);
    }

    protected void showResults(PlaceFinder placeFinder) {
        boolean debugMode = DialogToastActivity.debugMode;
        // A cancelled search never touches the picker, so a newer search's results are not
        // overwritten.
        if (!isCancelled()) {
            LocationPicker.setResults(this.picker, placeFinder);
            LocationPicker.getProgressView(this.picker).setVisibility(View.GONE);
            // The check reads back the finder that setResults just stored.
            if (LocationPicker.getPlaceFinder(this.picker).hasNoPlaces()) {
                Toast.makeText(this.picker.getApplicationContext(), this.picker.getString(R.string.no_places_found), 1).show();
                this.picker.findViewById(R.id.places_empty).setVisibility(View.VISIBLE);
                if (debugMode) {
                    this.picker.findViewById(R.id.places_empty).setVisibility(View.GONE);
                }
            } else {
                this.picker.findViewById(R.id.places_empty).setVisibility(View.GONE);
            }
            LocationPicker.refreshMarkers(this.picker);
            LocationPicker.getAdapter(this.picker).notifyDataSetChanged();
            LocationPicker.getMarkerOverlay(this.picker).refresh();
            LocationPicker.getMapView(this.picker).invalidate();
            // Fitting happens only when requested and when there is at least one place. The bounds
            // start inverted (minimum 180/90, maximum -180/-90), so the first place sets all four
            // values.
            if (this.zoomToResults && !LocationPicker.getPlaceFinder(this.picker).hasNoPlaces()) {
                double minLon = 180.0d;
                double maxLon = -180.0d;
                double maxLat = -90.0d;
                double minLat = 90.0d;
                for (PlaceInfo placeInfo : (List<PlaceInfo>) LocationPicker.getPlaceFinder(this.picker).getPlaces()) {
                    minLat = Math.min(minLat, placeInfo.lat);
                    maxLat = Math.max(maxLat, placeInfo.lat);
                    minLon = Math.min(minLon, placeInfo.lon);
                    maxLon = Math.max(maxLon, placeInfo.lon);
                    if (debugMode) {
                        break;
                    }
                }
                // GeoPoint takes microdegrees. For example, latitudes 10.0 and 10.2 give a centre
                // of 10.1, which becomes 10100000.
                GeoPoint center = new GeoPoint((int) ((minLat + maxLat) * 1E06 / 2.0d), (int) ((minLon + maxLon) * 1E06 / 2.0d));
                LocationPicker.getMapView(this.picker).getController().setCenter(center);
                // The spans are padded by 20% so edge markers stay inside the view. A latitude
                // span of 0.2 degrees becomes 240000 microdegrees.
                int latSpan = (int) ((maxLat - minLat) * 1.2d * 1E06);
                int lonSpan = (int) ((maxLon - minLon) * 1.2d * 1E06);
                // A single place gives a zero span, so a fixed zoom of 18 is used instead of
                // zoomToSpan.
                if (LocationPicker.getPlaceFinder(this.picker).getPlaceCount() <= 1) {
                    LocationPicker.getMapView(this.picker).getController().setZoom(18);
                    if (debugMode) {
                        LocationPicker.getMapView(this.picker).getController().zoomToSpan(latSpan, lonSpan);
                    }
                } else {
                    LocationPicker.getMapView(this.picker).getController().zoomToSpan(latSpan, lonSpan);
                }
            }
            // Runs for every uncancelled result, whether or not the map was fitted.
            LocationPicker.getScrollListener(this.picker).reset(LocationPicker.getPlaceFinder(this.picker).isFallback());
        }
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return searchPlaces((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showResults((PlaceFinder) obj);
    }
}
