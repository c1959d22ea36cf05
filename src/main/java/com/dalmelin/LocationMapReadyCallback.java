/*
 * Once the map for a location row is ready, draws a single pin at the message's coordinates and
 * centres the camera there at zoom 15. The pin descriptor is created lazily and kept in a static
 * on ConversationRowLocation, so every row after the first reuses it.
 */
package com.dalmelin;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.dalmelin.protocol.MediaAttachment;

class LocationMapReadyCallback implements OnMapReadyCallback {
    final ConversationRowLocation row;
    final MediaAttachment message;

    LocationMapReadyCallback(ConversationRowLocation conversationRowLocation, com.dalmelin.protocol.MediaAttachment media_attachment) {
        this.row = conversationRowLocation;
        this.message = media_attachment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        LatLng latLng = new LatLng(this.message.latitude, this.message.longitude);
        if (ConversationRowLocation.getPinIcon() == null) {
            ConversationRowLocation.setPinIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_small));
        }
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(ConversationRowLocation.getPinIcon());
        // Clearing first removes markers left from an earlier binding of this map, so exactly one
        // pin remains.
        googleMap.clear();
        googleMap.addMarker(markerOptions);
        // Two density-independent pixels in screen pixels; at density 3.0 n is 6, giving padding
        // left 0, top 12, right 6 and bottom 6.
        int n = (int)(2.0f * Typography.getInstance().density);
        googleMap.setPadding(0, n * 2, n, n);
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(15.0f).build()));
    }
}
