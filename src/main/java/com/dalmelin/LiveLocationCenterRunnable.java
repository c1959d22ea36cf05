/*
 * Moves the live-locations map to the user's current position with animation. If the map is zoomed
 * out past level 17 it zooms in to 17, and it keeps any closer zoom.
 */
package com.dalmelin;

class LiveLocationCenterRunnable implements Runnable
{
    final LiveLocationsClickListener listener;
    
    LiveLocationCenterRunnable(final LiveLocationsClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        GroupChatLiveLocationsActivity.getMapView(this.listener.activity).getController().animateTo(GroupChatLiveLocationsActivity.getMyLocationOverlay(this.listener.activity).getMyLocation());
        if (GroupChatLiveLocationsActivity.getMapView(this.listener.activity).getZoomLevel() < 17) {
            GroupChatLiveLocationsActivity.getMapView(this.listener.activity).getController().setZoom(17);
        }
    }
}
