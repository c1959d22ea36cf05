/*
 * Toggle handler for the location picker's fullscreen map button. It flips the picker's fullscreen
 * flag, refreshes the permission views, and then applies one of two states. When the flag becomes
 * true, the map frame gets a weighted share of height, the camera zooms in half a level, the
 * selected marker's info window shows and the center info gives way to the center view. When it
 * becomes false, the camera zooms back out half a level with tilt and bearing reset, the info
 * window hides and the center view is hidden. The button icon is swapped to match.
 */
package com.dalmelin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

class MapFullscreenToggleListener implements View.OnClickListener {

    final LocationPicker2 picker;
    final ImageView imageView;

    MapFullscreenToggleListener(LocationPicker2 locationPicker2, ImageView imageview) {
        picker = locationPicker2;
        imageView = imageview;
    }
    @Override
    public void onClick(View v) {
        // The flag is flipped first, so every later read sees the new state.
        LocationPicker2.setFullScreen(picker, !LocationPicker2.isFullScreen(picker));
        LocationPicker2.refreshPermissionViews(picker);
        boolean flag = LocationPicker2.isFullScreen(picker);
        if (flag) {
            ViewGroup mapFrame = (ViewGroup) picker.findViewById(R.id.map_frame);
            if (mapFrame != null) {
                // Width MATCH_PARENT (-1) and height 0, so the frame's height comes from weight
                // 0.4 in its LinearLayout parent.
                android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-1, 0);
                layoutparams.weight = 0.4F;
                mapFrame.setLayoutParams(layoutparams);
            }
            imageView.setImageResource(R.drawable.btn_map_fullscreen_off);
            if (LocationPicker2.getGoogleMap(picker) != null) {
                LocationPicker2.getGoogleMap(picker).animateCamera(CameraUpdateFactory.zoomBy(0.5F));
                // A place's tag holds its map Marker; a place without one is skipped.
                if (LocationPicker2.getSelectedPlace(picker) != null && LocationPicker2.getSelectedPlace(picker).tag != null)
                    ((Marker) LocationPicker2.getSelectedPlace(picker).tag).showInfoWindow();
            }
            LocationPicker2.getMapCenterInfo(picker).setVisibility(View.GONE);
            LocationPicker2.getMapCenterView(picker).setVisibility(View.VISIBLE);
	    // When debugMode is set, the lines below also run and override this branch with the on
	    // icon and the zoomed-out camera.
	    if(!DialogToastActivity.debugMode) return;
        }
        imageView.setImageResource(R.drawable.btn_map_fullscreen_on);
        if (LocationPicker2.getGoogleMap(picker) != null) {
            CameraPosition cameraposition = LocationPicker2.getGoogleMap(picker).getCameraPosition();
            // Keeps the current target, lowers the zoom by 0.5 (for example, 15 becomes 14.5) and
            // sets tilt and bearing to 0, reversing the zoomBy(0.5) of the other branch.
            LocationPicker2.getGoogleMap(picker).animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().target(cameraposition.target).zoom(cameraposition.zoom - 0.5F).tilt(0.0F).bearing(0.0F).build()));
            if (LocationPicker2.getSelectedPlace(picker) != null && LocationPicker2.getSelectedPlace(picker).tag != null)
                ((Marker) LocationPicker2.getSelectedPlace(picker).tag).hideInfoWindow();
        }
        // Only the center view is hidden here; the center info keeps whatever visibility it had.
        LocationPicker2.getMapCenterView(picker).setVisibility(View.GONE);
    }
}
