package com.dalmelin;

import android.os.AsyncTask;

class LocationPickerTask extends AsyncTask
{
    PlaceFinder data;
    final LocationPicker picker;
    
    public LocationPickerTask(LocationPicker paramLocationPicker, PlaceFinder paramPlaceFinder)
    {
        this.picker = paramLocationPicker;
        this.data = paramPlaceFinder;
    }
    
    protected void applyResult(final Void paramVoid)
    {
        if (!this.isCancelled())
        {
            LocationPicker.getPlacesAdapter(this.picker).notifyDataSetChanged();
            LocationPicker.getPlacesOverlay(this.picker).refresh();
            LocationPicker.getMapView(this.picker).invalidate();
            LocationPicker.getScrollListener(this.picker).setEnabled(this.data.isFallback());
            LocationPicker.onPlacesUpdated(this.picker);
        }
    }
    
    @Override
    protected Object doInBackground(Object[] paramArrayOfObject)
    {
        return processInBackground((Void[])paramArrayOfObject);
    }
    
    @Override
    protected void onPostExecute(Object paramObject)
    {
        applyResult((Void) paramObject);
    }
    
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        LocationPicker.onPlacesLoading(this.picker);
    }
    
    protected Void processInBackground(Void[] paramArrayOfVoid)
    {
        PlaceFinder.refreshFallback(this.data);
        return null;
    }
}
