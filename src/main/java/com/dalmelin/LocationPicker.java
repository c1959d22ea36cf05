/*
 * Drives a place picker around the user's position. onCreate builds the map overlays, the list
 * with its footers, and a delayed check. Fixes reach onLocationFix, which starts the first search
 * once a fix is accurate and recent enough or the waiting has timed out. Every search goes through
 * searchPlaces, which swaps in an empty PlaceFinder and starts a PlacesSearchTask; helper classes
 * then fill and read that finder through the static accessors. Several accessors share one field,
 * so a change through one is seen through all of them. recordSelection reports the outcome
 * whenever the picker is left.
 */
package com.dalmelin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MyLocationOverlay;
import com.lanvedor.fieldstats.LocationSourceType;
import com.lanvedor.fieldstats.PlacesResultType;
import com.lanvedor.util.AsyncExecutors;
import com.lanvedor.util.BitmapLoader;
import com.lanvedor.util.DiskCacheBuilder;

import java.io.File;

/**
 * Sends the user's location or a place near it to a chat, on the map of the old Maps add-on (whose stand-in draws no
 * map): the user's position on the map ({@link LocationOverlay}), a button that sends the position found last
 * ({@link LocationPickerClickListener5}), and the places around it that a place search finds
 * ({@link PlacesSearchTask}), listed ({@link LocationPickerAdapter2}) and marked on the map ({@link LocationOverlay2});
 * a tap on one sends it ({@link LocationPickerItemClickListener}). The chat screen names the chat by its jid, under the
 * extra {@link #EXTRA_JID}; without one the picked location or place is handed back as the result.
 */
public class LocationPicker extends WAMapActivity {
    static final String EXTRA_JID = "";
    /** A search starts once a fix is this accurate (metres), or once the picker stopped waiting for one. */
    private static final float GOOD_ACCURACY = 200.0f;

    private String jid;
    private GoogleMapView mapView;
    private LocationOverlay myLocationOverlay;
    private LocationOverlay2 placesOverlay;
    private LocationPickerHolder locationListener;
    /**
     * The current search and its results. It is null until the first search, and searchPlaces
     * replaces it with a fresh empty finder each time.
     */
    private PlaceFinder places;
    private PlacesSearchTask placesTask;
    /**
     * Cleared whenever a new search starts.
     */
    private PlaceInfo selectedPlace;
    /**
     * The latest fix, whatever its accuracy. It is stored even when the fix is too poor to trigger
     * a search.
     */
    private Location lastLocation;
    /**
     * Once true, a fix of any accuracy or age can start the search.
     */
    private boolean timedOut;
    /**
     * Starts true. It is switched off after one automatic recentre, when a manual search is
     * requested, or through the setters.
     */
    private boolean autoCenter = true;
    private LocationPickerAdapter2 placesAdapter;
    private ListView placesList;
    private LocationPickerScrollListener scrollListener;
    private View progressView;
    private View loadingView;
    private TextView attributionsText;
    private BitmapLoader iconLoader;
    private Handler uiHandler;
    /**
     * Runs 15 s after onCreate on the main looper. Each search start and onDestroy remove it.
     */
    private Runnable checkTask;
    /**
     * Set on every onResume, so the elapsed time reported counts from the latest resume.
     */
    private long openedTime;

    static String getJid(LocationPicker picker) {
        return picker.jid;
    }

    /** What finds the user's position: its last fix is the position sent. */
    static MyLocationOverlay getLocationManager(LocationPicker picker) {
        // This accessor and getMyLocationOverlay return the same overlay.
        return picker.myLocationOverlay;
    }

    static MyLocationOverlay getMyLocationOverlay(LocationPicker picker) {
        return picker.myLocationOverlay;
    }

    static GoogleMapView getMapView(LocationPicker picker) {
        return picker.mapView;
    }

    static LocationOverlay2 getPlacesOverlay(LocationPicker picker) {
        return picker.placesOverlay;
    }

    static LocationOverlay2 getMarkerOverlay(LocationPicker picker) {
        return picker.placesOverlay;
    }

    static PlaceFinder getPlaces(LocationPicker picker) {
        return picker.places;
    }

    static PlaceFinder getPlaceFinder(LocationPicker picker) {
        return picker.places;
    }

    /** The places that a scroll to the end of the list adds more to. */
    static PlaceFinder getNextPageQuery(LocationPicker picker) {
        return picker.places;
    }

    static void setResults(LocationPicker picker, PlaceFinder places) {
        picker.places = places;
    }

    /** Where the places shown were searched around; null while none were. */
    static Location getCurrentLocation(LocationPicker picker) {
        // Also null when the finder holds no location yet.
        return picker.places == null ? null : picker.places.getLocation();
    }

    static LocationPickerAdapter2 getAdapter(LocationPicker picker) {
        return picker.placesAdapter;
    }

    static LocationPickerAdapter2 getPlacesAdapter(LocationPicker picker) {
        return picker.placesAdapter;
    }

    static LocationPickerAdapter2 getPlaceAdapter(LocationPicker picker) {
        return picker.placesAdapter;
    }

    static LocationPickerAdapter2 getListAdapter(LocationPicker picker) {
        return picker.placesAdapter;
    }

    static ListView getListView(LocationPicker picker) {
        return picker.placesList;
    }

    static LocationPickerScrollListener getScrollListener(LocationPicker picker) {
        return picker.scrollListener;
    }

    static View getProgressView(LocationPicker picker) {
        return picker.progressView;
    }

    static BitmapLoader getIconLoader(LocationPicker picker) {
        return picker.iconLoader;
    }

    static PlaceInfo getSelectedPlace(LocationPicker picker) {
        return picker.selectedPlace;
    }

    static void setSelectedPlace(LocationPicker picker, PlaceInfo place) {
        picker.selectedPlace = place;
    }

    static Location getLastLocation(LocationPicker picker) {
        return picker.lastLocation;
    }

    static void setTimedOut(LocationPicker picker, boolean timedOut) {
        picker.timedOut = timedOut;
    }

    /** Whether a better fix far from the places shown searches again around it. */
    static void setTracking(LocationPicker picker, boolean tracking) {
        picker.autoCenter = tracking;
    }

    static void setPlacePicked(LocationPicker picker, boolean tracking) {
        picker.autoCenter = tracking;
    }

    /** The middle of the map. */
    static Location getSelectedPoint(LocationPicker picker) {
        return picker.getMapCenter();
    }

    static Location getMyLocation(LocationPicker picker) {
        return picker.getMapCenter();
    }

    /** Searches the places around a point, as far as the map shows. */
    static void moveTo(LocationPicker picker, double latitude, double longitude, String query, boolean zoomToResults) {
        // Radius comes from what the map currently shows, unlike showLocation, where the caller
        // gives it.
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        picker.searchPlaces(location, picker.getVisibleRadius(), query, zoomToResults);
    }

    static void moveToLocation(LocationPicker picker, double latitude, double longitude, String query, boolean zoomToResults) {
        moveTo(picker, latitude, longitude, query, zoomToResults);
    }

    static void showLocation(LocationPicker picker, Location location, int radius, String query, boolean zoomToResults) {
        picker.searchPlaces(location, radius, query, zoomToResults);
    }

    static void onPlacesLoading(LocationPicker picker) {
        // Hides the attribution footer and shows the footer spinner. updateAttributions hides the
        // spinner again.
        picker.attributionsText.setVisibility(View.GONE);
        picker.loadingView.setVisibility(View.VISIBLE);
    }

    static void onPlacesUpdated(LocationPicker picker) {
        picker.updateAttributions();
    }

    static void refreshMarkers(LocationPicker picker) {
        picker.placesOverlay.refresh();
        picker.updateAttributions();
    }

    /** A fix from the device's location provider ({@link LocationPickerHolder}). */
    static void onLocationFix(LocationPicker picker, Location location) {
        // search again once if an accurate fix lies far from the last search
        boolean recenter = picker.places != null && picker.places.getLocation() != null && picker.autoCenter
                && location.getAccuracy() < GOOD_ACCURACY && picker.places.getLocation().distanceTo(location) > 1000.0f;
        // Example: last search 1500 m away, fix accurate to 50 m, autoCenter true, so recenter is
        // true. autoCenter is then cleared, so a later distant fix does not search again.
        if (recenter) {
            picker.autoCenter = false;
        }
        // Stored before the decision below, so the send button always uses the newest fix.
        picker.lastLocation = location;
        // && binds tighter than ||, so timedOut alone allows the search. Otherwise the fix needs
        // accuracy under 200 m and an age under 60 s. For example, a first fix accurate to 500 m
        // waits until the timeout.
        if ((picker.places == null || recenter) && (location.getAccuracy() < GOOD_ACCURACY
                && location.getTime() + 60000L > System.currentTimeMillis() || picker.timedOut)) {
            // Hands the listener, the recenter flag and the fix to LocationUpdateTask on the UI
            // thread.
            picker.runOnUiThread(new LocationUpdateTask(picker.locationListener, recenter, location));
        }
    }

    static void reportAnalytics(LocationPicker picker, LocationSourceType sourceType) {
        // Sent with index 0.
        recordSelection(picker, sourceType, 0);
    }

    /** Counts how the picker was left: what was sent, the search's outcome, and how long the picker was open. */
    static void recordSelection(LocationPicker picker, LocationSourceType sourceType, int index) {
        PlaceFinder places = picker.places;
        PlacesResultType resultType;
        // Null means no search was made. A provider type of 0 or a missing status counts as a
        // cancel. Otherwise the status's enum name is looked up in PlacesResultType, so every
        // status name must exist there or valueOf throws IllegalArgumentException.
        if (places == null) {
            resultType = PlacesResultType.DID_NOT_REQUEST;
        } else if (places.getProviderType() == 0 || places.getStatus() == null) {
            resultType = PlacesResultType.CANCEL;
        } else {
            resultType = PlacesResultType.valueOf(places.getStatus().name());
        }
        // 0 if the picker was never resumed. The value is clamped at 0 if the clock went back.
        long elapsed = picker.openedTime > 0L ? Math.max(0L, System.currentTimeMillis() - picker.openedTime) : 0L;
        // The first provider is the search's own when its type is set, and otherwise the default.
        // The second provider is the one detected now. The sequence number is reported plus one,
        // and the counts are 0 when no search was made.
        FieldStatsReporter.reportGroupMessage(picker,
                PlaceFinder.providerForType(places != null && places.getProviderType() != 0 ? places.getProviderType() : PlaceFinder.getProvider()),
                PlaceFinder.providerForType(PlaceFinder.detectProviderType()),
                sourceType,
                resultType,
                places == null ? null : places.getStatusDetail(),
                false,
                places == null ? null : places.getQuery(),
                places == null ? 0 : places.getSequenceNumber() + 1,
                places == null ? 0 : places.getPlaceCount(),
                index,
                elapsed);
    }

    private Location getMapCenter() {
        GeoPoint center = this.mapView.getMapCenter();
        Location location = new Location("");
        // GeoPoint stores microdegrees. For example, 51500000 gives 51.5.
        location.setLatitude(center.getLatitudeE6() / 1e6);
        location.setLongitude(center.getLongitudeE6() / 1e6);
        return location;
    }

    /** Metres from the middle of the map to its top edge. */
    private int getVisibleRadius() {
        GeoPoint center = this.mapView.getMapCenter();
        float[] distance = new float[1];
        // Measures north from the centre along the same longitude by half the latitude span. For
        // example, a span of 20000 adds 10000 microdegrees (0.01°), about 1.1 km, and the result
        // is truncated to whole metres.
        Location.distanceBetween(center.getLatitudeE6() / 1e6, center.getLongitudeE6() / 1e6,
                (center.getLatitudeE6() + this.mapView.getLatitudeSpan() / 2) / 1e6, center.getLongitudeE6() / 1e6, distance);
        return (int) distance[0];
    }

    private void searchPlaces(Location location, int radius, String query, boolean zoomToResults) {
        // A search is starting, so the pending timeout check is no longer needed.
        this.uiHandler.removeCallbacks(this.checkTask);
        this.progressView.setVisibility(View.VISIBLE);
        findViewById(R.id.places_empty).setVisibility(View.GONE);
        this.selectedPlace = null;
        this.attributionsText.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        // A fresh empty finder makes the list and the markers empty while the new search runs.
        this.places = new PlaceFinder();
        // Turned off so that scrolling cannot ask the empty finder for a next page.
        this.scrollListener.setEnabled(false);
        this.placesAdapter.notifyDataSetChanged();
        this.placesOverlay.refresh();
        if (this.placesTask != null) {
            // The older search is cancelled with interruption before the new one starts, so at
            // most one runs.
            this.placesTask.cancel(true);
        }
        this.placesTask = new PlacesSearchTask(this, location, radius, query, zoomToResults);
        AsyncExecutors.executeTask(this.placesTask, new Void[0]);
    }

    private void updateAttributions() {
        String attribution = null;
        if (this.places != null && !this.places.isFallback()) {
            // Fallback results show no attribution. Provider type 3 gets a fixed string resource,
            // and other providers show the finder's categories text.
            attribution = this.places.getProviderType() == 3 ? getString(R.string.location_data_provided_by_fousquare, "") : this.places.getCategories();
        }
        this.loadingView.setVisibility(View.GONE);
        if (attribution != null) {
            // The attribution text is parsed as HTML.
            this.attributionsText.setText(Html.fromHtml(attribution));
            this.attributionsText.setVisibility(View.VISIBLE);
        } else {
            this.attributionsText.setVisibility(View.GONE);
        }
    }

    private void updatePermissionViews() {
        // Without permission the request panel shows in place of the send button, and with it the
        // reverse. Checked again on every resume.
        boolean granted = App.checkPermissions(this);
        findViewById(R.id.permissions_request).setVisibility(granted ? View.GONE : View.VISIBLE);
        findViewById(R.id.location_picker_send_current).setVisibility(granted ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session is reset before anything here creates or reads a PlaceFinder.
        PlaceFinder.resetSession();
        setTitle(R.string.location_picker_title);
        DialogToastActivity.setContentWithToolbar(this, R.layout.location_picker_map);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's menu is filled by this activity's own onCreateOptionsMenu, and its clicks
        // go to LocationPickerMenuListener.
        onCreateOptionsMenu(toolbar.getMenu());
        toolbar.setOnMenuItemClickListener(new LocationPickerMenuListener(this));
        // Null when no jid was passed, which is the case where the result is handed back.
        this.jid = getIntent().getStringExtra(EXTRA_JID);
        this.mapView = (GoogleMapView) findViewById(R.id.location_picker_map);
        this.mapView.setBuiltInZoomControls(true);
        this.myLocationOverlay = new LocationOverlay(this, this.mapView);
        this.mapView.getOverlays().add(this.myLocationOverlay);
        // Centres the map once, when the first fix arrives.
        this.myLocationOverlay.runOnFirstFix(new CenterOnMyLocationTask(this));
        this.placesOverlay = new LocationOverlay2(this);
        this.mapView.getOverlays().add(this.placesOverlay);
        this.locationListener = new LocationPickerHolder(this);

        this.placesList = (ListView) findViewById(R.id.places_list);
        View attributions = View.inflate(this, R.layout.location_picker_attributions, null);
        this.attributionsText = (TextView) attributions.findViewById(R.id.location_picker_attributions_textview);
        // The attribution footer can be tapped. The loading footer is added with isSelectable
        // false.
        this.placesList.addFooterView(attributions, null, true);
        View loading = View.inflate(this, R.layout.location_picker_loading, null);
        this.loadingView = loading.findViewById(R.id.location_picker_loading_progress);
        this.placesList.addFooterView(loading, null, false);
        this.placesAdapter = new LocationPickerAdapter2(this);
        this.placesList.setAdapter(this.placesAdapter);
        this.placesList.setOnItemClickListener(new LocationPickerItemClickListener(this));
        this.scrollListener = new LocationPickerScrollListener(this, null);
        this.placesList.setOnScrollListener(this.scrollListener);
        this.progressView = findViewById(R.id.progressbar_small);
        updateAttributions();

        View send = findViewById(R.id.location_picker_send_current);
        send.setOnClickListener(new LocationPickerClickListener5(this));
        // The long click exists only when App.logLevel is 3.
        if (App.logLevel == 3) {
            send.setOnLongClickListener(new LocationLongClickListener(this));
        }
        findViewById(R.id.my_location).setOnClickListener(new LocationPickerClickListener3(this));
        findViewById(R.id.button_open_permission_settings).setOnClickListener(new LocationPickerClickListener2(this));
        // Place icons are cached on disk under the cache dir, at most 48 dp. For example, density
        // 2.0 gives 96 px.
        File iconDir = new File(getCacheDir(), "place_icons");
        iconDir.mkdirs();
        this.iconLoader = new DiskCacheBuilder(iconDir).setMaxDimension((int) (getResources().getDisplayMetrics().density * 48.0f)).build();

        // stop waiting for an accurate fix after a while: search around what there is
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.checkTask = new LocationCheckTask(this);
        // After 15 s the check runs unless a search has already removed it.
        this.uiHandler.postDelayed(this.checkTask, 15000L);
        // Only on a fresh start, so a recreated activity does not show the dialog again.
        if (savedInstanceState == null) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // The dialog shows only when both the GPS and the network provider are off.
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                showDialog(2);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only dialog id 2, the one requested in onCreate, is built here.
        if (id != 2) {
            return super.onCreateDialog(id);
        }
        return new AlertDialog.Builder(this).setTitle(R.string.gps_required_title).setMessage(R.string.gps_required_body)
                .setCancelable(true).setPositiveButton(R.string.ok, new LocationPickerDialogListener(this)).create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Search (id 0) is always shown as an action. Refresh (id 1) is shown if there is room.
        menu.add(0, 0, 0, R.string.search).setIcon(R.drawable.ic_action_search).setShowAsAction(2);
        menu.add(0, 1, 0, R.string.refresh).setIcon(R.drawable.ic_action_refresh).setShowAsAction(1);
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        // After a manual search, later fixes no longer move the results.
        this.autoCenter = false;
        // The search box opens with the last query, selected so that typing replaces it.
        startSearch(this.places == null ? null : this.places.getQuery(), true, null, false);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Searches around the map centre with at least 1500 m. For example, a visible radius
            // of 800 gives 1500.
            searchPlaces(getMapCenter(), Math.max(getVisibleRadius(), 1500), intent.getStringExtra(SearchManager.QUERY), true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePermissionViews();
        // Location updates run only while the picker is in front. onPause stops both sources.
        this.myLocationOverlay.enableMyLocation();
        this.locationListener.start();
        this.openedTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.myLocationOverlay.disableMyLocation();
        this.locationListener.stop();
    }

    @Override
    protected void onDestroy() {
        // The check, the search and the icon loader are all stopped before super.onDestroy, so
        // none of them runs after the screen is gone.
        this.uiHandler.removeCallbacks(this.checkTask);
        if (this.placesTask != null) {
            this.placesTask.cancel(true);
            this.placesTask = null;
        }
        this.iconLoader.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Leaving with Back is reported as a cancel before the activity closes.
        reportAnalytics(this, LocationSourceType.CANCEL);
        super.onBackPressed();
    }
}
