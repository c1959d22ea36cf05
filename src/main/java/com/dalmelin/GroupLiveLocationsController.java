/*
 * Group-chat version of LiveLocationsController that moves the camera of
 * GroupChatLiveLocationsActivity2's map. A location update selects the given location, marks the
 * user as interacting and moves the camera to it. Each tick rebuilds the markers and keeps the
 * selected location away from the screen edges. When nothing is selected, a tick fits the map to
 * all markers unless the user is interacting.
 */
package com.dalmelin;

import android.graphics.Point;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.dalmelin.protocol.GeoLocation;

class GroupLiveLocationsController extends LiveLocationsController {

	/**
	 * Activity whose map, map view and selection state every method here reads and changes through
	 * its static accessors.
	 */
	final GroupChatLiveLocationsActivity2 activity5;

	GroupLiveLocationsController(GroupChatLiveLocationsActivity2 grouplivelocationsactivity2) {
		activity5 = grouplivelocationsactivity2;
	}

	@Override
	public Location getLastLocation() {
		return GroupChatLiveLocationsActivity2.getMap(activity5).getMyLocation();
	}

	@Override
	public void onLocationUpdate(GeoLocation geolocation, boolean flag) {
		boolean debugMode = DialogToastActivity.debugMode;
		// Setting the interacting flag makes later ticks skip fitBoundsAnimatedOf, so the map
		// stops refitting after the user picks a location.
		GroupChatLiveLocationsActivity2.setSelectedMessage(activity5, geolocation);
		GroupChatLiveLocationsActivity2.setUserInteracting(activity5, true);
		GroupChatLiveLocationsActivity2.getMapView(activity5).setLocationMode(2);
		LatLng latlng = new LatLng(geolocation.latitude, geolocation.longitude);

		// The zoomed animation is used only when flag is set, the camera is zoomed out past 17,
		// and the point lies strictly inside the view (x and y above 0 and below width and
		// height). Otherwise the camera only pans to the point at its current zoom.
		if (flag && GroupChatLiveLocationsActivity2.getMap(activity5).getCameraPosition().zoom < 17F) {
			Point point = GroupChatLiveLocationsActivity2.getMap(activity5).getProjection().toScreenLocation(latlng);
			if (point.x > 0 && point.y > 0 && point.x < GroupChatLiveLocationsActivity2.getMapView(activity5).getWidth() && point.y < GroupChatLiveLocationsActivity2.getMapView(activity5).getHeight()) {
				GroupChatLiveLocationsActivity2.getMap(activity5).animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(latlng).zoom(GroupChatLiveLocationsActivity2.zoomForScale(activity5, geolocation.bearing)).build()));
			} else {
				GroupChatLiveLocationsActivity2.getMap(activity5).animateCamera(CameraUpdateFactory.newLatLng(latlng));
				if(debugMode) GroupChatLiveLocationsActivity2.getMap(activity5).animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(latlng).zoom(GroupChatLiveLocationsActivity2.zoomForScale(activity5, geolocation.bearing)).build()));
			}
			if(debugMode) GroupChatLiveLocationsActivity2.getMap(activity5).animateCamera(CameraUpdateFactory.newLatLng(latlng));
		} else {
			GroupChatLiveLocationsActivity2.getMap(activity5).animateCamera(CameraUpdateFactory.newLatLng(latlng));
		}

		// Markers are rebuilt after the camera call so the new selection is drawn.
		GroupChatLiveLocationsActivity2.rebuildMarkersOf(activity5);
	}

	@Override
	public void onTick() {
		boolean debugMode = DialogToastActivity.debugMode;

		GroupChatLiveLocationsActivity2.rebuildMarkersOf(activity5);
		if (GroupChatLiveLocationsActivity2.getSelectedMessage(activity5) != null) {
			LatLng latlng = new LatLng(GroupChatLiveLocationsActivity2.getSelectedMessage(activity5).latitude, GroupChatLiveLocationsActivity2.getSelectedMessage(activity5).longitude);
			Point point = GroupChatLiveLocationsActivity2.getMap(activity5).getProjection().toScreenLocation(latlng);
			// The edge margin is 48 density-independent pixels in screen pixels; for example,
			// density 2.0 gives a margin of 96 px.
			int i = (int) (AppConfig2.getInstance().density * 48F);
			// Moves the camera only when the selected point lies within the margin of an edge or
			// off screen; a point well inside the view leaves the camera alone.
			if (point.x < i || point.y < i || point.x > GroupChatLiveLocationsActivity2.getMapView(activity5).getWidth() - i || point.y > GroupChatLiveLocationsActivity2.getMapView(activity5).getHeight() - i) {
				float f = GroupChatLiveLocationsActivity2.zoomForScale(activity5, GroupChatLiveLocationsActivity2.getSelectedMessage(activity5).bearing);
				// When the computed zoom f is closer in than the current zoom, the camera only
				// pans and keeps the current zoom. Otherwise it animates to f. For example, with
				// the current zoom at 15, an f of 16 only pans, while an f of 13 zooms out to 13.
				if (f > GroupChatLiveLocationsActivity2.getMap(activity5).getCameraPosition().zoom) {
				
					GroupChatLiveLocationsActivity2.getMap(activity5).animateCamera(CameraUpdateFactory.newLatLng(latlng));
										if(debugMode) GroupChatLiveLocationsActivity2.getMap(activity5).animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(latlng).zoom(f).build()));
				} else {
					GroupChatLiveLocationsActivity2.getMap(activity5).animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(latlng).zoom(f).build()));
				}
			}
		// When a location is selected, the method returns here unless debugMode is set. So bounds
		// fitting below normally runs only when nothing is selected.
		if(!debugMode) {return;}}
		if (!GroupChatLiveLocationsActivity2.isUserInteracting(activity5)) {
			GroupChatLiveLocationsActivity2.fitBoundsAnimatedOf(activity5);
		}
	}
}
