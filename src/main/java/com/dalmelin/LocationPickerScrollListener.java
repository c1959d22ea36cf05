/*
 * Scroll listener that pages more results into a LocationPicker list as the user nears its end.
 * loadPending blocks new requests until the item count grows past lastCount, so one
 * LocationPickerTask is started per page. reset() re-arms this state for a fresh list.
 */
package com.dalmelin;

import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvedor.util.AsyncExecutors;

class LocationPickerScrollListener implements AbsListView.OnScrollListener {
    private boolean loadEnabled;
    private boolean loadPending;
    private int lastCount;
    final LocationPicker picker;

    private LocationPickerScrollListener(LocationPicker locationPicker) {
        this.picker = locationPicker;
        this.loadEnabled = false;
        // Starting as pending means no request fires until the first batch of items arrives.
        this.loadPending = true;
        this.lastCount = 0;
    }

    public void setEnabled(boolean enabled) {
        this.loadEnabled = enabled;
    }

    public void reset(boolean enabled) {
        setEnabled(enabled);
        this.loadPending = true;
        this.lastCount = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.loadEnabled) {
            // The view is cast to ListView, and footer rows are subtracted so that only data items
            // are counted.
            totalItemCount -= ((ListView) view).getFooterViewsCount();
            // A count above lastCount means the requested page has arrived, which clears the
            // pending flag and records the new size.
            if (this.loadPending && totalItemCount > this.lastCount) {
                this.loadPending = false;
                this.lastCount = totalItemCount;
            }
            // Fires when the last visible item is within five of the end. Example: with 40 items,
            // first visible 30 and 6 visible, 36 >= 35 requests the next page.
            if (!this.loadPending && firstVisibleItem + visibleItemCount >= totalItemCount - 5) {
                this.loadPending = true;
                AsyncExecutors.executeTask(new LocationPickerTask(this.picker, LocationPicker.getNextPageQuery(this.picker)), new Void[0]);
            }
        }
    }

    LocationPickerScrollListener(LocationPicker locationPicker, LocationPickerHolder holder) {
        this(locationPicker);
    }
}
