/*
 * Moves map positions between a live-location controller and GroupChatLiveLocationsActivity.
 * getLastLocation turns the overlay's micro-degree GeoPoint into a Location. onLocationUpdate
 * stores the new position and pans the map to it. onTick refreshes the views and presenter,
 * centers once on the shared locations and follows the user's own location.
 */
package com.dalmelin;

import android.location.Location;

import com.google.android.maps.GeoPoint;

class LiveLocationProvider extends LiveLocationsController {
    /**
     * Set the first time the store has items, so centerOnLocations runs once per provider; it is
     * never reset.
     */
    boolean hasCentered;
    final GroupChatLiveLocationsActivity activity4;

    LiveLocationProvider(GroupChatLiveLocationsActivity activity) {
        activity4 = activity;
    }

    @Override
    public Location getLastLocation() {

            // When the overlay has no fix, a Location with default coordinates is returned instead
            // of null.
            Location loc = new Location("");
        GeoPoint geoPoint =  GroupChatLiveLocationsActivity.getMyLocationOverlay(activity4).getMyLocation();
        if (geoPoint != null) {
            // E6 values are millionths of a degree: 52520008 becomes 52.520008.
            loc.setLatitude(((geoPoint.getLatitudeE6() / 1000000.0)));
            loc.setLongitude((geoPoint.getLongitudeE6() / 1000000.0));
        }
        return loc;

    }

    @Override
    public void onLocationUpdate(com.dalmelin.protocol.GeoLocation loc, boolean accurate) {
        GroupChatLiveLocationsActivity.setCurrentLocation(activity4,loc);
        // Converts back to millionths of a degree and truncates: 52.5200089 becomes 52520008.
        final GeoPoint geoPoint = new GeoPoint(
                (int) (loc.latitude * 1e6),
                (int) (loc.longitude * 1e6));

            GroupChatLiveLocationsActivity.getMapView(activity4).getController().animateTo(geoPoint);
            if (accurate) {

            // Only accurate fixes change the zoom, and only inward to 17; a closer zoom is kept.
            if(GroupChatLiveLocationsActivity.getMapView(activity4).getZoomLevel()<17)
                GroupChatLiveLocationsActivity.getMapView(activity4).getController().setZoom(17);
            }

        GroupChatLiveLocationsActivity.refreshViews(activity4);
    }

    @Override
    public void onTick() {
        GroupChatLiveLocationsActivity.refreshViews(activity4);

        GroupChatLiveLocationsActivity.getPresenter(activity4).refresh();
        if (!hasCentered) {
            if ((!GroupChatLiveLocationsActivity.getStore(activity4).items.isEmpty())) {
                hasCentered = true;
                GroupChatLiveLocationsActivity.centerOnLocations(activity4);
            }
        }

        if(GroupChatLiveLocationsActivity.getSelfLocation(activity4)!=null ) {
            final GeoPoint geoPoint = new GeoPoint(
                    (int) (GroupChatLiveLocationsActivity.getSelfLocation(activity4).latitude * 1e6),
                    (int) (GroupChatLiveLocationsActivity.getSelfLocation(activity4).longitude * 1e6));
            GroupChatLiveLocationsActivity.getMapView(activity4).getController().animateTo(geoPoint);
        }
    }
}
