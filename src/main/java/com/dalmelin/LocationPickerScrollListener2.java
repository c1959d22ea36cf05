/*
 * Loads more place results as the user scrolls near the end of the location list. It counts list
 * items without footers and waits until an earlier load has grown the list. When the last visible
 * row is within five of the end, it starts a PlaceSearchTask with the picker's current places
 * result.
 */
package com.dalmelin;

import android.widget.AbsListView;
import android.widget.ListView;

import com.lanvedor.util.AsyncExecutors;

class LocationPickerScrollListener2 implements AbsListView.OnScrollListener {

    final LocationPicker2 picker;
    private boolean enabled;
    private boolean pendingLoad;
    private int lastCount;

    private LocationPickerScrollListener2(LocationPicker2 picker) {
        this.picker = picker;
        enabled = false;
        pendingLoad = true;
        lastCount = 0;
    }

    LocationPickerScrollListener2(LocationPicker2 picker, LocationPickerClickListener4 unused) {
        this(picker);
    }

    /**
     * Re-arms the listener: after this, the next load waits for the list to grow past zero items.
     */
    public void resetState(boolean enabled) {
        setScrollEnabled(enabled);
        pendingLoad = true;
        lastCount = 0;
    }

    public void setScrollEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (enabled) {
            int itemCount = totalItemCount - ((ListView) absListView).getFooterViewsCount();
            // pendingLoad clears only once the item count exceeds the count recorded at the last
            // load, so at most one load runs per growth of the list.
            if (pendingLoad && itemCount > lastCount) {
                pendingLoad = false;
                lastCount = itemCount;
            }
            if (pendingLoad) {
                return;
            }
            // Example: with 40 items, first visible 30 and 6 visible, 36 >= 35, so a load starts.
            if (firstVisibleItem + visibleItemCount >= itemCount - 5) {
                pendingLoad = true;
                AsyncExecutors.executeTask(new PlaceSearchTask(picker, LocationPicker2.getPlacesResult(picker)), new Void[0]);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
