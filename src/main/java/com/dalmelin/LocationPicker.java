package com.dalmelin;

import android.os.Bundle;

import com.google.android.maps.MyLocationOverlay;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.LocationSourceType;
import com.lanvedor.fieldstats.StatKey;

/**
 * Sends the user's location to a chat: a map with the user's position on it (the map add-on's stand-in draws no map)
 * and a button that sends the position found last ({@link LocationPickerClickListener5}). The chat screen names the
 * chat by its jid, under the extra {@link #EXTRA_JID}.
 */
public class LocationPicker extends WAMapActivity {
    static final String EXTRA_JID = "";

    private String jid;
    private GoogleMapView mapView;
    private LocationOverlay myLocationOverlay;
    private long openedTime;

    static String getJid(LocationPicker picker) {
        return picker.jid;
    }

    /** What finds the user's position: its last fix is the position sent. */
    static MyLocationOverlay getLocationManager(LocationPicker picker) {
        return picker.myLocationOverlay;
    }

    /** Counts how long the picker was open before it was left. */
    static void reportAnalytics(LocationPicker picker, LocationSourceType sourceType) {
        FieldStatsLogger.logEvent(picker, StatKey.LOCATION_PICKER_T, (double) (System.currentTimeMillis() - picker.openedTime));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.openedTime = System.currentTimeMillis();
        setTitle(R.string.location_picker_title);
        setContentView(R.layout.location_picker_map);
        this.jid = getIntent().getStringExtra(EXTRA_JID);
        this.mapView = (GoogleMapView) findViewById(R.id.location_picker_map);
        this.mapView.setBuiltInZoomControls(true);
        this.myLocationOverlay = new LocationOverlay(this, this.mapView);
        this.mapView.getOverlays().add(this.myLocationOverlay);
        this.myLocationOverlay.runOnFirstFix(() -> runOnUiThread(() -> {
            this.mapView.getController().animateTo(this.myLocationOverlay.getMyLocation());
            this.mapView.getController().setZoom(17);
        }));
        findViewById(R.id.location_picker_send_current).setOnClickListener(new LocationPickerClickListener5(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.myLocationOverlay.enableMyLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.myLocationOverlay.disableMyLocation();
    }

    @Override
    public void onBackPressed() {
        reportAnalytics(this, LocationSourceType.CANCEL);
        super.onBackPressed();
    }
}
