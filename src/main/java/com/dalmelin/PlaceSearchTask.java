/*
 * Refreshes a PlaceFinder's fallback results on a background thread while the LocationPicker2
 * shows a loading state. Afterwards it updates the picker's places list, markers, scroll setting
 * and attributions.
 */
package com.dalmelin;

import android.os.AsyncTask;

class PlaceSearchTask extends AsyncTask<Void, Void, Void> {
    final LocationPicker2 picker;

    PlaceFinder finder;

    public PlaceSearchTask(LocationPicker2 locationPicker2, PlaceFinder placeFinder) {
        this.picker = locationPicker2;

        this.finder = placeFinder;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the main thread, so it touches no views; all UI work waits for onPostExecute.
        PlaceFinder.refreshFallback(this.finder);


        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

            // A cancelled task leaves the picker unchanged.
            if (!isCancelled()) {
                LocationPicker2.getPlacesAdapter(this.picker).notifyDataSetChanged();
                LocationPicker2.refreshMarkers(this.picker);
                // Scrolling is enabled only while the finder reports fallback results.
                LocationPicker2.getScrollListener(this.picker).setScrollEnabled(this.finder.isFallback());
                LocationPicker2.refreshAttributions(this.picker);
            }

    }

    @Override
    protected void onPreExecute() {

            super.onPreExecute();
            LocationPicker2.showLoadingState(this.picker);

    }
}
