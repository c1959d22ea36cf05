/*
 * AsyncTask that refreshes a PlaceFinder's fallback data off the main thread and then updates the
 * LocationPicker's list, overlay and map. onPreExecute tells the picker that loading has started.
 * doInBackground forwards to processInBackground, which calls PlaceFinder.refreshFallback.
 * onPostExecute forwards to applyResult, which skips every UI update once the task has been
 * cancelled.
 */
package com.dalmelin;

import android.os.AsyncTask;

class LocationPickerTask extends AsyncTask
{
    PlaceFinder data;
    final LocationPicker picker;
    
    public LocationPickerTask(LocationPicker picker, PlaceFinder data)
    {
        this.picker = picker;
        this.data = data;
    }
    
    protected void applyResult(final Void result)
    {
        if (!this.isCancelled())
        {
            LocationPicker.getPlacesAdapter(this.picker).notifyDataSetChanged();
            LocationPicker.getPlacesOverlay(this.picker).refresh();
            LocationPicker.getMapView(this.picker).invalidate();
            // The picker's scroll listener is enabled only while the data reports fallback mode.
            LocationPicker.getScrollListener(this.picker).setEnabled(this.data.isFallback());
            LocationPicker.onPlacesUpdated(this.picker);
        }
    }
    
    @Override
    protected Object doInBackground(Object[] params)
    {
        return processInBackground((Void[])params);
    }
    
    @Override
    protected void onPostExecute(Object result)
    {
        applyResult((Void) result);
    }
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        LocationPicker.onPlacesLoading(this.picker);
    }
    
    protected Void processInBackground(Void[] params)
    {
        PlaceFinder.refreshFallback(this.data);
        return null;
    }
}
