/*
 * Runnable that centers the activity's map view on the user's current location, but only while the
 * location adapter holds no items.
 */
package com.dalmelin;

class CenterOnMyLocationRunnable implements Runnable {
	final GroupChatLiveLocationsActivity activity;

    CenterOnMyLocationRunnable(GroupChatLiveLocationsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (GroupChatLiveLocationsActivity.getLocationAdapter(this.activity).items.size() == 0) {
            GroupChatLiveLocationsActivity.getMapView(this.activity).centerOn(GroupChatLiveLocationsActivity.getMyLocationOverlay(this.activity).getMyLocation());
        }
    }
}
